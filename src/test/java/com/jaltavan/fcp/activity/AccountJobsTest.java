package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.Store;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hyphenate.chat.EMClient;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.UserHolder;
import com.netease.nim.chatroom.demo.im.config.AuthPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** Logging in (SMS code, password), registering, setting and resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** MD5 of "abc123", as the app sends and the server keeps a password. */
    private static final String ABC123 = "e99a18c428cb38d5f260853678922e03";

    /**
     * Static counter behind freePhone. It only grows, so each call begins past the numbers already
     * tried and avoids handing out the same phone twice.
     */
    private static int seq;

    @Test
    public void logInWithPhoneAndSmsCode() {
        // A user made here has no password, so only the SMS-code path can log it in.
        String phone = newUser("短信家长");
        String id = TestApp.server().store().userByMobile(phone).path("id").asText();
        LoginActivity login = (LoginActivity) TestApp.launch();
        TestApp.type(login, R.id.activity_login_dtmmdl_et1, phone);
        String code = sendCode(login, R.id.activity_login_dtmmdl_send_verify_code, phone);
        TextView send = login.findViewById(R.id.activity_login_dtmmdl_send_verify_code);
        // The send button shows a countdown and is not clickable while it runs.
        TestApp.waitFor("the countdown", () -> send.getText().toString().endsWith("秒后重发"));
        assertFalse(send.isClickable());
        // Advancing the shadow clock 61 seconds lets the countdown finish without real waiting.
        // The next wait then sees the button's reset text.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        TestApp.waitFor("the countdown's end", () -> send.getText().toString().equals("重新验证"));

        TestApp.type(login, R.id.activity_login_dtmmdl_et2, code);
        TestApp.click(login, R.id.activity_login_login);
        MainActivity main = started(login, MainActivity.class);
        // After login, both chat SDKs must be signed in: Hyphenate with the server's user id, and
        // the NIM preferences with "parent" plus that id (for example, id 12 gives parent12).
        assertEquals(id, EMClient.getInstance().getCurrentUser());
        assertEquals("parent" + id, AuthPreferences.getUserAccount());
        TestApp.click(main, R.id.activity_main_btn4_ll);
        assertEquals("短信家长", TestApp.text(main, R.id.fragment_main_4_header_nickname));
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = (LoginActivity) TestApp.launch();
        TestApp.click(login, R.id.activity_login_btn2_ll);
        // Switching to password login hides the SMS-code form, so typing below goes into the
        // password fields.
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_dtmmdl_ll).getVisibility());
        // The test relies on a server account with this phone and the password abc123, whose
        // nickname shows on the fourth tab.
        TestApp.type(login, R.id.activity_login_ptmmdl_et1, "13900139000");
        TestApp.type(login, R.id.activity_login_ptmmdl_et2, "abc123");
        TestApp.click(login, R.id.activity_login_login);
        MainActivity main = started(login, MainActivity.class);
        TestApp.click(main, R.id.activity_main_btn4_ll);
        assertEquals("李爸爸", TestApp.text(main, R.id.fragment_main_4_header_nickname));
    }

    @Test
    public void registerThenSetTheFirstPassword() {
        String phone = freePhone();
        LoginActivity login = (LoginActivity) TestApp.launch();
        // This link opens the registration screen.
        TestApp.click(login, R.id.activity_login_cjxdym);
        RegistActivity regist = TestApp.next(login, RegistActivity.class);
        TestApp.type(regist, R.id.activity_regist_et1, phone);
        TestApp.type(regist, R.id.activity_regist_et2, sendCode(regist, R.id.activity_regist_send_verify_code, phone));
        TestApp.click(regist, R.id.activity_regist_regist);
        // A successful registration goes straight to the password screen titled for a first
        // password, not to Main.
        EditPasswordActivity password = started(regist, EditPasswordActivity.class);
        assertEquals("注册成功", TestApp.lastToast());
        assertEquals("设置密码", TestApp.text(password, R.id.layout_daohanglan_title));

        TestApp.type(password, R.id.activity_edit_password_et1, phone);
        setPassword(password, phone);
        started(password, MainActivity.class);
        // Reaching Main after the first password also finishes the login screen underneath it.
        assertTrue(login.isFinishing());
        // The server keeps the MD5 digest that the app sent, so the stored value is compared with
        // ABC123, not with the plain text.
        assertEquals(ABC123, TestApp.server().store().userByMobile(phone).path("password").asText());
        assertTrue(UserHolder.getInstance().isLogined());
    }

    @Test
    public void resetAForgottenPassword() {
        String phone = newUser("忘记密码");
        LoginActivity login = (LoginActivity) TestApp.launch();
        TestApp.click(login, R.id.activity_login_wjmm);
        EditPasswordActivity password = TestApp.next(login, EditPasswordActivity.class);
        assertEquals("修改密码", TestApp.text(password, R.id.layout_daohanglan_title));
        TestApp.type(password, R.id.activity_edit_password_et1, phone);
        setPassword(password, phone);
        // After a reset, the password screen closes itself instead of opening another screen.
        TestApp.waitFor("the screen to close", password::isFinishing);
        assertEquals(ABC123, TestApp.server().store().userByMobile(phone).path("password").asText());
    }

    @Test
    public void changeThePasswordFromTheProfile() {
        String phone = newUser("改密码");
        MainActivity main = TestApp.login(phone);
        TestApp.click(main, R.id.activity_main_btn4_ll);
        TestApp.click(main, R.id.fragment_main_4_header_editor);
        ProfileActivity profile = TestApp.next(main, ProfileActivity.class);
        TestApp.click(profile, R.id.activity_profile_ll3);
        EditPasswordActivity password = TestApp.next(profile, EditPasswordActivity.class);
        // Opened from the profile, the password screen already has the logged-in phone filled in.
        assertEquals(phone, TestApp.text(password, R.id.activity_edit_password_et1));
        setPassword(password, phone);
        TestApp.waitFor("the screen to close", password::isFinishing);
        assertEquals(ABC123, TestApp.server().store().userByMobile(phone).path("password").asText());
    }

    @Test
    public void loginChecksPhoneCodeAndPassword() {
        String phone = newUser("输错");
        LoginActivity login = (LoginActivity) TestApp.launch();
        // Each invalid attempt below is rejected on the phone with a toast, before any request is
        // made. The checks are: empty phone, a ten-digit phone, and a missing code.
        TestApp.click(login, R.id.activity_login_dtmmdl_send_verify_code);
        assertEquals("手机号码不能为空", TestApp.lastToast());
        TestApp.type(login, R.id.activity_login_dtmmdl_et1, "1380013800");
        TestApp.click(login, R.id.activity_login_dtmmdl_send_verify_code);
        assertEquals("手机号码格式不正确", TestApp.lastToast());
        TestApp.type(login, R.id.activity_login_dtmmdl_et1, phone);
        TestApp.click(login, R.id.activity_login_login);
        assertEquals("手机号和验证码不得为空", TestApp.lastToast());
        String code = sendCode(login, R.id.activity_login_dtmmdl_send_verify_code, phone);
        // Changes only the first digit so the code is certainly wrong: 482913 becomes 082913, and
        // 082913 becomes 182913.
        TestApp.type(login, R.id.activity_login_dtmmdl_et2, code.startsWith("0") ? "1" + code.substring(1) : "0" + code.substring(1));
        TestApp.click(login, R.id.activity_login_login);
        TestApp.waitFor("the wrong code's message", () -> "验证码错误".equals(TestApp.lastToast()));

        TestApp.click(login, R.id.activity_login_btn2_ll);
        TestApp.click(login, R.id.activity_login_login);
        assertEquals("手机号和密码不得为空", TestApp.lastToast());
        TestApp.type(login, R.id.activity_login_ptmmdl_et1, "13900139000");
        TestApp.type(login, R.id.activity_login_ptmmdl_et2, "654321");
        TestApp.click(login, R.id.activity_login_login);
        TestApp.waitFor("the wrong password's message", () -> "密码错误".equals(TestApp.lastToast()));
        // None of the failed attempts started a screen, and the user stays logged out.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(UserHolder.getInstance().isLogined());
    }

    @Test
    public void passwordScreenChecksCodeAndRepeatedPassword() {
        LoginActivity login = (LoginActivity) TestApp.launch();
        TestApp.click(login, R.id.activity_login_wjmm);
        EditPasswordActivity password = TestApp.next(login, EditPasswordActivity.class);
        TestApp.type(password, R.id.activity_edit_password_et1, TestApp.PHONE);
        // The three submits check in order a missing code, a missing password and two different
        // passwords. Each step fills only the field the previous toast asked for.
        TestApp.click(password, R.id.activity_edit_password_submit);
        assertEquals("验证码不能为空", TestApp.lastToast());
        TestApp.type(password, R.id.activity_edit_password_et2, "123456");
        TestApp.click(password, R.id.activity_edit_password_submit);
        assertEquals("密码不能为空", TestApp.lastToast());
        TestApp.type(password, R.id.activity_edit_password_et3, "abc123");
        TestApp.type(password, R.id.activity_edit_password_et4, "abc124");
        TestApp.click(password, R.id.activity_edit_password_submit);
        assertEquals("两个密码不一致", TestApp.lastToast());
        assertFalse(password.isFinishing());
    }

    /** Sends a code from the screen (its phone already typed) and returns the new code the server made. */
    static String sendCode(Activity screen, int button, String phone) {
        // The code held before the click lets the wait tell a fresh code apart from one this phone
        // already had.
        String before = TestApp.server().lastCode(phone);
        TestApp.click(screen, button);
        TestApp.waitFor("a new SMS code", () -> TestApp.server().lastCode(phone) != null && !TestApp.server().lastCode(phone).equals(before));
        return TestApp.server().lastCode(phone);
    }

    /** The password screen (phone filled in): code, "abc123" twice, submit; waits for "操作成功". */
    private static void setPassword(EditPasswordActivity password, String phone) {
        // Requests a code from the password screen itself, so the server is asked with the phone
        // already in the first field.
        TestApp.type(password, R.id.activity_edit_password_et2, sendCode(password, R.id.activity_edit_password_send_verify_code, phone));
        TestApp.type(password, R.id.activity_edit_password_et3, "abc123");
        TestApp.type(password, R.id.activity_edit_password_et4, "abc123");
        TestApp.click(password, R.id.activity_edit_password_submit);
        // Success is detected only through the toast, because the caller decides what happens to
        // the screen next.
        TestApp.waitFor("操作成功", () -> "操作成功".equals(TestApp.lastToast()));
    }

    /** Waits until the screen starts the next one, then runs it. */
    static <T extends Activity> T started(Activity from, Class<T> expected) {
        // Peeking leaves the started intent in place for TestApp.next, which consumes it and runs
        // the screen.
        TestApp.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return TestApp.next(from, expected);
    }

    /** A phone number no account has. */
    static String freePhone() {
        Store store = TestApp.server().store();
        String phone;
        do {
            // Fills the last four digits from seq, so seq 1 gives 13600000001. The loop skips any
            // number a user already has.
            phone = String.format("1360000%04d", ++seq);
        } while (store.userByMobile(phone) != null);
        return phone;
    }

    /** A new account on the server (no password yet), as registering leaves it; returns its phone. */
    static String newUser(String name) {
        Store store = TestApp.server().store();
        // Locking the store keeps the max-id scan and the insert together. Without it, two inserts
        // could pick the same id.
        synchronized (store) {
            long id = 0;
            for (ObjectNode user : store.rows("users")) {
                // The next id is one past the largest, so ids 1, 2 and 5 give 6. A row without an
                // id counts as 0.
                id = Math.max(id, user.path("id").asLong());
            }
            ObjectNode user = JsonNodeFactory.instance.objectNode();
            user.put("id", id + 1);
            user.put("mobile", freePhone());
            user.put("parents_name", name);
            // No password field is put, so the row matches a user who registered but never set
            // one.
            user.put("img_url", "");
            store.rows("users").add(user);
            return user.path("mobile").asText();
        }
    }
}
