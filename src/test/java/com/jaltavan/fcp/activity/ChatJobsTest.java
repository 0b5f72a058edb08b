/*
 * Robolectric tests that drive the logged-in app from MainActivity through its tabs. The first
 * sends a question to an expert from the Mine tab, checks that the chat tab lists the conversation
 * and reopens it, then logs out from Settings and checks that the chat client has no current user.
 * The second opens the live room from Home and checks the IM account and the notification entrance
 * set during login. TestApp supplies login, clicks, hand-off to the next started activity and
 * polling. Three private helpers read visible text, find a view by type and find a tab fragment.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.fragment.MainFragment3;
import com.jaltavan.fcp.fragment.MainFragment4;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.netease.nim.chatroom.demo.education.activity.EnterRoomActivity;
import com.netease.nim.chatroom.demo.im.activity.WelcomeActivity;
import com.netease.nim.chatroom.demo.im.config.AuthPreferences;
import com.netease.nim.chatroom.demo.im.config.UserPreferences;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The chat tab (Hyphenate stand-in) and the live room (NetEase stand-in), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Test
    public void chatTabListsAConversationOpensItAndLogoutLogsChatOut() {
        // The timestamp makes the question unique to this run, so the text checks and the endsWith
        // match below cannot hit a conversation left over from an earlier run.
        String question = "孩子最近不爱说话 " + System.currentTimeMillis();
        MainActivity main = TestApp.login();

        // a chat begins at Mine's expert entry (with the venue chosen earlier on Home; its expert is 1)
        Organization venue = new Organization();
        // The venue is stored in preferences before the Mine tab is opened, so it is already there
        // when the expert screen loads.
        venue.setId(1);
        venue.setExpert_id(1);
        PreferenceHelper.setChoosedOrganization(main, venue);
        TestApp.click(main, R.id.activity_main_btn4_ll);
        // performClick returns true only when a click listener ran, so this fails if the entry has
        // no handler.
        assertTrue(tab(main, MainFragment4.class).getView().findViewById(R.id.fragment_main_4_wzj_ll).performClick());
        final ExpertQAActivity expert = TestApp.next(main, ExpertQAActivity.class);
        // A non-empty nickname shows that the expert's data has arrived; asking before that could
        // run without an expert.
        TestApp.waitFor("the expert", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.text(expert, R.id.activity_expert_qa_nickname).length() > 0;
            }
        });
        TestApp.click(expert, R.id.activity_expert_qa_ljtw);
        ChatActivity chat = TestApp.next(expert, ChatActivity.class);
        // find returns the first match in depth-first order, so this relies on the message box and
        // the send button being the first EditText and the first Button in the chat window.
        find(chat.getWindow().getDecorView(), EditText.class).setText(question);
        assertTrue(find(chat.getWindow().getDecorView(), Button.class).performClick());
        assertShows(chat.getWindow().getDecorView(), "我：" + question);
        // The chat screen is closed so that Main is the screen in front again.
        chat.finish();

        // back on Main (it resumes), the chat tab lists the conversation under the expert's name; it opens again
        TestApp.click(main, R.id.activity_main_btn3_ll);
        View conversations = tab(main, MainFragment3.class).getView();
        // Pausing and then resuming Main plays the return from the chat, so whatever Main
        // refreshes on resume runs before the list is read.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(main);
        host.callActivityOnResume(main);
        assertShows(conversations, "陈教授：" + question);
        ListView list = find(conversations, ListView.class);
        // Each row whose item's string form ends with the unique question is clicked; in normal
        // runs that is exactly one row.
        for (int row = 0; row < list.getCount(); row++) {
            if (String.valueOf(list.getItemAtPosition(row)).endsWith(question)) {
                // No row view is passed; the position doubles as the id.
                list.performItemClick(null, row, row);
            }
        }
        chat = TestApp.next(main, ChatActivity.class);
        assertShows(chat.getWindow().getDecorView(), "我：" + question);

        // logging out in Settings logs the chat client out too
        assertNotNull(EMClient.getInstance().getCurrentUser());
        assertTrue(tab(main, MainFragment4.class).getView().findViewById(R.id.fragment_main_4_sz_ll).performClick());
        SettingActivity settings = TestApp.next(main, SettingActivity.class);
        TestApp.click(settings, R.id.activity_setting_tcdl);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm before the login screen is expected.
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.next(settings, LoginActivity.class);
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void homeRoomIconOpensTheRoomAfterTheImLoginAndTheNotificationEntranceIsSet() {
        MainActivity main = TestApp.login();
        // The app login also stored the IM account used by the room screens.
        assertEquals("parent1", AuthPreferences.getUserAccount());
        TestApp.click(main, R.id.fragment_main_1_header_tzgg_iv);
        TestApp.next(main, EnterRoomActivity.class);

        Class<?> entrance = UserPreferences.getStatusConfig().notificationEntrance;
        assertEquals(WelcomeActivity.class, entrance);
    }

    /**
     * Idles the main looper so pending UI updates are drawn first. On failure, the whole shown
     * text becomes the assertion message.
     */
    private static void assertShows(View screen, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        String shown = TestApp.visibleTexts(screen);
        assertTrue(shown, shown.contains(text));
    }

    /**
     * Pre-order depth-first search: the view itself if it matches, then each child subtree in
     * order. Returns null when nothing matches, which then fails at the caller's use.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches Main's support fragment manager and throws AssertionError, so a missing tab reads
     * as a test failure instead of a NullPointerException.
     */
    private static Fragment tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
