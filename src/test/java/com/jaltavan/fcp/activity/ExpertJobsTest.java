/*
 * Drives the expert question and rating screens with Robolectric after logging in as the default
 * test user. One test asks from the Home entry and follows the question into the chat screen. One
 * submits a rating from the Mine tab and reads back the row the server stored. One checks the
 * toasts and finishing screens when no organization is chosen, and when the chosen organization
 * names an expert that does not exist. The organization is chosen through another test class's
 * helper.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RatingBar;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ask the chosen organization's expert (chat stand-in) and rate the expert, from Home and Mine. */
@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest {

    @Test
    public void askTheExpertInTheChat() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        ActivityCourseJobsTest.choose(main, 0);
        // The Home header is filled after login, so its expert entry is waited for.
        TestApp.waitFor("the Home entry", () -> main.findViewById(R.id.fragment_main_1_header_zjjd_fl) != null);
        TestApp.click(main, R.id.fragment_main_1_header_zjjd_fl);
        ExpertQAActivity expert = TestApp.next(main, ExpertQAActivity.class);
        // The expert's name arrives from the server, so the screen is read only once it is shown.
        TestApp.waitFor("the expert", () -> TestApp.text(expert, R.id.activity_expert_qa_nickname).equals("陈教授"));
        assertEquals("儿童心理学教授，从事家庭教育研究二十年。", TestApp.text(expert, R.id.activity_expert_qa_desk));
        // The online status line stays empty for this expert.
        assertEquals("", TestApp.text(expert, R.id.activity_expert_qa_online_status));
        TestApp.type(expert, R.id.activity_expert_qa_et, "孩子入园总哭怎么办？");
        // The counter reads 90 once the 10-character question is typed.
        assertEquals("90", TestApp.text(expert, R.id.activity_expert_qa_num));
        TestApp.click(expert, R.id.activity_expert_qa_ljtw);
        // Asking closes the question screen and starts the chat.
        assertTrue(expert.isFinishing());
        String chat = TestApp.visibleTexts(TestApp.next(expert, ChatActivity.class).getWindow().getDecorView());
        // The chat's texts begin with the expert's name, then the sent question prefixed with 我：.
        assertTrue(chat, chat.startsWith("陈教授 | 我：孩子入园总哭怎么办？"));
    }

    @Test
    public void rateTheExpert() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        ActivityCourseJobsTest.choose(main, 0);
        // The Mine tab's expert entry opens the same question screen as Home.
        TestApp.click(main, R.id.activity_main_btn4_ll);
        TestApp.click(main, R.id.fragment_main_4_wzj_ll);
        ExpertQAActivity expert = TestApp.next(main, ExpertQAActivity.class);
        TestApp.waitFor("the expert", () -> TestApp.text(expert, R.id.activity_expert_qa_nickname).equals("陈教授"));
        TestApp.click(expert, R.id.activity_expert_qa_wypj);
        EvaluateExpertActivity rate = TestApp.next(expert, EvaluateExpertActivity.class);
        // An empty submit is stopped by the form with a toast.
        TestApp.click(rate, R.id.activity_evaluate_expert_submit);
        assertEquals("请输入内容", TestApp.lastToast());
        ((RatingBar) rate.findViewById(R.id.activity_evaluate_expert_rb1)).setRating(3);
        ((RatingBar) rate.findViewById(R.id.activity_evaluate_expert_rb2)).setRating(4);
        TestApp.type(rate, R.id.activity_evaluate_expert_et, "回答很耐心");
        // The store's list is read before the submit, so the new row is the one at the old size.
        List<ObjectNode> rated = TestApp.server().store().rows("expertEvaluates");
        int before = rated.size();
        TestApp.click(rate, R.id.activity_evaluate_expert_submit);
        TestApp.waitFor("the rating", () -> "操作成功".equals(TestApp.lastToast()));
        assertTrue(rate.isFinishing());
        // The row appended by this submit.
        ObjectNode stored = rated.get(before);
        // The profession score reads 5.0 though only the first two bars were set here.
        assertEquals("1 回答很耐心 3.0 4.0 5.0", stored.path("expert_id").asText() + " " + stored.path("evaluate_desc").asText() + " "
                + stored.path("respond_score").asText() + " " + stored.path("service_score").asText() + " " + stored.path("profession_score").asText());
    }

    @Test
    public void withoutOrganizationOrExpertThereIsNoOneToAsk() {
        MainActivity main = TestApp.login(TestApp.PHONE);
        // With no organization chosen, the Mine entry only shows a toast and starts nothing.
        TestApp.click(main, R.id.activity_main_btn4_ll);
        TestApp.click(main, R.id.fragment_main_4_wzj_ll);
        assertEquals("未选择专家", TestApp.lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Home's entry does start the screen, but it finishes at once with its own toast.
        TestApp.click(main, R.id.activity_main_btn1_ll);
        TestApp.click(main, R.id.fragment_main_1_header_zjjd_fl);
        assertTrue(TestApp.next(main, ExpertQAActivity.class).isFinishing());
        assertEquals("未选择机构", TestApp.lastToast());

        // The first organization is chosen while its expert_id is 999. The finally block restores
        // 1 even if choosing fails, so other tests keep the seeded expert.
        ObjectNode org = TestApp.server().store().rows("institutions").get(0);
        org.put("expert_id", 999);
        try {
            ActivityCourseJobsTest.choose(main, 0);
        } finally {
            org.put("expert_id", 1);
        }
        TestApp.click(main, R.id.fragment_main_1_header_zjjd_fl);
        ExpertQAActivity expert = TestApp.next(main, ExpertQAActivity.class);
        // The screen finishes after the server's answer, with the toast below.
        TestApp.waitFor("the answer", () -> expert.isFinishing());
        assertEquals("没有该专家", TestApp.lastToast());
    }
}
