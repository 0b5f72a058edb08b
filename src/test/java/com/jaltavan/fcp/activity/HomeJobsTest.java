/*
 * Exercises Home and the screens it reaches with Robolectric against the test server's in-memory
 * store. This covers the loaded header and banner, pull-to-refresh, choosing a venue, the version
 * prompt and APK download, search, push broadcasts and their dialogs, the teacher form, the
 * teacher contacts and the assessment WebView. Tests that add rows or change the server version
 * edit the store under its lock and undo the change in a finally block, so later tests see the
 * seed data. Steps go through TestApp's login, click, next-activity and waitFor calls and the
 * static helpers at the end, and waiting is used before reading any view the server fills.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.bean.Book;
import com.jaltavan.fcp.fragment.MainFragment2;
import com.jaltavan.fcp.fragment.TeachApplicationFragment;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Home, its search, pushes, the teacher tabs and the assessment page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The push test logs in with this phone and expects its follow row under user_id 2.
     */
    static final String SECOND_PHONE = "13900139000";

    /** The home page (news, comment, broadcast, banner, channels), pull-down refresh, the chosen venue's page. */
    @Test
    public void homeLoadsRefreshesAndShowsTheChosenVenuesPage() {
        // Both articles are built before the try, so the finally block can remove them even if
        // login fails.
        Store store = TestApp.server().store();
        ObjectNode news = article(-1, "家长学校开学啦");
        ObjectNode venueNews = article(2, "启明星春季招生");
        try {
            MainActivity main = TestApp.login();
            // Header texts come from the server, so the first one is waited for and the rest are
            // read right after.
            waitShown(main, R.id.fragment_main_1_header_xinwen_tc, "教育局发布暑期安全提示");
            assertEquals("如何陪孩子度过分离焦虑期", shown(main, R.id.fragment_main_1_header_pinglun_tc));
            assertEquals("睡前故事：小熊过河", shown(main, R.id.fragment_main_1_header_jgft_description));
            // two banner pictures, each end copied once for the wrap-around
            assertEquals(4, ((ViewPager) main.findViewById(R.id.view_banner_vp)).getAdapter().getCount());
            assertEquals("在线课堂 活动课程 线下课程 服务联系", shown(main, R.id.fragment_main_header_first_tv) + " "
                    + shown(main, R.id.fragment_main_header_second_tv) + " " + shown(main, R.id.fragment_main_header_third_tv)
                    + " " + shown(main, R.id.fragment_main_header_seven_tv));
            // Every dialog shown so far is checked. A dialog that is not an AlertDialog passes,
            // and an AlertDialog passes unless its title is the update prompt's.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertTrue("no update prompt for the same version", !(shown instanceof AlertDialog)
                        || !"有新版本更新啦".equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle())));
            }

            // The list is changed under the store's lock, the same lock follow() and the finally
            // block take.
            synchronized (store) {
                store.rows("articles").add(news);
            }
            // The new article is dated later than now (see article()), so the refresh shows it as
            // the header news.
            pullDown(main.findViewById(R.id.fragment_main_1_refreshLayout));
            waitShown(main, R.id.fragment_main_1_header_xinwen_tc, "家长学校开学啦");

            synchronized (store) {
                store.rows("articles").add(venueNews);
            }
            // Choosing the venue reloads Home with that venue's news and relabels the fourth
            // channel.
            chooseOrganization(main, "启明星艺术培训中心");
            waitShown(main, R.id.fragment_main_1_header_xinwen_tc, "启明星春季招生");
            assertEquals("学员管理", shown(main, R.id.fragment_main_header_four_tv));
        } finally {
            // Both articles are removed even when an assertion above failed.
            synchronized (store) {
                store.rows("articles").remove(news);
                store.rows("articles").remove(venueNews);
            }
        }
    }

    /** A newer version on the server: the prompt, then the APK downloaded and handed to the installer. */
    @Test
    public void newerVersionIsOfferedAndItsApkDownloadedForTheInstaller() throws Exception {
        Store store = TestApp.server().store();
        // The server then reports version 1.1, which triggers the update prompt on login. The
        // finally block sets it back to 1.0.
        store.setVersion("1.1");
        try {
            MainActivity main = TestApp.login();
            AlertDialog prompt = latestDialog("有新版本更新啦");
            // Confirming replaces the prompt with the download's progress dialog.
            press(prompt);
            final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals("正在下载", shadowOf(progress).getTitle());
            // The progress dialog closes when the download ends. The installer intent is started
            // after that.
            TestApp.waitFor("the installer", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !progress.isShowing();
                }
            });
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(main.getExternalFilesDir(null), "parent_apk.apk");
            // The downloaded file must match the server's bytes exactly.
            assertTrue(Arrays.equals(store.file("parent_apk.apk"), Files.readAllBytes(apk.toPath())));
        } finally {
            store.setVersion("1.0");
        }
    }

    /** Search from Home; each kind of result opens its screen. */
    @Test
    public void searchFindsBooksCoursesVenuesActivitiesAndOpensThem() {
        MainActivity main = TestApp.login();
        TestApp.click(main, R.id.fragment_main_1_search);
        SearchActivity search = TestApp.next(main, SearchActivity.class);
        // An empty search is refused with a toast before any request.
        TestApp.click(search, R.id.activity_search_search);
        assertEquals("请输入内容", TestApp.lastToast());

        // Each result row reads name, then type, and ends with " |".
        ListView list = search(search, "好妈妈", 2);
        assertEquals("名    称：好妈妈胜过好老师 | 类型：图书 |", TestApp.visibleTexts(row(list, 0)));
        assertEquals("名    称：好妈妈胜过好老师 | 类型：课程 |", TestApp.visibleTexts(row(list, 1)));
        // A book result carries a serialized Book, while a course result carries its id as a
        // string extra.
        Intent book = open(search, row(list, 0), BookDetailActivity.class);
        assertEquals(303, ((Book) book.getSerializableExtra("BOOK")).getId());
        assertEquals("201", open(search, row(list, 1), CourseDetailActivity.class).getStringExtra(CourseDetailActivity.COURSE_ID));

        list = search(search, "科技馆", 2);
        assertEquals("名    称：北京青少年科技馆 | 类型：场馆 |", TestApp.visibleTexts(row(list, 0)));
        assertEquals("名    称：科技馆亲子夜游 | 类型：活动 |", TestApp.visibleTexts(row(list, 1)));
        // An activity result carries its id and the type "active" as two string extras.
        Intent activity = open(search, row(list, 1), ActiveCourseDetailActivity.class);
        assertEquals("104 active", activity.getStringExtra("ActiveCourseId") + " " + activity.getStringExtra("CourseType"));
        // The venue row is clicked directly, because its introduction is checked through the
        // opened activity itself.
        row(list, 0).performClick();
        OrganizationIntroductionActivity venue = TestApp.next(search, OrganizationIntroductionActivity.class);
        // The expected text keeps its leading space.
        waitShown(venue, R.id.activity_organization_introduction_tv1, " 名   称：北京青少年科技馆");
    }

    /** Pushes for a venue, a course and an activity reach Home through the push receiver and open their dialog. */
    @Test
    public void pushesOpenTheirDialogToFollowTheVenueOrOpenTheCourseOrActivity() {
        Store store = TestApp.server().store();
        try {
            // A user other than the default login, whose follow row is checked and removed below.
            MainActivity main = TestApp.login(SECOND_PHONE);
            // push_type 1 with an institution_id opens a follow dialog whose message is push_desc.
            push("新场馆入驻", "{\"push_type\":\"1\",\"institution_id\":\"1\",\"push_desc\":\"欢迎关注青岛市第一实验幼儿园\"}");
            AlertDialog dialog = latestDialog("新场馆入驻");
            assertEquals("欢迎关注青岛市第一实验幼儿园", shadowOf(dialog).getMessage().toString());
            assertEquals("关注", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            press(dialog);
            // The toast comes after the server's answer, and the follow row for user 2 and venue 1
            // must then exist.
            waitToast("已关注该场馆");
            assertNotNull(follow(store, 2, 1));

            // push_type 2 opens the course whose id is info_id, and the dialog is titled with the
            // push's title field.
            push("课程推送", "{\"push_type\":\"2\",\"info_id\":\"201\",\"title\":\"新课上线\",\"content\":\"好妈妈胜过好老师\"}");
            press(latestDialog("新课上线"));
            Intent course = shadowOf(main).getNextStartedActivity();
            assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
            assertEquals("201", course.getStringExtra(CourseDetailActivity.COURSE_ID));

            // push_type 3 opens the flexible detail screen with activity_id as its "id" extra.
            push("活动推送", "{\"push_type\":\"3\",\"activity_id\":\"1\",\"activity_title\":\"六一游园会\",\"activity_des\":\"游戏、表演和美食。\"}");
            press(latestDialog("六一游园会"));
            FlexibleDetailActivity detail = TestApp.next(main, FlexibleDetailActivity.class);
            assertEquals("1", detail.getIntent().getStringExtra("id"));
        } finally {
            synchronized (store) {
                // The follow made by the push test is taken out of the shared store.
                store.rows("follows").remove(follow(store, 2, 1));
            }
        }
    }

    /** Tab 2, apply to teach at the chosen venue: the form's checks, the sex picker, a refused and a stored application. */
    @Test
    public void applyToBecomeATeacher() {
        MainActivity main = TestApp.login();
        // The chosen venue's name is what the stored application lists as its institution.
        chooseOrganization(main, "启明星艺术培训中心");
        TestApp.click(main, R.id.activity_main_btn2_ll);
        View form = fragment(main, TeachApplicationFragment.class).getView();
        // The form checks the name first, then the sex, one toast per submit.
        click(form, R.id.jssq_tj);
        assertEquals("请填写姓名", TestApp.lastToast());
        type(form, R.id.jssq_name, "赵老师");
        click(form, R.id.jssq_tj);
        assertEquals("请选择性别", TestApp.lastToast());

        // The sex picker is a popup window, found among the window views by its choice's id.
        click(form, R.id.jssq_sexy);
        View picker = window(R.id.popupwindow_pick_second_choice);
        assertEquals("男", ((TextView) picker.findViewById(R.id.popupwindow_pick_first_choice)).getText().toString());
        assertEquals("女", ((TextView) picker.findViewById(R.id.popupwindow_pick_second_choice)).getText().toString());
        click(picker, R.id.popupwindow_pick_second_choice);
        assertEquals("女", ((TextView) form.findViewById(R.id.jssq_sexy)).getText().toString());

        // A five-digit phone is submitted and the application is refused.
        type(form, R.id.jssq_nl, "30");
        type(form, R.id.jssqphone, "12345");
        type(form, R.id.jssq_zc, "儿童画");
        type(form, R.id.jssq_jj, "十年美术教学经验");
        click(form, R.id.jssq_tj);
        waitToast("申请失败");

        Store store = TestApp.server().store();
        // The count is taken after the refused try, so the next submit must add exactly one row.
        final int before = store.rows("teacherApplies").size();
        type(form, R.id.jssqphone, "13700137009");
        click(form, R.id.jssq_tj);
        waitToast("申请成功");
        List<ObjectNode> applies = store.rows("teacherApplies");
        assertEquals(before + 1, applies.size());
        ObjectNode apply = applies.get(before);
        // The picked 女 is stored as sex 0, next to the age and phone typed in.
        assertEquals("赵老师 0 30 13700137009 启明星艺术培训中心", apply.path("teacher_name").asText() + " " + apply.path("sex").asText()
                + " " + apply.path("age").asText() + " " + apply.path("mobile").asText() + " " + apply.path("institution").asText());
    }

    /**
     * The teacher contacts of the followed venues (MainFragment2, which nothing starts: run in a
     * FragmentActivity), a teacher's details, calling and chatting.
     */
    @Test
    public void teacherContactsCallOrChatWithATeacher() {
        TestApp.login();
        // The fragment is hosted in a plain FragmentActivity, after a login so its requests have a
        // user.
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final MainFragment2 contacts = new MainFragment2();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        final ExpandableListView list = (ExpandableListView) contacts.getView().findViewById(R.id.fragment_main_2_elv);
        TestApp.waitFor("the contact groups", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // Advances the main looper by 300 ms so delayed posts run before the first group is
        // checked as expanded.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(list.isGroupExpanded(0));
        // With group 0 expanded, row 0 is its header and row 1 its first teacher.
        assertTrue(TestApp.visibleTexts(row(list, 0)).startsWith("青岛市第一实验幼儿园"));
        View teacher = row(list, 1);
        // The " |" separators are stripped to leave just the name.
        assertEquals("周老师", TestApp.visibleTexts(teacher).replace(" |", ""));
        click(teacher, R.id.adapter_address_book_child_item_ll);

        AddressBookDetailActivity detail = TestApp.next(host, AddressBookDetailActivity.class);
        assertEquals("周老师", TestApp.text(detail, R.id.activity_address_book_detail_nickname));
        assertEquals("青岛市第一实验幼儿园", TestApp.text(detail, R.id.activity_address_book_detail_school));
        TestApp.click(detail, R.id.activity_address_book_detail_bddh);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // Calling hands the teacher's phone to the dialer as a tel: URI, without placing the call.
        assertEquals(Intent.ACTION_DIAL + " tel:13700137001", dial.getAction() + " " + dial.getData());
        TestApp.click(detail, R.id.activity_address_book_detail_gtfdx);
        // Chatting starts the chat screen with the teacher's user id.
        assertEquals("1", TestApp.next(detail, ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    /** Home, 人才测评: the assessment page is asked for in the WebView. */
    @Test
    public void talentAssessmentPageOpensWithItsAddress() {
        MainActivity main = TestApp.login();
        TestApp.click(main, R.id.fragment_main_1_header_rccp_fl);
        RCCPWebviewActivity page = TestApp.next(main, RCCPWebviewActivity.class);
        assertEquals("人才测评", TestApp.text(page, R.id.layout_daohanglan_title));
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        // The shadow WebView records the last URL asked for without fetching it.
        assertEquals("http://assessment.example/tester/login.aspx", shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers ----



    /** Home, 选择场馆, the venue's row: it becomes the chosen one (its introduction opens, Home reloads). */
    static Intent chooseOrganization(MainActivity main, String name) {
        // The venue list loads from the server, so it is waited for before its rows are scanned by
        // visible text.
        TestApp.click(main, R.id.main_current_cg);
        ChooseOrganizationActivity choose = TestApp.next(main, ChooseOrganizationActivity.class);
        final ListView list = (ListView) choose.findViewById(R.id.activity_choose_organization_lv);
        TestApp.waitFor("the venues", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // row() lays the list out 4000 pixels tall and asserts the row exists, so the named venue
        // must fit in that height.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestApp.visibleTexts(row(list, i)).contains(name)) {
                // The row's position doubles as its id in the click.
                list.performItemClick(row(list, i), i, i);
                // The click first starts the venue's introduction screen.
                Intent intro = shadowOf(choose).getNextStartedActivity();
                assertEquals(OrganizationIntroductionActivity.class.getName(), intro.getComponent().getClassName());
                // Home's reload counts as done when the newest dialog is not a progress dialog or
                // has closed. No dialog at all also passes, since instanceof is false for null.
                TestApp.waitFor("Home's reload", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing();
                    }
                });
                return intro;
            }
        }
        // No row showed the name.
        throw new AssertionError("no venue " + name);
    }

    static ObjectNode article(long institution, String title) {
        ObjectNode a = JsonNodeFactory.instance.objectNode();
        // The id is 900 plus the institution, so -1 gives 899 and 2 gives 902.
        a.put("id", 900 + institution);
        a.put("belong_type", "news");
        a.put("institution_id", institution);
        a.put("article_title", title);
        // The date is now plus institution plus 10, so -1 gives now+9 and 2 gives now+12. Both are
        // newer than the moment they are built.
        a.put("create_time", System.currentTimeMillis() + institution + 10);
        return a;
    }

    /**
     * Scans the follows under the store's lock. It gives the first row matching both ids, or null
     * when none does.
     */
    static ObjectNode follow(Store store, long user, long institution) {
        synchronized (store) {
            for (ObjectNode f : store.rows("follows")) {
                if (f.path("user_id").asLong() == user && f.path("institution_id").asLong() == institution) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * The first fragment of that type in the activity's support manager. It fails the test if
     * there is none.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The push service's broadcast, as JPush sends it to the app's receiver. */
    static void push(String alert, String extras) {
        // The category is the app's package, so the broadcast matches the app's push receiver.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        intent.addCategory("com.jaltavan.fcp");
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the receiver's main-thread work, so the dialog exists when this returns.
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog latestDialog(String title) {
        // The newest AlertDialog must exist, be showing and carry exactly this title.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog " + title, dialog);
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /** The dialog's OK button (its click reaches the app through the main looper). */
    static void press(AlertDialog dialog) {
        // performClick gives true only when the button has a click listener.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Types the words, taps 搜索 and waits for this many results, the first one named with the words. */
    static ListView search(Activity screen, final String text, final int rows) {
        // The result count and the first row are both checked, so an earlier search's rows cannot
        // satisfy the wait.
        TestApp.type(screen, R.id.activity_search_et, text);
        TestApp.click(screen, R.id.activity_search_search);
        final ListView list = (ListView) screen.findViewById(R.id.activity_search_lv);
        TestApp.waitFor(rows + " results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows && TestApp.visibleTexts(row(list, 0)).contains(text);
            }
        });
        return list;
    }

    static Intent open(Activity from, View row, Class<? extends Activity> screen) {
        // The click must be handled and must start the named screen.
        assertTrue(row.performClick());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row a user sees at this position of a list (laid out as on the screen). */
    static View row(ListView list, int position) {
        // Measures and lays out the list at 1080×4000 pixels, so its children exist without a real
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Child index is position plus headers minus first visible. With one header and nothing
        // scrolled, position 0 is child 1.
        View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertNotNull("no row " + position, row);
        return row;
    }

    /** The view of the newest window (a popup) that holds this id. */
    static View window(int id) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are scanned from the end, so the most recently added window holding the id wins.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findViewById(id) != null) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    /** A user's pull on a pull-to-refresh layout: down, a long drag down, up. */
    static void pullDown(View layout) {
        // All four events share the down time t and come 50 ms apart.
        long t = SystemClock.uptimeMillis();
        // The touch moves from y=100 down to 700 at x=100, a 600-pixel drag, and is released at
        // 700.
        int[] ys = {100, 200, 700, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 100, ys[i], 0));
        }
        // Lets the refresh the gesture started run its posted work.
        ShadowLooper.idleMainLooper();
    }

    static void click(View root, int id) {
        // The root itself is used when it carries the id.
        View view = root.getId() == id ? root : root.findViewById(id);
        assertNotNull("no view " + id, view);
        assertTrue(view.performClick());
        // Runs what the click posted to the main looper before the caller reads the result.
        ShadowLooper.idleMainLooper();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The text of the view with this id in the activity, "" while there is none (not bound yet). */
    static String shown(Activity activity, int id) {
        // A missing view, or one that is not a TextView, gives "", so the waits below keep
        // polling.
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    static void waitShown(final Activity activity, final int id, final String text) {
        TestApp.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches the whole text exactly, not a part of it.
                return text.equals(shown(activity, id));
            }
        });
    }

    static void waitToast(final String text) {
        TestApp.waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent toast is compared, so an earlier toast with this text does
                // not count.
                return text.equals(TestApp.lastToast());
            }
        });
    }
}
