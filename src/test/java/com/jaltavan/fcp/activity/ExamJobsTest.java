/*
 * Drives the exam screens with Robolectric against the test server's store. Before each test a
 * score row for the second seed user is added, and after the test it is removed, so one test reads
 * 已测 for that user. One test opens the exam system from Home and checks which of the three tabs
 * list which tests. The other chooses the first organization, builds the parent and student
 * evaluation screens directly, then recreates them. The helpers read a tab as the joined visible
 * texts of the n-th fragment's list, and pick a row's status out of that text.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The exam system from Home (练习/测评/已完成) and the parent/student test lists of the chosen organization. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    /** The second seed user. */
    private static final String PHONE = "13900139000";

    private ObjectNode done;

    /** The second user has done the student test 2 (taken out again after the test). */
    @Before
    public void doneStudentTest() {
        // The first seeded score is copied, so all its other fields stay as seeded.
        List<ObjectNode> scores = TestApp.server().store().rows("testScores");
        // The id is 100 plus the row count (3 rows give 103). The user_id is looked up from the
        // phone, not written as a number.
        done = scores.get(0).deepCopy().put("id", 100 + scores.size()).put("user_id", TestApp.server().store().userByMobile(PHONE).path("id").asLong());
        scores.add(done);
    }

    @After
    public void forget() {
        // Takes the added row out of the shared store again, so the next test starts from the
        // seeded scores.
        TestApp.server().store().rows("testScores").remove(done);
    }

    @Test
    public void examSystemTabsOpenATest() {
        MainActivity main = TestApp.login(PHONE);
        // The Home header is filled after login, so the entry is waited for before it is clicked.
        TestApp.waitFor("the Home entry", () -> main.findViewById(R.id.fragment_main_1_header_ksxt_fl) != null);
        TestApp.click(main, R.id.fragment_main_1_header_ksxt_fl);
        KSXTActivity exams = TestApp.next(main, KSXTActivity.class);
        assertEquals("考试系统", TestApp.text(exams, R.id.layout_daohanglan_title));
        // Waits until both the first and the third tab have rows before any tab is read.
        TestApp.waitFor("the tabs", () -> page(exams, 0).contains("安全常识练习") && page(exams, 2).contains("儿童专注力测评"));
        // Tab 1 shows both evaluation tests with their status, while the practice test appears
        // only on tab 0.
        assertEquals("已测", status(page(exams, 1), "儿童专注力测评"));
        assertEquals("未测", status(page(exams, 1), "家庭教育方式测评"));
        assertFalse(page(exams, 1).contains("安全常识练习"));
        assertFalse(page(exams, 2).contains("家庭教育方式测评"));

        // Only the position reaches the item listener here, because the view is null and the id is
        // 0. Position 1 opens the practice test.
        list(exams, 0).performItemClick(null, 1, 0);
        EvaluationDetailActivity detail = TestApp.next(exams, EvaluationDetailActivity.class);
        assertEquals("安全常识练习", TestApp.text(detail, R.id.activity_evaluation_detail_name));
    }

    @Test
    public void parentAndStudentTestsOfTheChosenOrganization() {
        // The evaluation screens are then built directly by Robolectric rather than reached
        // through the app's menus.
        ActivityCourseJobsTest.choose(TestApp.login(PHONE), 0);
        ActivityController<PatriarchEvaluationActivity> parentScreen = Robolectric.buildActivity(PatriarchEvaluationActivity.class).setup();
        PatriarchEvaluationActivity parent = parentScreen.get();
        assertEquals("在线测评", TestApp.text(parent, R.id.layout_daohanglan_title));
        // Also waits for the latest dialog to close, so the tabs are read after loading ends.
        TestApp.waitFor("the three parent lists", () -> page(parent, 1).contains("家庭教育方式测评") && !ShadowDialog.getLatestDialog().isShowing());
        String all = page(parent, 0);
        assertEquals("未测", status(all, "家庭教育方式测评"));
        // The page text is the failure message, so a failing run shows what the tab held.
        assertTrue(all, all.contains("安全常识练习") && !all.contains("儿童专注力测评"));
        assertFalse(page(parent, 2).contains("测评"));

        ActivityController<StudentEvaluationActivity> studentScreen = Robolectric.buildActivity(StudentEvaluationActivity.class).setup();
        StudentEvaluationActivity student = studentScreen.get();
        assertEquals("学生测评", TestApp.text(student, R.id.layout_daohanglan_title));
        TestApp.waitFor("the student tests", () -> page(student, 2).contains("儿童专注力测评"));
        assertEquals("已测", status(page(student, 2), "儿童专注力测评"));
        assertTrue(page(student, 0).contains("儿童专注力测评") && !page(student, 0).contains("家庭教育方式测评"));
        assertFalse(page(student, 1).contains("儿童专注力测评"));
        list(student, 2).performItemClick(null, 1, 0);
        assertEquals("儿童专注力测评", TestApp.text(TestApp.next(student, EvaluationDetailActivity.class), R.id.activity_evaluation_detail_name));

        // The system recreates the screens: the tabs keep their rows, and a refresh keeps its status
        assertTrue(page(studentScreen.recreate().get(), 2).contains("儿童专注力测评"));
        PatriarchEvaluationActivity again = parentScreen.recreate().get();
        assertTrue(page(again, 1).contains("家庭教育方式测评"));
        // Points the added score row at test 1 in place. After the pull-down on the recreated
        // parent screen, tab 1 must drop the parent test.
        done.put("test_id", 1);
        ShopJobsTest.pullDown(list(again, 1));
        TestApp.waitFor("the refreshed 未完成 tab", () -> !page(again, 1).contains("家庭教育方式测评"));
    }

    /**
     * Tab n is the n-th fragment of the support manager, so fragments must be added in tab order.
     * The parent list id is tried first, then the student one.
     */
    private static ListView list(FragmentActivity screen, int n) {
        android.view.View page = screen.getSupportFragmentManager().getFragments().get(n).getView();
        ListView parents = page.findViewById(R.id.fragment_patriarch_evaluation_lv);
        return parents != null ? parents : page.findViewById(R.id.fragment_student_evaluation_lv);
    }

    /** What the n-th tab shows. */
    private static String page(FragmentActivity screen, int n) {
        // The list's visible texts, joined with " | ".
        return TestApp.visibleTexts(list(screen, n));
    }

    /** The status a tab's row of this test shows (a row reads name | 发布时间:date | status). */
    private static String status(String page, String test) {
        // The appended space lets a trailing " |" split off as well. For "测评A | 发布时间:d | 已测 |",
        // the parts are [测评A, 发布时间:d, 已测].
        List<String> parts = java.util.Arrays.asList((page + " ").split(" \\| "));
        // Two steps past the name, skipping the date, gives the status ("已测" in the example
        // above).
        return parts.get(parts.indexOf(test) + 2);
    }
}
