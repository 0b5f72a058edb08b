/*
 * Walks the study screens from a real login and checks what the backend kept. An evaluation is
 * opened from the exam tab and answered, first partly and then fully. The score dialog is
 * confirmed, and the server's score row is found again in the Mine record list. A homework is
 * handed in with a description, a camera photo and a gallery photo; the hand-in row and its stored
 * files are then checked. A class's performance records are read in order. List and toast waiting
 * comes from ShopJobsTest's static helpers. Store checks read TestApp.server().store() rows, so
 * saving is proved by comparing counts or by finding the row.
 */
package com.jaltavan.fcp.activity;

import static com.jaltavan.fcp.activity.ShopJobsTest.clickRow;
import static com.jaltavan.fcp.activity.ShopJobsTest.popup;
import static com.jaltavan.fcp.activity.ShopJobsTest.rowWith;
import static com.jaltavan.fcp.activity.ShopJobsTest.textIs;
import static com.jaltavan.fcp.activity.ShopJobsTest.toastIs;
import static com.jaltavan.fcp.activity.ShopJobsTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Tests and their scores, homework, the student's performance records, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    @Test
    public void testTakenScoredByServerAndInHistory() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        TestApp.click(main, R.id.fragment_main_1_header_ksxt_fl);
        KSXTActivity exams = TestApp.next(main, KSXTActivity.class);
        ViewPager pager = (ViewPager) exams.findViewById(R.id.activity_patriarch_evaluation_vp);
        ((SmartTabLayout) exams.findViewById(R.id.activity_patriarch_evaluation_stl)).getTabAt(1).performClick();
        ListView tests = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.fragment_patriarch_evaluation_lv);
        waitForRow(tests, "家庭教育方式测评");
        clickRow(tests, "家庭教育方式测评");
        EvaluationDetailActivity detail = TestApp.next(exams, EvaluationDetailActivity.class);
        // The description text comes from the server, so the test polls until it arrives before
        // reading the name.
        TestApp.waitFor("the test", textIs(detail, R.id.activity_evaluation_detail_memo, "了解您的家庭教育方式，共3题。"));
        assertEquals("家庭教育方式测评", TestApp.text(detail, R.id.activity_evaluation_detail_name));

        TestApp.click(detail, R.id.activity_evaluation_detail_btn1);
        StartEvaluateActivity take = TestApp.next(detail, StartEvaluateActivity.class);
        final ExpandableListView questions = (ExpandableListView) take.findViewById(R.id.activity_start_evaluate_elv);
        TestApp.waitFor("the questions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return questions.getExpandableListAdapter().getGroupCount() == 3;
            }
        });
        // Lets 300 ms of posted main-looper work run before checking that the last of the three
        // groups is expanded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(questions.isGroupExpanded(2));
        // Baseline count of score rows for user 1 and test 1. Later checks compare against it, so
        // a refused submit must leave it unchanged and a good one must add exactly one row.
        int scores = scoresOf(1, 1).size();

        // question 1 right (先问原因), question 2 left open: not handed in
        choose(questions, 0, 0);
        choose(questions, 0, 1);
        TestApp.click(take, R.id.activity_start_evaluate_submit);
        // A refused submit only shows a toast. The unchanged count below shows that nothing
        // reached the server.
        assertEquals("有题目未完成", TestApp.lastToast());
        assertEquals(scores, scoresOf(1, 1).size());

        // question 2 wrong (不陪读), question 3 right (the first and the third)
        choose(questions, 1, 0);
        choose(questions, 2, 0);
        // Question 3 takes two options (0 and 2), and each tap toggles its box.
        choose(questions, 2, 2);
        TestApp.click(take, R.id.activity_start_evaluate_submit);
        // The score arrives in a dialog after the server answers. Polling for a showing dialog
        // whose message starts with the score label skips any other dialog.
        TestApp.waitFor("the score", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing() && shadowOf(dialog).getMessage().toString().startsWith("您的得分");
            }
        });
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // With two of the three questions right, the expected text reads 20 out of a full mark of
        // 30.
        assertEquals("您的得分：20\n满分:30\n评价：您的教育方式较好，继续保持。", shadowOf(result).getMessage().toString());
        List<ObjectNode> saved = scoresOf(1, 1);
        assertEquals(scores + 1, saved.size());
        // rows() keeps insertion order, so the newest score is last in the filtered list.
        assertEquals(20, saved.get(saved.size() - 1).path("score").asInt());
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click, after which the answering screen must be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(take.isFinishing());

        // Mine › 测评记录 shows the score the server kept
        TestApp.click(main, R.id.fragment_main_4_cpjl_ll);
        MyEvaluationRecordActivity history = TestApp.next(main, MyEvaluationRecordActivity.class);
        ListView records = (ListView) history.findViewById(R.id.activity_my_xx_record_lv);
        String shown = waitForRow(records, "家庭教育方式测评");
        // The trailing space after the score keeps 20 from matching a longer number such as 200.
        assertTrue(shown, shown.contains("家庭教育方式测评 | 得分：20 "));
    }

    @Test
    public void homeworkHandedInWithDescriptionAndPhotos() throws Exception {
        // Uses the second seed account, which has handed nothing in, so taskResult below can only
        // find this test's hand-in.
        MainActivity main = TestApp.login(SECOND_PHONE);
        chooseOrganization(main, "青岛市第一实验幼儿园");
        ClassManageActivity classes = classManage(main);
        classes.findViewById(R.id.activity_class_manage_xszy_more).performClick();
        StudentTaskActivity tasks = TestApp.next(classes, StudentTaskActivity.class);
        ListView list = (ListView) tasks.findViewById(R.id.activity_student_task_lv);
        String rows = waitForRow(list, "读一本绘本，说说最喜欢的角色。");
        assertTrue(rows, rows.contains("读一本绘本，说说最喜欢的角色。 | 场馆名称：青岛市第一实验幼儿园 | 发布人：周老师"));
        // Builds the row for the task text through the adapter, so the button click runs the
        // adapter's own listener.
        View row = list.getAdapter().getView(rowWith(list, "读一本绘本"), null, list);
        row.findViewById(R.id.adapter_student_task_item_btn1).performClick();
        final FinishTaskActivity hand = TestApp.next(tasks, FinishTaskActivity.class);
        TestApp.waitFor("the task", textIs(hand, R.id.activity_finish_task_kcnr, "作业内容：读一本绘本，说说最喜欢的角色。"));
        final GridView photos = (GridView) hand.findViewById(R.id.activity_finish_task_gv);

        // no storage: the camera is not opened
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        pick(photos, R.id.popupwindow_pick_first_choice);
        assertEquals("SD卡不存在", TestApp.lastToast());
        // With storage removed, only the toast appears and no camera intent is started.
        assertNull(shadowOf(hand).getNextStartedActivity());

        // a photo from the camera (its small picture in the reply) and one from the gallery
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pick(photos, R.id.popupwindow_pick_first_choice);
        Intent camera = shadowOf(hand).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera reply carries a small 8x8 bitmap in the "data" extra.
        shadowOf(hand).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Two tiles means one photo plus the trailing "+" tile.
        waitForPhotos(photos, 2);

        pick(photos, R.id.popupwindow_pick_second_choice);
        Intent gallery = shadowOf(hand).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Writes a real JPEG to a temp file, so the path the cursor returns points at readable
        // image data.
        File picture = File.createTempFile("gallery", ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Uri chosen = Uri.parse("content://gallery/images/7");
        // The content resolver answers a query for this URI with PathCursor, which gives the temp
        // file's path as its DATA column.
        shadowOf(hand.getContentResolver()).setCursor(chosen, new PathCursor(picture.getAbsolutePath()));
        shadowOf(hand).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        // Three tiles: the camera photo, the gallery photo and the "+" tile.
        waitForPhotos(photos, 3);

        TestApp.type(hand, R.id.activity_finish_task_et, "读了《猜猜我有多爱你》，最喜欢小兔子。");
        TestApp.click(hand, R.id.activity_finish_task_tjzy);
        TestApp.waitFor("the hand-in", toastIs("交作业成功"));
        assertTrue(hand.isFinishing());
        ObjectNode result = taskResult(2, 2);
        assertEquals("读了《猜猜我有多爱你》，最喜欢小兔子。", result.path("handle_desc").asText());
        // file_path holds the stored names joined by commas, one per photo. Two entries means both
        // photos were uploaded, and each stored file must be non-empty.
        String[] files = result.path("file_path").asText().split(",");
        assertEquals(2, files.length);
        for (String file : files) {
            assertTrue(file, TestApp.server().store().file(file).length > 0);
        }
    }

    @Test
    public void performanceRecordsOfTheStudent() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        chooseOrganization(main, "青岛市第一实验幼儿园");
        ClassManageActivity classes = classManage(main);
        classes.findViewById(R.id.activity_class_manage_xsjl_more).performClick();
        StudentRecordActivity records = TestApp.next(classes, StudentRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.activity_student_record_lv);
        String rows = waitForRow(list, "3月第1周表现");
        // matches() covers the whole text, so the list must hold exactly these two rows, week 2
        // before week 1, each ending in a newline. The date column is matched as any run of digits
        // and dashes, so the check does not depend on the day.
        assertTrue(rows, rows.matches("(?s)3月第2周表现 \\| 未到 \\| [-0-9]+ \\| 周老师 \\| 青岛市第一实验幼儿园 \\| 周二请病假。\n"
                + "3月第1周表现 \\| 出勤 \\| [-0-9]+ \\| 周老师 \\| 青岛市第一实验幼儿园 \\| 积极举手发言，午睡很好。\n"));
    }

    /** The second seed account (nothing handed in yet). */
    private static final String SECOND_PHONE = "13900139000";

    /** Home's venue picker: the venue tapped becomes the current one. */
    private static void chooseOrganization(MainActivity main, String name) {
        // After a venue is tapped, the picker must finish and start
        // OrganizationIntroductionActivity. The test reads that intent but does not run it.
        TestApp.click(main, R.id.main_current_cg);
        ChooseOrganizationActivity choose = TestApp.next(main, ChooseOrganizationActivity.class);
        ListView list = (ListView) choose.findViewById(R.id.activity_choose_organization_lv);
        waitForRow(list, name);
        clickRow(list, name);
        assertTrue(choose.isFinishing());
        assertEquals(OrganizationIntroductionActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    private static ClassManageActivity classManage(MainActivity main) {
        // Opens class management from the Home header entry, for whichever venue is current.
        TestApp.click(main, R.id.fragment_main_1_header_bjgl_fl);
        return TestApp.next(main, ClassManageActivity.class);
    }

    /** Taps an option of a question (its row toggles the box). */
    private static void choose(ExpandableListView questions, int question, int option) {
        ExpandableListAdapter adapter = questions.getExpandableListAdapter();
        // A null convertView makes the adapter build a fresh row for that question and option.
        View row = adapter.getChildView(question, option, false, null, questions);
        row.findViewById(R.id.adapter_start_evaluate_child_item_ll).performClick();
    }

    /** The "+" tile (the grid's last), then a choice of the picture sheet. */
    private static void pick(GridView photos, int choice) {
        // The "+" tile is always at the end, index count - 1, and the same value is passed as the
        // click's position and id.
        int last = photos.getAdapter().getCount() - 1;
        photos.performItemClick(photos.getAdapter().getView(last, null, photos), last, last);
        // Taps the chosen entry in the picture sheet popup, then idles so the started intent or
        // toast is posted before the caller checks.
        popup().getContentView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForPhotos(final GridView photos, final int tiles) {
        TestApp.waitFor(tiles + " tiles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter's count includes the "+" tile.
                return photos.getAdapter().getCount() == tiles;
            }
        });
    }

    private static List<ObjectNode> scoresOf(long userId, long testId) {
        List<ObjectNode> out = new ArrayList<ObjectNode>();
        // Keeps every stored score for this user and test, in the store's row order.
        for (ObjectNode s : TestApp.server().store().rows("testScores")) {
            if (s.path("user_id").asLong() == userId && s.path("test_id").asLong() == testId) {
                out.add(s);
            }
        }
        return out;
    }

    private static ObjectNode taskResult(long userId, long taskId) {
        // Returns the first matching hand-in and fails the test if there is none.
        for (ObjectNode r : TestApp.server().store().rows("taskResults")) {
            if (r.path("user_id").asLong() == userId && r.path("task_id").asLong() == taskId) {
                return r;
            }
        }
        throw new AssertionError("nothing handed in for task " + taskId);
    }

    /** What the media store answers for a picked image: its file path in the DATA column. */
    private static final class PathCursor extends BaseCursor {
        /**
         * The absolute path of the temp JPEG that every query answers with.
         */
        private final String path;

        PathCursor(String path) {
            this.path = path;
        }

        @Override
        public boolean moveToFirst() {
            // Always reports a first row, so a picked image is never seen as missing.
            return true;
        }

        @Override
        public int getColumnIndex(String columnName) {
            // Only the DATA column exists, at index 0; every other name gives -1.
            return MediaStore.Images.Media.DATA.equals(columnName) ? 0 : -1;
        }

        @Override
        public String getString(int columnIndex) {
            // Ignores the index and returns the path for any column.
            return path;
        }

        /**
         * Holds no resources, so closing does nothing.
         */
        @Override
        public void close() {
        }
    }
}
