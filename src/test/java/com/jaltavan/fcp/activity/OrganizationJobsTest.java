/*
 * Runs the venue screens under Robolectric against the TestApp server, with helpers shared from
 * HomeJobsTest such as choosing a venue, reading list rows, confirming dialogs and waiting for
 * toasts. Tests choose a venue from Home, then check its introduction and course tabs, the class
 * dashboard, the notices, the study map driven by a faked GPS fix, and following or unfollowing a
 * venue. Tests that put follow rows in the store add and remove them under the store's lock, and
 * followAVenueWithTheChildsClass takes its row out again in a finally block. The list and
 * waitCourse helpers poll until server data reaches the screen.
 */
package com.jaltavan.fcp.activity;

import static com.jaltavan.fcp.activity.HomeJobsTest.chooseOrganization;
import static com.jaltavan.fcp.activity.HomeJobsTest.click;
import static com.jaltavan.fcp.activity.HomeJobsTest.follow;
import static com.jaltavan.fcp.activity.HomeJobsTest.latestDialog;
import static com.jaltavan.fcp.activity.HomeJobsTest.press;
import static com.jaltavan.fcp.activity.HomeJobsTest.row;
import static com.jaltavan.fcp.activity.HomeJobsTest.search;
import static com.jaltavan.fcp.activity.HomeJobsTest.waitShown;
import static com.jaltavan.fcp.activity.HomeJobsTest.waitToast;
import static com.jaltavan.fcp.activity.HomeJobsTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import backend.Store;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltavan.fcp.GeneratedPreferenceHelper;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.Task;
import com.jaltavan.fcp.helpers.PreferenceHelper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Venues (choose, introduction, unfollow, study map, follow with a class), the class dashboard and notices. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationJobsTest {

    /** Home, 选择场馆: the venues; one becomes the chosen one; its introduction and its offline and activity courses. */
    @Test
    public void chooseAVenueAndSeeItsIntroductionAndCourses() {
        MainActivity main = TestApp.login();
        // chooseOrganization returns the intent the choose screen sent, which is reused to build
        // the introduction screen.
        Intent chosen = chooseOrganization(main, "青岛市第一实验幼儿园");
        // The chosen venue is kept in preferences, with id 1 for this venue.
        assertEquals(1, PreferenceHelper.getChoosedOrganization(main).getId());
        OrganizationIntroductionActivity intro = Robolectric.buildActivity(OrganizationIntroductionActivity.class, chosen).setup().get();
        // waitShown polls because the introduction comes from the server after setup.
        waitShown(intro, R.id.activity_organization_introduction_tv1, " 名   称：青岛市第一实验幼儿园");
        assertEquals(" 性  质：公立", TestApp.text(intro, R.id.activity_organization_introduction_tv3));
        assertEquals(" 地   址：青岛市市南区福州南路10号", TestApp.text(intro, R.id.activity_organization_introduction_tv4));
        // The course tab shown first lists offline courses; the active button switches to the
        // activity courses.
        waitCourse(intro, "幼小衔接家长讲座");
        TestApp.click(intro, R.id.orga_detail_active);
        waitCourse(intro, "春季亲子运动会");

        // Home's 机构详情 shows the venue chosen last
        chooseOrganization(main, "启明星艺术培训中心");
        // Choosing another venue must change what Home's detail button opens.
        TestApp.click(main, R.id.fragment_main_1_header_jgxq_fl);
        OrganizationIntroductionActivity chosenIntro = TestApp.next(main, OrganizationIntroductionActivity.class);
        waitShown(chosenIntro, R.id.activity_organization_introduction_tv1, " 名   称：启明星艺术培训中心");
        waitCourse(chosenIntro, "周末亲子烘焙课");
        // the offline tab (added first) lists this venue's one offline course only
        assertEquals(1, ((RecyclerView) chosenIntro.findViewById(R.id.active_course_list)).getAdapter().getItemCount());
    }

    /** 选择场馆, a venue's 取消关注, 确定: the server drops the follow. */
    @Test
    public void unfollowAVenue() {
        Store store = TestApp.server().store();
        ObjectNode follow = JsonNodeFactory.instance.objectNode();
        // Adds a follow of venue 3 by user 2, which must be the account SECOND_PHONE logs in as,
        // so the choose list shows venue 3 with a cancel button.
        follow.put("id", 900).put("user_id", 2).put("institution_id", 3).put("create_time", System.currentTimeMillis());
        // The lock keeps the server from reading the rows list while it changes.
        synchronized (store) {
            store.rows("follows").add(follow);
        }
        MainActivity main = TestApp.login(HomeJobsTest.SECOND_PHONE);
        TestApp.click(main, R.id.main_current_cg);
        ChooseOrganizationActivity choose = TestApp.next(main, ChooseOrganizationActivity.class);
        // Waits for exactly 3 venue rows, headers and footers not counted.
        ListView list = list(choose, R.id.activity_choose_organization_lv, 3);
        // Dropping the cancel button's text leaves only the venue's name and leader fields to
        // compare.
        assertEquals("名    称：北京青少年科技馆 | 负责人：馆长 孙老师 |", TestApp.visibleTexts(row(list, 2)).replace(" 取消 |", ""));
        click(row(list, 2), R.id.adapter_choose_organization_cancle);
        // The confirm box names the venue and must be pressed to send the unfollow.
        assertEquals("北京青少年科技馆", shadowOf(latestDialog("确定取消关注")).getMessage().toString());
        press(latestDialog("确定取消关注"));
        TestApp.waitFor("the unfollow", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The follow of venue 3 by user 2 must be gone from the store.
                return follow(TestApp.server().store(), 2, 3) == null;
            }
        });
    }

    /** The study map lists the venues near the device's place; search one by name; navigate there in a map app. */
    @Test
    public void studyMapNearbyVenuesSearchAndNavigate() {
        // A fixed GPS fix at 36.0671, 120.3826; the same numbers must come back as the route's
        // start point below.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.0671);
        here.setLongitude(120.3826);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With the provider on and a last known fix set, the study map reads this place instead of
        // failing.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity main = TestApp.login();
        TestApp.click(main, R.id.main_study_map);
        StudyMapActivity map = TestApp.next(main, StudyMapActivity.class);
        // Two venues near the fix, with the first venue listed before the second.
        ListView nearby = list(map, R.id.activity_study_map_lv, 2);
        assertTrue(TestApp.visibleTexts(row(nearby, 0)).startsWith("青岛市第一实验幼儿园"));
        assertTrue(TestApp.visibleTexts(row(nearby, 1)).startsWith("启明星艺术培训中心"));

        TestApp.click(map, R.id.layout_daohanglan_right);
        MapSearchActivity mapSearch = TestApp.next(map, MapSearchActivity.class);
        // Searching by part of a name finds one venue.
        ListView found = search(mapSearch, "启明星", 1);
        // Choosing the result makes venue 2 the chosen one, selects its row in the nearby list,
        // changes Home's header and opens its introduction.
        found.performItemClick(row(found, 0), 0, 0);
        assertEquals(2, PreferenceHelper.getChoosedOrganization(main).getId());
        assertEquals(1, nearby.getSelectedItemPosition());
        waitShown(main, R.id.fragment_main_header_four_tv, "学员管理");
        OrganizationIntroductionActivity intro = TestApp.next(mapSearch, OrganizationIntroductionActivity.class);
        // Reached from the map, the introduction's right button reads as a navigate button.
        assertEquals("导航", TestApp.text(intro, R.id.layout_daohanglan_right));

        TestApp.click(intro, R.id.layout_daohanglan_right);
        // With the package the first choice needs not installed, that choice only toasts.
        click(window(R.id.popupwindow_pick_first_choice), R.id.popupwindow_pick_first_choice);
        assertEquals("未安装百度地图", TestApp.lastToast());
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Registers the package the second choice checks for, so that choice starts a route.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        TestApp.click(intro, R.id.layout_daohanglan_right);
        click(window(R.id.popupwindow_pick_second_choice), R.id.popupwindow_pick_second_choice);
        Intent route = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " com.autonavi.minimap", route.getAction() + " " + route.getPackage());
        // The start point is the faked fix and the end point is venue 2's place; the message shows
        // the whole data string when it fails.
        assertTrue(route.getDataString(), route.getDataString().contains("slat=36.0671&slon=120.3826"));
        assertTrue(route.getDataString(), route.getDataString().contains("dlat=36.107&dlon=120.468"));
        assertEquals("启明星艺术培训中心", route.getData().getQueryParameter("dname"));
    }

    /** Without a place from the device the study map says so. */
    @Test
    public void studyMapWithoutAPlaceSaysSo() {
        MainActivity main = TestApp.login();
        TestApp.click(main, R.id.main_study_map);
        StudyMapActivity map = TestApp.next(main, StudyMapActivity.class);
        // No last known fix is set here, so locating fails and the map says so.
        waitToast("获取位置信息失败");
        assertEquals("定位失败", TestApp.text(map, R.id.activity_study_map_location));
        TestApp.click(map, R.id.layout_daohanglan_right);
        // The right button is refused while there is no place.
        assertEquals("正在定位，请稍后", TestApp.lastToast());
    }

    /**
     * Follow a venue with the child's class (WatchOrganizationActivity, which nothing starts: run with
     * its ORGANIZATION extra): the form's checks, the class from ChooseClass, the follow stored.
     */
    @Test
    public void followAVenueWithTheChildsClass() {
        TestApp.login(HomeJobsTest.SECOND_PHONE);
        // Built without the ORGANIZATION extra, the form is refused at setup.
        Activity refused = Robolectric.buildActivity(WatchOrganizationActivity.class).setup().get();
        assertEquals("传递数据错误", TestApp.lastToast());
        assertTrue(refused.isFinishing());

        Organization venue = new Organization();
        // Only the id and the name are set, which is all the form needs to show and to send.
        venue.setId(2);
        venue.setInstitution_name("启明星艺术培训中心");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchOrganizationActivity.class).putExtra("ORGANIZATION", venue);
        WatchOrganizationActivity watch = Robolectric.buildActivity(WatchOrganizationActivity.class, intent).setup().get();
        // An empty form is checked in order: the name first, then the class.
        TestApp.click(watch, R.id.activity_edit_password_submit);
        assertEquals("姓名不能为空", TestApp.lastToast());
        TestApp.type(watch, R.id.activity_watch_organization_et1, "李爸爸");
        TestApp.type(watch, R.id.activity_watch_organization_et3, "父亲");
        TestApp.type(watch, R.id.activity_watch_organization_et4, "李小美");
        TestApp.click(watch, R.id.activity_edit_password_submit);
        assertEquals("必须选择孩子班级", TestApp.lastToast());
        TestApp.click(watch, R.id.activity_watch_organization_nv);

        TestApp.click(watch, R.id.activity_watch_organization_banji);
        ChooseClassActivity classes = TestApp.next(watch, ChooseClassActivity.class);
        // Venue 2 has one class.
        ListView list = list(classes, R.id.activity_choose_class_lv, 1);
        assertEquals("名    称：美术启蒙班 |", TestApp.visibleTexts(row(list, 0)));
        // Picking a row finishes the class screen with its result.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(classes.isFinishing());
        // The result goes back to the form with the class screen's own intent standing for the
        // request.
        shadowOf(watch).receiveResult(classes.getIntent(), Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        assertEquals("美术启蒙班", TestApp.text(watch, R.id.activity_watch_organization_banji));

        Store store = TestApp.server().store();
        try {
            // Submitting the full form stores a follow of venue 2 by user 2.
            TestApp.click(watch, R.id.activity_edit_password_submit);
            waitToast("已关注，请等待审核");
            assertTrue(watch.isFinishing());
            ObjectNode follow = follow(store, 2, 2);
            // All stored fields are joined into one string so a mismatch shows every field at
            // once; 3 is the class's id.
            assertEquals("李爸爸 0 父亲 李小美 3 美术启蒙班", follow.path("parent_name").asText() + " " + follow.path("parent_sex").asText() + " "
                    + follow.path("relation").asText() + " " + follow.path("student_name").asText() + " "
                    + follow.path("class_id").asText() + " " + follow.path("class_name").asText());
        } finally {
            // The follow is taken out again even if an assert failed, so other tests find no
            // follow of venue 2.
            synchronized (store) {
                store.rows("follows").remove(follow(store, 2, 2));
            }
        }
    }

    /** Home, 班级管理 of the chosen venue: tasks, the latest student record, class articles; a task and an article open. */
    @Test
    public void classDashboardShowsTasksRecordsAndArticles() {
        MainActivity main = TestApp.login();
        TestApp.click(main, R.id.fragment_main_1_header_bjgl_fl);
        // Until a venue is chosen the dashboard button starts nothing.
        assertNull("no venue chosen yet: nothing opens", shadowOf(main).getNextStartedActivity());
        chooseOrganization(main, "青岛市第一实验幼儿园");
        TestApp.click(main, R.id.fragment_main_1_header_bjgl_fl);
        ClassManageActivity board = TestApp.next(main, ClassManageActivity.class);
        // The record fields come from the server, so the test waits for the week's title before
        // reading them.
        waitShown(board, R.id.activity_class_manage_xsjl_tv2, "3月第2周表现");
        assertTrue(TestApp.text(board, R.id.activity_class_manage_xsjl_tv1).endsWith("   缺勤"));
        assertEquals("学生作业 学生记录 校园活动", TestApp.text(board, R.id.activity_class_manager_xszy_tv) + " "
                + TestApp.text(board, R.id.activity_class_manager_xsjl_tv) + " " + TestApp.text(board, R.id.activity_class_manager_xyhd_tv));

        ListView tasks = (ListView) board.findViewById(R.id.activity_class_manage_xszy_lv);
        assertEquals(3, tasks.getAdapter().getCount());
        assertTrue(TestApp.visibleTexts(row(tasks, 0)).startsWith("和孩子一起观察一种植物，画下来。 | 周老师"));
        tasks.performItemClick(row(tasks, 0), 0, 0);
        // A task row starts a screen with the Task as its TASK extra, id 1 for the first row.
        assertEquals(1, ((Task) shadowOf(board).getNextStartedActivity().getSerializableExtra("TASK")).getId());

        ListView articles = (ListView) board.findViewById(R.id.activity_class_manager_lv);
        assertTrue(TestApp.visibleTexts(row(articles, 0)).startsWith("大一班本周活动安排"));
        assertTrue(TestApp.visibleTexts(row(articles, 1)).startsWith("家长开放日通知"));
        articles.performItemClick(row(articles, 0), 1, 1);
        Intent article = shadowOf(board).getNextStartedActivity();
        // The started screen's class and ARTICLE_ID are compared in one string, with article id 5
        // expected.
        assertEquals(ArticleDetailActivity.class.getName() + " 5", article.getComponent().getClassName() + " " + article.getStringExtra("ARTICLE_ID"));
    }

    /** With an expired session the dashboard's reply sends the user to Login. */
    @Test
    public void classDashboardWithAnExpiredSessionGoesToLogin() {
        MainActivity main = TestApp.login();
        chooseOrganization(main, "青岛市第一实验幼儿园");
        // The server does not know this token, so the dashboard's first reply is NOT_LOGIN.
        GeneratedPreferenceHelper.setLoginToken(main, "expired");
        TestApp.click(main, R.id.fragment_main_1_header_bjgl_fl);
        final ClassManageActivity board = TestApp.next(main, ClassManageActivity.class);
        waitToast("NOT_LOGIN");
        // That reply starts the login screen and finishes the dashboard.
        assertEquals(LoginActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        assertTrue(board.isFinishing());
    }

    /** Home, 通知公告: none without a chosen venue; the chosen venue's notices; one opens in full. */
    @Test
    public void noticesOfTheChosenVenueAndTheirDetail() {
        MainActivity main = TestApp.login();
        TestApp.click(main, R.id.fragment_main_1_header_tzgg_fl);
        NoticeListActivity none = TestApp.next(main, NoticeListActivity.class);
        // With no venue chosen the notice list toasts and finishes at once.
        assertEquals("未选择场馆", TestApp.lastToast());
        assertTrue(none.isFinishing());

        chooseOrganization(main, "青岛市第一实验幼儿园");
        TestApp.click(main, R.id.fragment_main_1_header_tzgg_fl);
        NoticeListActivity notices = TestApp.next(main, NoticeListActivity.class);
        ListView list = list(notices, R.id.activity_notice_list_lv, 2);
        assertTrue(TestApp.visibleTexts(row(list, 0)).startsWith("清明节放假通知 | 4月4日至6日放假，7日正常入园。 | 园办"));
        assertTrue(TestApp.visibleTexts(row(list, 1)).startsWith("体检通知"));
        list.performItemClick(row(list, 0), 1, 1);
        // The detail screen shows the title, the sender and the full text of the row clicked.
        NoticeDetailActivity notice = TestApp.next(notices, NoticeDetailActivity.class);
        assertEquals("清明节放假通知", TestApp.text(notice, R.id.activity_notice_detail_tv1));
        assertTrue(TestApp.text(notice, R.id.activity_notice_detail_tv2).startsWith("园办"));
        assertEquals("4月4日至6日放假，7日正常入园。", TestApp.text(notice, R.id.activity_notice_detail_tv3));
    }

    // ---- helpers ----

    static ListView list(Activity screen, int id, final int rows) {
        final ListView list = (ListView) screen.findViewById(id);
        TestApp.waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header and footer views are taken out of the adapter count, and the wait goes on
                // while the data rows differ from the number asked for, more as well as fewer.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        });
        return list;
    }

    /** Waits for the visible course tab to show a course of this name. */
    static void waitCourse(final Activity intro, final String name) {
        TestApp.waitFor(name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads only the course fragment container, so a course counts only when the tab
                // now shown holds it.
                View tab = intro.findViewById(R.id.orga_detail_fragment);
                return TestApp.visibleTexts(tab).contains(name);
            }
        });
    }
}
