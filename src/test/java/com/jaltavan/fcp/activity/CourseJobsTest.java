/*
 * Robolectric tests for the course screens, run against a test backend whose Store rows (courses,
 * collections, orders, learningRecords) are read directly to build expected values and to check
 * server-side effects. Each test opens screens by clicking, takes the started activity with
 * TestApp.next or shadowOf(...).getNextStartedActivity, and polls with TestApp.waitFor until
 * lists, labels or toasts reach the expected state. Expected course names come from courses(),
 * sorted newest first by create_time, and free() and paid() filter that list by is_free and
 * content_type. List rows are built by calling the adapter's getView directly, so assertions read
 * what the adapter draws. expire() swaps the login token to reach the expired-login paths.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.bean.HomePageInfo2Classify;
import com.jaltavan.fcp.bean.event.MainCourseInfo;
import com.jaltavan.fcp.fragment.CourseDetailFragment2;
import com.jaltavan.fcp.helpers.Player;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Store;

/** Browsing courses, a course's detail, collecting, sharing, buying, learning records. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /** Home's online classroom shows its video and audio sections; each leads to its full list and a course. */
    @Test
    public void parentCoursesByVideoAndAudio() {
        MainActivity main = TestApp.login();
        PatriarchCourseActivity hub = open(main, R.id.fragment_main_1_header_jzkc_fl, PatriarchCourseActivity.class);
        // The hub's section list holds 3 adapter rows; row 2 is the audio section (its name is
        // checked below) and row 1 is the video section, as detailFromHub also assumes.
        AdapterView<?> sections = rows(hub, R.id.activity_patriarch_course_gykc_lv, 3);
        // The header counts must equal the number of free courses of each content type: "1" for
        // video, "0" for audio.
        assertEquals(String.valueOf(free("1").size()), TestApp.text(hub, R.id.activity_patriarch_course_jgkc_tv));
        assertEquals(String.valueOf(free("0").size()), TestApp.text(hub, R.id.activity_patriarch_course_gykc_tv));
        View audio = row(sections, 2);
        assertEquals("音频课程", ((TextView) audio.findViewById(R.id.adapter_patriarch_course_list_item_name)).getText().toString());
        GridView grid = (GridView) audio.findViewById(R.id.adapter_patriarch_course_list_item_gv);
        // Taps the first grid cell with no view; it should open the newest free audio course.
        grid.performItemClick(null, 0, 0);
        assertEquals(free("0").get(0), courseOpened(hub));

        PatriarchCourseListActivity all = open(hub, R.id.activity_patriarch_course_gykc_ll, PatriarchCourseListActivity.class);
        assertEquals("音频课程", TestApp.text(all, R.id.layout_daohanglan_title));
        // The full list has a header and a footer, hence size + 2; names starts at 1 to skip the
        // header, and the footer is dropped because it has no name view.
        assertEquals(free("0"), names(rows(all, R.id.activity_patriarch_course_list_lv, free("0").size() + 2), 1));
        // Position 1 is the first data row, right after the header.
        clickItem(all, R.id.activity_patriarch_course_list_lv, 1);
        assertEquals(free("0").get(0), courseOpened(all));

        PatriarchCourseListActivity videos = open(hub, R.id.activity_patriarch_course_jgkc_ll, PatriarchCourseListActivity.class);
        assertEquals("视频课程", TestApp.text(videos, R.id.layout_daohanglan_title));
        assertEquals(free("1"), names(rows(videos, R.id.activity_patriarch_course_list_lv, free("1").size() + 2), 1));
    }

    /** A home channel row (its MainCourseInfo "item" event, which Home turns into the channel's list). */
    @Test
    public void homeChannelCourses() {
        MainActivity main = TestApp.login();
        HomePageInfo2Classify channel = new HomePageInfo2Classify();
        channel.setClassify_id(2);
        MainCourseInfo tap = new MainCourseInfo();
        tap.setAdsress("item");
        tap.setInfo(channel);
        EventBus.getDefault().post(tap);
        PatriarchCourseList2Activity list = TestApp.next(main, PatriarchCourseList2Activity.class);
        List<String> expected = new ArrayList<String>();
        for (ObjectNode c : courses()) {
            // Expected names keep courses() order, newest first. This list has no header or
            // footer, so the count is exactly expected.size() and names starts at 0.
            if ("2".equals(c.path("classify_id").asText())) expected.add(c.path("course_name").asText());
        }
        assertEquals(expected, names(rows(list, R.id.activity_patriarch_course_list_2_lv, expected.size()), 0));
        clickItem(list, R.id.activity_patriarch_course_list_2_lv, 0);
        assertEquals(expected.get(0), courseOpened(list));
    }

    /** Home's study tile shows the paid courses as tiles; "more" lists them all; both open a course. */
    @Test
    public void professionalCourses() {
        MainActivity main = TestApp.login();
        final StudyProfessionActivity tiles = open(main, R.id.fragment_main_1_header_xxxt_fl, StudyProfessionActivity.class);
        final List<String> paid = paid();
        // The first tile showing the newest paid course's name marks the tiles as loaded.
        TestApp.waitFor("the tiles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.text(tiles, R.id.activity_study_course_tv_1).equals(paid.get(0));
            }
        });
        assertEquals(paid.get(1), TestApp.text(tiles, R.id.activity_study_course_tv_2));
        // The second tile holds the second-newest paid course, so tapping it must open that
        // course.
        TestApp.click(tiles, R.id.activity_course_item2);
        assertEquals(paid.get(1), courseOpened(tiles));
        TestApp.click(tiles, R.id.activity_course_item4);
        // Tapping the fourth tile starts nothing, shown by an empty queue of started activities.
        assertEquals(null, shadowOf(tiles).getNextStartedActivity());

        StudyProfessionListActivity all = open(tiles, R.id.activity_tv_course_more, StudyProfessionListActivity.class);
        // Same header-plus-footer layout as the free lists: paid.size() + 2 rows, names from
        // position 1.
        assertEquals(paid, names(rows(all, R.id.activity_patriarch_course_list_lv, paid.size() + 2), 1));
        clickItem(all, R.id.activity_patriarch_course_list_lv, 1);
        assertEquals(paid.get(0), courseOpened(all));
    }

    /** A free course's intro and chapters; collect and uncollect (server-side); share its link. */
    @Test
    public void courseDetailCollectAndShare() {
        // Audio 0 selects the audio section, so this is the newest free audio course.
        final CourseDetailActivity detail = detailFromHub(TestApp.login(), 0);
        String texts = TestApp.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts, texts.contains("课程简介") && texts.contains("课程列表"));
        assertTrue(texts, texts.contains("好妈妈胜过好老师 | 作者：陈教授 | 免费"));
        // For a free course the bottom buy bar stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_course_detail_bottom_ll).getVisibility());
        assertEquals(4, chapters(detail).getCount());

        // Two rounds toggle the collect state and then toggle it back. For example, if the course
        // starts uncollected, the first round collects it and the second uncollects it. The test
        // therefore passes from either starting state and leaves the store as it found it.
        for (int i = 0; i < 2; i++) {
            // User 1 and course 201 are the logged-in user and the opened course (its id appears
            // in the share link below).
            final boolean collectedBefore = collected(1, 201);
            assertEquals(collectedBefore ? "已收藏" : "收藏", TestApp.text(detail, R.id.layout_daohanglan_right));
            TestApp.click(detail, R.id.layout_daohanglan_right);
            TestApp.waitFor("the collect label", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return TestApp.text(detail, R.id.layout_daohanglan_right).equals(collectedBefore ? "收藏" : "已收藏");
                }
            });
            // Once the label has flipped, the store's collections rows must show the same change.
            assertEquals(!collectedBefore, collected(1, 201));
        }

        TestApp.click(detail, R.id.layout_daohanglan_right_share);
        // Picks the first share option from the dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The share goes out as a chooser whose wrapped intent carries the text in EXTRA_TEXT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // startsWith allows anything after the link; the host comes from the test server's base
        // URL.
        assertTrue(shared, shared.startsWith("好妈妈胜过好老师\n" + TestApp.server().getBaseUrl() + "/app/pages/pro33/courseShare.html?courseId=201"));
        assertEquals("微信分享成功", TestApp.lastToast());
    }

    /** Checks: no course id, an unknown course, and collecting once the login has expired. */
    @Test
    public void courseDetailChecks() {
        MainActivity main = TestApp.login();
        // An intent without COURSE_ID: setup runs the full create-start-resume pass, and the
        // screen must close itself at once with a toast.
        CourseDetailActivity none = Robolectric.buildActivity(CourseDetailActivity.class, new Intent(main, CourseDetailActivity.class)).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("传递数据错误", TestApp.lastToast());

        Intent unknown = new Intent(main, CourseDetailActivity.class).putExtra(CourseDetailActivity.COURSE_ID, "999");
        Robolectric.buildActivity(CourseDetailActivity.class, unknown).setup();
        // The unknown-course message arrives only after the server answers, hence the wait.
        waitToast("课程不存在");

        CourseDetailActivity detail = detailFromHub(main, 0);
        // The token is expired only after the detail has loaded, so only the collect request meets
        // the expired login.
        expire();
        TestApp.click(detail, R.id.layout_daohanglan_right);
        waitToast("NOT_LOGIN");
        // After NOT_LOGIN, the app sends the user to the login screen and closes the detail.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    /**
     * A paid course is bought: orderPay answers WeChat's pay parameters; with no WeChat app
     * the user is told so and the course stays unbought. Once WeChat's notice has reached the
     * server, its success reply to the pay-result screen reloads the detail: the buy bar goes and
     * the chapters play.
     */
    @Test
    public void buyPaidCourse() {
        // Logs in with a second account; the order lookup below expects this login's orders under
        // user_id 2.
        MainActivity main = TestApp.login("13900139000");
        // Registers a 300000 ms media info for the chapter's audio URL, so the shadowed
        // MediaPlayer can prepare and play it at the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Contact.getVoiceUrl("audio1.mp3")), new ShadowMediaPlayer.MediaInfo(300000, 0));
        StudyProfessionActivity tiles = open(main, R.id.fragment_main_1_header_xxxt_fl, StudyProfessionActivity.class);
        // Waits until the second tile shows the paid course that is tapped next.
        waitText(tiles, R.id.activity_study_course_tv_2, "儿童心理学精讲");
        TestApp.click(tiles, R.id.activity_course_item2);
        final CourseDetailActivity detail = TestApp.next(tiles, CourseDetailActivity.class);
        waitLoaded(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_course_detail_bottom_ll).getVisibility());
        // Before purchase, tapping a chapter row only toasts and starts no playback.
        row(chapters(detail), 1).findViewById(R.id.adapter_diantaidianbo_list_item_ll).performClick();
        assertEquals("请先购买课程再进行学习", TestApp.lastToast());

        TestApp.click(detail, R.id.activity_course_detail_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您将购买【儿童心理学精讲】课程", ((TextView) dialog.findViewById(R.id.dialog_course_detail_title)).getText().toString());
        assertEquals("19.9", ((TextView) dialog.findViewById(R.id.dialog_course_detail_price)).getText().toString());
        dialog.findViewById(R.id.dialog_course_detail_ljgm).performClick();
        // No WeChat app is installed under Robolectric, so the pay request stops at this toast.
        waitToast("未检测到微信，请安装微信");
        // The order row still exists: unpaid status 0, holding the prepay_id that orderPay
        // produced.
        ObjectNode order = order(2, "203");
        assertEquals("0", order.path("status").asText());
        assertTrue(order.path("prepay_id").asText().startsWith("wx"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_course_detail_bottom_ll).getVisibility());

        // The edit is made while holding the store's lock, as the other store edits in these tests
        // do.
        synchronized (TestApp.server().store()) {
            order.put("status", "2"); // the payment notice of WeChat's servers: only a test plays it
        }
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // errCode 0 is the WeChat SDK's success code; onResp is called directly, as the SDK would
        // call it after payment.
        result.onResp(resp);
        assertTrue(result.isFinishing());
        // The reload that follows the success reply hides the buy bar once the server sees the
        // order as paid.
        TestApp.waitFor("the buy bar to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.activity_course_detail_bottom_ll).getVisibility() == View.GONE;
            }
        });
        row(chapters(detail), 1).findViewById(R.id.adapter_diantaidianbo_list_item_ll).performClick();
        // Idles the looper so the chapter tap's posted work, starting the player screen and
        // playback, has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VoicePlayerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Player.getInstance().isPlaying());
    }

    /** Mine's learning records show what the server keeps for the user; with an expired login the list's failure code. */
    @Test
    public void myLearningRecords() {
        MainActivity main = TestApp.login();
        Store store = TestApp.server().store();
        // A learning record for user 1 is inserted straight into the store; create_time is now, so
        // the row should show today's date.
        ObjectNode rec = JsonNodeFactory.instance.objectNode();
        rec.put("id", 900001);
        rec.put("user_id", 1);
        rec.put("course_id", 202);
        rec.put("course_name", "亲子游戏100例");
        rec.put("chapter_id", 2);
        rec.put("chapter_name", "第2集 寻宝游戏.mp4");
        rec.put("create_time", System.currentTimeMillis());
        synchronized (store) {
            store.rows("learningRecords").add(rec);
        }
        MyLearningRecordActivity records = open(main, R.id.fragment_main_4_xxjl_ll, MyLearningRecordActivity.class);
        // -1 waits for at least one data row besides the header and footer.
        AdapterView<?> list = rows(records, R.id.activity_my_xx_record_lv, -1);
        List<String> shown = new ArrayList<String>();
        // Skips the header at 0 and the footer at the last position.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            View row = row(list, i);
            shown.add(((TextView) row.findViewById(R.id.adapter_my_learning_record_list_item_tv1)).getText() + " "
                    + ((TextView) row.findViewById(R.id.adapter_my_learning_record_list_item_tv2)).getText() + " "
                    + ((TextView) row.findViewById(R.id.adapter_my_learning_record_list_item_tv3)).getText());
        }
        // The expected row joins the three row texts with single spaces, and the date is compared
        // as yyyy-MM-dd.
        assertTrue(shown.toString(), shown.contains("课程名称:亲子游戏100例 章节名称:第2集 寻宝游戏.mp4 上次学习时间是:"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        expire();
        open(main, R.id.fragment_main_4_xxjl_ll, MyLearningRecordActivity.class);
        // With the expired token, the list request fails and the screen toasts the failure code.
        waitToast("code=0");
    }

    // ---- helpers ----



    /** The server no longer knows the app's login token (the login has expired). */
    static void expire() {
        // The server does not know this token, so the next request that carries it fails as not
        // logged in.
        PreferenceHelper.setLoginToken(RuntimeEnvironment.getApplication(), "expired");
    }

    /**
     * Clicks the view with the given id and returns the activity that the click started, which
     * must be of the expected class.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        TestApp.click(from, id);
        return TestApp.next(from, expected);
    }

    /** Waits until the list holds count rows (headers and footers included; -1: any data row) and returns it. */
    private static AdapterView<?> rows(Activity activity, int id, final int count) {
        // The adapter is checked for null because it may be set only after the data arrives.
        final AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        TestApp.waitFor("the list's rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // count < 0 means more than 2 rows (header, footer and at least one data row);
                // otherwise the count must match exactly.
                return list.getAdapter() != null && (count < 0 ? list.getAdapter().getCount() > 2 : list.getAdapter().getCount() == count);
            }
        });
        return list;
    }

    /** The row the list's adapter draws at position (what the user sees there). */
    private static View row(AdapterView<?> list, int position) {
        // Passing null as the convertView makes the adapter inflate a fresh row, which is not
        // attached to the list.
        return ((ListAdapter) list.getAdapter()).getView(position, null, list);
    }

    private static void clickItem(Activity activity, int id, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        // Passes the drawn row, its position and the adapter's item id, as a real tap delivers
        // them to the item click listener.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    /** The course names of a course list's rows from position from on (its footer left out). */
    private static List<String> names(AdapterView<?> list, int from) {
        List<String> out = new ArrayList<String>();
        for (int i = from; i < list.getAdapter().getCount(); i++) {
            // Rows without the name view, such as the footer, are dropped; from skips the leading
            // rows.
            TextView name = (TextView) row(list, i).findViewById(R.id.adapter_course_list_list_item_tv1);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    /** The name of the course whose detail the screen opened. */
    private static String courseOpened(Activity from) {
        // getNextStartedActivity removes the intent it returns from the queue, so each call sees
        // only the next activity the screen started that has not been taken yet.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        for (ObjectNode c : courses()) {
            // Matches the intent's COURSE_ID extra against each course_id as text.
            if (c.path("course_id").asText().equals(intent.getStringExtra(CourseDetailActivity.COURSE_ID))) return c.path("course_name").asText();
        }
        throw new AssertionError("no course " + intent.getStringExtra(CourseDetailActivity.COURSE_ID));
    }

    static List<ObjectNode> courses() {
        // Sorts a copy so the store's own list keeps its order. Comparing b to a gives newest
        // first: create_time 200 comes before 100.
        List<ObjectNode> out = new ArrayList<ObjectNode>(TestApp.server().store().rows("courses"));
        java.util.Collections.sort(out, new java.util.Comparator<ObjectNode>() {
            @Override
            public int compare(ObjectNode a, ObjectNode b) {
                return Long.compare(b.path("create_time").asLong(), a.path("create_time").asLong());
            }
        });
        return out;
    }

    /** Free course names of a content type (0 audio, 1 video), newest first. */
    private static List<String> free(String contentType) {
        List<String> out = new ArrayList<String>();
        for (ObjectNode c : courses()) {
            // A course counts as free here when is_free is 0; paid() takes is_free 1.
            if (c.path("is_free").asInt() == 0 && contentType.equals(c.path("content_type").asText())) out.add(c.path("course_name").asText());
        }
        return out;
    }

    private static List<String> paid() {
        List<String> out = new ArrayList<String>();
        for (ObjectNode c : courses()) {
            if (c.path("is_free").asInt() == 1) out.add(c.path("course_name").asText());
        }
        return out;
    }

    private static boolean collected(long user, long course) {
        for (ObjectNode c : TestApp.server().store().rows("collections")) {
            // Only rows with collect_type "0" count, matched on user_id and obj_id (the course
            // id).
            if (c.path("user_id").asLong() == user && "0".equals(c.path("collect_type").asText()) && c.path("obj_id").asLong() == course) return true;
        }
        return false;
    }

    private static ObjectNode order(long user, String goodsId) {
        for (ObjectNode o : TestApp.server().store().rows("orders")) {
            // Returns the first order of the user that has an orderDetail item with this goods_id;
            // throws when none exists.
            for (JsonNode item : o.path("orderDetail")) {
                if (o.path("user_id").asLong() == user && goodsId.equals(item.path("goods_id").asText())) return o;
            }
        }
        throw new AssertionError("no order of " + goodsId);
    }

    /** Home - online classroom - the first course of the section at position (1 video, 2 audio). */
    static CourseDetailActivity detailFromHub(MainActivity main, int audio) {
        // An audio value of 0 picks section row 2 (audio); any other value picks row 1.
        PatriarchCourseActivity hub = open(main, R.id.fragment_main_1_header_jzkc_fl, PatriarchCourseActivity.class);
        AdapterView<?> sections = rows(hub, R.id.activity_patriarch_course_gykc_lv, 3);
        ((GridView) row(sections, audio == 0 ? 2 : 1).findViewById(R.id.adapter_patriarch_course_list_item_gv)).performItemClick(null, 0, 0);
        CourseDetailActivity detail = TestApp.next(hub, CourseDetailActivity.class);
        // Waits for the chapter tab so that callers can use chapters() right away.
        waitLoaded(detail);
        return detail;
    }

    /**
     * Waits until the chapter fragment exists and has a view, since chapters() reads that view
     * without a null check.
     */
    static void waitLoaded(final CourseDetailActivity detail) {
        TestApp.waitFor("the course's chapters", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                    if (f instanceof CourseDetailFragment2 && f.getView() != null) return true;
                }
                return false;
            }
        });
    }

    /** The chapter list of the detail's "课程列表" tab. */
    static AdapterView<?> chapters(FragmentActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Returns the first chapter fragment's list; a fragment without a view would throw
            // here, so waitLoaded comes first.
            if (f instanceof CourseDetailFragment2) return (AdapterView<?>) f.getView().findViewById(R.id.fragment_course_detal_2_lv);
        }
        throw new AssertionError("no chapter tab");
    }

    private static void waitText(final Activity activity, final int id, final String text) {
        TestApp.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the view's text equals the given text exactly.
                return TestApp.text(activity, id).equals(text);
            }
        });
    }

    static void waitToast(final String text) {
        TestApp.waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares only the latest toast, so an earlier toast that has since been replaced
                // does not count.
                return text.equals(TestApp.lastToast());
            }
        });
    }
}
