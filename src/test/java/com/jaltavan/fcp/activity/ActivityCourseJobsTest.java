package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.utils.DateUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Activity and offline courses from Home: lists, detail, sign up, check
 * in by location; the chosen organization's activities; the online course, organization
 * detail and old course detail screens. Screens nothing starts (FlexibleList, OnlineCourse,
 * OrganizationDetail, CourseDetail2) are started with what their code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCourseJobsTest {

    /** A course a test added to the server (taken out again after the test). */
    private ObjectNode fresh;

    /**
     * Runs after every test. JUnit makes a new instance per test, so fresh is still null in tests
     * that add no course.
     */
    @After
    public void forget() {
        TestApp.server().store().rows("offlineCourses").remove(fresh);
    }

    @Test
    public void listsOfAllOpenACourse() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        home(main, R.id.fragment_main_1_header_jzcp_fl);
        ActiveCourseActivity active = TestApp.next(main, ActiveCourseActivity.class);
        assertEquals("活动课程列表", TestApp.text(active, R.id.layout_daohanglan_title));
        // The night tour row shows that sign-up has ended. The sports meet row shows its
        // organizer, a deadline and a view button.
        assertTrue(TestApp.visibleTexts(row(active, "科技馆亲子夜游")).contains("报名结束"));
        String sports = TestApp.visibleTexts(row(active, "春季亲子运动会"));
        assertTrue(sports, sports.contains("培训单位：青岛市第一实验幼儿园") && sports.contains("截止日期：") && sports.contains("立即查看"));

        home(main, R.id.fragment_main_1_header_xscp_fl);
        ActiveCourseActivity offline = TestApp.next(main, ActiveCourseActivity.class);
        assertEquals("线下课程列表", TestApp.text(offline, R.id.layout_daohanglan_title));
        String baking = TestApp.visibleTexts(row(offline, "周末亲子烘焙课"));
        // Offline course rows show a price and no deadline line. The spaces inside the label match
        // the app's text exactly.
        assertTrue(baking, baking.contains("价        格：50.0") && !baking.contains("截止日期"));
        // The detail button inside the row opens the detail screen. The row itself is not clicked.
        row(offline, "幼小衔接家长讲座").findViewById(R.id.active_course_detail).performClick();
        ActiveCourseDetailActivity detail = TestApp.next(offline, ActiveCourseDetailActivity.class);
        TestApp.waitFor("the course", () -> TestApp.text(detail, R.id.active_course_title).equals("幼小衔接家长讲座"));
        assertEquals("线下课程详情", TestApp.text(detail, R.id.layout_daohanglan_title));
        assertEquals("讲        师： 张老师", TestApp.text(detail, R.id.active_course_teacher));
        assertEquals("剩余名额： 无限制", TestApp.text(detail, R.id.active_course_hot));
        assertEquals("价        格： 免费", TestApp.text(detail, R.id.active_course_price));
    }

    @Test
    public void signUpThenCheckInWhereTheUserIs() {
        // The fresh course has five places and is open for sign-up. It is removed again by forget.
        fresh = freshActivityCourse("亲子定向越野");
        long id = fresh.path("id").asLong();
        MainActivity main = TestApp.login(TestApp.PHONE);
        home(main, R.id.fragment_main_1_header_jzcp_fl);
        ActiveCourseActivity list = TestApp.next(main, ActiveCourseActivity.class);
        row(list, "亲子定向越野").findViewById(R.id.active_course_detail).performClick();
        ActiveCourseDetailActivity detail = TestApp.next(list, ActiveCourseDetailActivity.class);
        TestApp.waitFor("the course", () -> TestApp.text(detail, R.id.active_course_title).equals("亲子定向越野"));
        assertEquals("活动课程详情", TestApp.text(detail, R.id.layout_daohanglan_title));
        // The place count comes from the quota of 5 set in freshActivityCourse.
        assertEquals("剩余名额： 5", TestApp.text(detail, R.id.active_course_hot));
        TestApp.click(detail, R.id.active_course_sign);
        // Checking in before signing up is refused with a toast that asks for the sign-up form
        // first.
        assertEquals("请先填写报名信息", TestApp.lastToast());

        TestApp.click(detail, R.id.active_course_join);
        CourseSignActivity form = TestApp.next(detail, CourseSignActivity.class);
        TestApp.type(form, R.id.sign_name, "王妈妈");
        TestApp.click(form, R.id.sign_sexy);
        // The sex field opens a popup window, the latest one the application shadow recorded. Its
        // texts are read in layout order.
        View sexes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("男 | 女 | 取消 |", TestApp.visibleTexts(sexes));
        assertTrue(sexes.findViewById(R.id.popupwindow_pick_first_choice).performClick());
        assertEquals("男", TestApp.text(form, R.id.sign_sexy));
        TestApp.type(form, R.id.sign_age, "35");
        TestApp.type(form, R.id.sign_phone, "13800138000");
        TestApp.type(form, R.id.sign_addr, "市南区香港中路1号");
        TestApp.click(form, R.id.sign_sign);
        TestApp.waitFor("the sign-up", () -> "报名成功".equals(TestApp.lastToast()));
        ObjectNode signup = stored("signups", "course_id", id);
        // Picking the first choice is stored as sex 1, next to the typed name and age.
        assertEquals("王妈妈 1 35", signup.path("user_name").asText() + " " + signup.path("sex").asText() + " " + signup.path("age").asText());
        // The detail screen reloads after sign-up, and the remaining places drop from 5 to 4.
        TestApp.waitFor("the detail reloaded", () -> TestApp.text(detail, R.id.active_course_hot).equals("剩余名额： 4"));
        assertEquals("已报名", TestApp.text(detail, R.id.active_course_join));
        // The form is still open, so submitting it a second time reaches the server, which refuses
        // a repeat sign-up.
        TestApp.click(form, R.id.sign_sign);
        TestApp.waitFor("the second sign-up refused", () -> "您已报名该课程".equals(TestApp.lastToast()));

        // no location yet: the check-in is refused on the phone
        TestApp.click(detail, R.id.active_course_sign);
        assertEquals("获取位置信息失败，签到失败", TestApp.lastToast());

        // where the user is now: the course opened again takes a fix, the check-in is stored
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.0671);
        here.setLongitude(120.3826);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Set before the detail opens again, so the new screen finds this fix when it starts.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        row(list, "亲子定向越野").findViewById(R.id.active_course_detail).performClick();
        ActiveCourseDetailActivity again = TestApp.next(list, ActiveCourseDetailActivity.class);
        TestApp.waitFor("the course", () -> TestApp.text(again, R.id.active_course_join).equals("已报名"));
        TestApp.click(again, R.id.active_course_sign);
        TestApp.waitFor("the check-in", () -> "签到成功".equals(TestApp.lastToast()));
        // A check-in row points at the sign-up through signed_id and keeps the coordinates sent.
        ObjectNode signin = stored("signins", "signed_id", signup.path("id").asLong());
        assertEquals(36.0671, signin.path("latitude").asDouble(), 1e-6);
        assertEquals(120.3826, signin.path("longitude").asDouble(), 1e-6);
        // A second check-in on the same day is refused by the server.
        TestApp.click(again, R.id.active_course_sign);
        TestApp.waitFor("the second check-in refused", () -> "今天已经签到过了".equals(TestApp.lastToast()));
    }

    @Test
    public void signUpFormChecksEachFieldAndTheServerRefusesAClosedCourse() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        home(main, R.id.fragment_main_1_header_jzcp_fl);
        ActiveCourseActivity list = TestApp.next(main, ActiveCourseActivity.class);
        row(list, "科技馆亲子夜游").findViewById(R.id.active_course_detail).performClick();
        ActiveCourseDetailActivity detail = TestApp.next(list, ActiveCourseDetailActivity.class);
        TestApp.waitFor("the course", () -> TestApp.text(detail, R.id.active_course_title).equals("科技馆亲子夜游"));
        TestApp.click(detail, R.id.active_course_join);
        CourseSignActivity form = TestApp.next(detail, CourseSignActivity.class);
        // The toasts in the order the form checks its fields. Each pass submits, expects the next
        // toast, then fills only that field.
        String[] checks = {"请填写姓名", "请选择性别", "请填写年龄", "请填写电话", "请填写地址"};
        for (int i = 0; i < checks.length; i++) {
            TestApp.click(form, R.id.sign_sign);
            assertEquals(checks[i], TestApp.lastToast());
            // At i 1 the sex is set through the popup (second choice). The 0 at index 1 of the id
            // array below is never used.
            if (i == 1) {
                TestApp.click(form, R.id.sign_sexy);
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_pick_second_choice).performClick();
            } else {
                // Every field but sex gets "1". So after the loop, all five fields hold something.
                TestApp.type(form, new int[] {R.id.sign_name, 0, R.id.sign_age, R.id.sign_phone, R.id.sign_addr}[i], "1");
            }
        }
        // Replaces the one-character phone with a full number before the final submit, so the
        // server's answer about the closed course is what shows.
        TestApp.type(form, R.id.sign_phone, "13800138000");
        TestApp.click(form, R.id.sign_sign);
        TestApp.waitFor("the refusal", () -> "报名已截止".equals(TestApp.lastToast()));
    }

    @Test
    public void organizationActivitiesListAndDetail() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        // Without a chosen organization, this screen only shows a toast asking for a new choice.
        Robolectric.buildActivity(FlexibleListActivity.class).setup();
        assertEquals("获取场馆信息失败，请重新选择场馆", TestApp.lastToast());

        // Chooses the first organization in the list, which FlexibleListActivity then reads.
        choose(main, 0);
        FlexibleListActivity activities = Robolectric.buildActivity(FlexibleListActivity.class).setup().get();
        assertEquals("活动列表", TestApp.text(activities, R.id.layout_daohanglan_title));
        ListView list = activities.findViewById(R.id.activity_flexible_list);
        TestApp.waitFor("the activities", () -> TestApp.visibleTexts(list).contains("六一游园会"));
        String shown = TestApp.visibleTexts(list);
        // Dates are formatted with the app's own DateUtil, so the expected text follows the test's
        // time zone. The children's art show must not be listed.
        assertTrue(shown, shown.contains("周老师 | 亲子绘本剧 | " + DateUtil.time("1893628800000") + " | 多功能厅 | 周老师 | 六一游园会")
                && !shown.contains("儿童画展"));
        // Position 2 is the entry the detail check below expects to be the garden party.
        list.performItemClick(null, 2, 0);
        FlexibleDetailActivity detail = TestApp.next(activities, FlexibleDetailActivity.class);
        TestApp.waitFor("the activity", () -> TestApp.text(detail, R.id.activity_flexible_detail_title).equals("六一游园会"));
        assertEquals("幼儿园操场 | " + DateUtil.time("1893542400000") + " | 周老师 | 游戏、表演和美食。",
                TestApp.text(detail, R.id.activity_flexible_detail_address) + " | " + TestApp.text(detail, R.id.activity_flexible_detail_start_t)
                + " | " + TestApp.text(detail, R.id.activity_flexible_detail_user) + " | " + TestApp.text(detail, R.id.activity_flexible_detail_desc));
    }

    @Test
    public void onlineCourseAndOrganizationDetailShowOneTabAtATime() {
        TestApp.login(TestApp.PHONE);
        String[] titles = {"在线课堂", "学习场馆"};
        Class<?>[] screens = {OnlineCourseActivity.class, OrganizationDetailActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Both screens read the organization from the inst_id extra.
            Intent intent = new Intent().putExtra("inst_id", "1");
            FragmentActivity screen = Robolectric.buildActivity(screens[i].asSubclass(FragmentActivity.class), intent).setup().get();
            assertEquals(titles[i], TestApp.text(screen, R.id.layout_daohanglan_title));
            // row fails after 15 seconds if the first tab never shows this activity course.
            row(tab(screen, 0), "春季亲子运动会"); // added first: the activity courses
            assertFalse(tab(screen, 1).isShown());
            // The offline tab button hides the first tab and shows the second one.
            TestApp.click(screen, R.id.orga_detail_offline);
            assertFalse(tab(screen, 0).isShown());
            row(tab(screen, 1), "幼小衔接家长讲座");
        }
    }

    @Test
    public void oldCourseDetailShowsTheCourse() {
        TestApp.login(TestApp.PHONE);
        // The COURSE extra is the course id the screen loads from the server.
        CourseDetail2Activity course = Robolectric.buildActivity(CourseDetail2Activity.class, new Intent().putExtra("COURSE", "201")).setup().get();
        TestApp.waitFor("the course", () -> TestApp.text(course, R.id.activity_course_detail_2_author).equals("作者：陈教授"));
        assertEquals("家庭教育入门音频课。", TestApp.text(course, R.id.activity_course_detail_2_description));
        assertEquals("好妈妈胜过好老师", TestApp.text(course, R.id.activity_course_detail_2_name));

        // An id the server does not have produces a server refusal toast.
        Robolectric.buildActivity(CourseDetail2Activity.class, new Intent().putExtra("COURSE", "999")).setup();
        TestApp.waitFor("the refusal", () -> "课程不存在".equals(TestApp.lastToast()));
        // With no COURSE extra at all, the screen shows its data-error toast and finishes while
        // starting.
        assertTrue(Robolectric.buildActivity(CourseDetail2Activity.class).setup().get().isFinishing());
        assertEquals("传递数据错误", TestApp.lastToast());
    }

    /** The first row of the server's table with this value. */
    private static ObjectNode stored(String table, String key, long value) {
        // Returns the first match in table order. A row without the key reads as 0, so a value of
        // 0 would match such a row.
        for (ObjectNode row : TestApp.server().store().rows(table)) {
            if (row.path(key).asLong() == value) {
                return row;
            }
        }
        throw new AssertionError("no " + table + " row with " + key + " " + value);
    }

    /** A new activity course of organization 1, open for sign-up, with five places. */
    private static ObjectNode freshActivityCourse(String name) {
        List<ObjectNode> courses = TestApp.server().store().rows("offlineCourses");
        // Deep-copies the third row so that the edits below leave the seed course unchanged.
        ObjectNode course = courses.get(2).deepCopy();
        // a one-digit id: the seed's ids (101 on) all have three
        course.put("id", 7).put("course_name", name).put("quota", 5).put("order_no", 99);
        courses.add(course);
        return course;
    }


    /** From Home: the organization chooser, the n-th organization, its introduction. */
    static OrganizationIntroductionActivity choose(MainActivity main, int n) {
        home(main, R.id.main_current_cg);
        ChooseOrganizationActivity choose = TestApp.next(main, ChooseOrganizationActivity.class);
        ListView orgs = choose.findViewById(R.id.activity_choose_organization_lv);
        // Waits until at least three organizations are loaded, so performItemClick has rows to
        // pick from.
        TestApp.waitFor("the organizations", () -> orgs.getAdapter().getCount() >= 3);
        orgs.performItemClick(null, n, 0);
        return TestApp.next(choose, OrganizationIntroductionActivity.class);
    }

    private static void home(MainActivity main, int id) {
        // The Home entry may not exist until its fragment is inflated, so the wait comes before
        // the click.
        TestApp.waitFor("the Home entry", () -> main.findViewById(id) != null);
        TestApp.click(main, id);
    }

    /** The list row that shows this title (the list is the screen's active_course_list). */
    private static View row(Activity screen, String title) {
        return row((RecyclerView) screen.findViewById(R.id.active_course_list), title);
    }

    /** The course list of the screen's n-th fragment (a tab of offline or activity courses). */
    private static RecyclerView tab(FragmentActivity screen, int n) {
        // Relies on the fragment order in the manager: 0 is the activity-course tab and 1 is the
        // offline tab, matching the calls above.
        return screen.getSupportFragmentManager().getFragments().get(n).getView().findViewById(R.id.active_course_list);
    }

    private static View row(RecyclerView list, String title) {
        // One-element arrays let the lambda record the match and the scroll position across polls.
        View[] found = new View[1];
        int[] next = new int[1];
        TestApp.waitFor("the row " + title, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (TestApp.visibleTexts(list.getChildAt(i)).contains(title)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // When no visible child matches, it scrolls one position further each poll, wrapping
            // around. With 4 items it visits 0, 1, 2, 3, 0. The max with 1 avoids a remainder by
            // zero while the adapter is still empty.
            list.scrollToPosition(next[0]++ % Math.max(1, list.getAdapter().getItemCount()));
            return false;
        });
        return found[0];
    }
}
