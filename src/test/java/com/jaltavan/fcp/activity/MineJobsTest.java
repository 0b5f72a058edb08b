/*
 * Runs the Mine tab's screens under Robolectric against the TestApp server, mostly with a fresh
 * account from AccountJobsTest.newUser so changes stay out of other tests. Each test opens a
 * screen from Mine through the profile or setting helpers, acts on it, then checks both the store
 * rows and what the screens show. Because each screen is built on its own, results are handed back
 * by hand with receiveResult, and a screen behind another is refreshed by backTo, which pauses and
 * resumes it. pickPicture stands in for the gallery by writing a PNG and returning its file
 * address.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.helpers.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.RuntimeEnvironment;

/** Mine's profile (avatar, phone, nickname), settings and logout, skins, points and the other tiles. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Test
    public void viewTheProfileAndChangeTheAvatar() throws Exception {
        // A new account starts with no avatar, which the not-loaded assert relies on.
        String phone = AccountJobsTest.newUser("头像家长");
        ProfileActivity profile = profile(TestApp.login(phone));
        assertEquals(phone, TestApp.text(profile, R.id.activity_profile_phone));
        assertEquals("头像家长", TestApp.text(profile, R.id.activity_profile_nicheng));
        ImageView avatar = profile.findViewById(R.id.activity_profile_avator);
        assertFalse(loaded(avatar));

        pickPicture(profile);
        ObjectNode user = TestApp.server().store().userByMobile(phone);
        // The upload finishes on the server's own schedule, so the test polls until the user row
        // gets a non-empty img_url.
        TestApp.waitFor("the new avatar on the server", () -> !user.path("img_url").asText().isEmpty());
        // The stored file must have bytes, not only a name.
        assertTrue(TestApp.server().store().file(user.path("img_url").asText()).length > 0);
        // Each poll moves the clock 50 ms so Picasso's batched delivery can reach the view.
        TestApp.waitFor("the new avatar on screen", () -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50)); // Picasso hands decoded pictures on in batches
            return loaded(avatar);
        });
    }

    @Test
    public void changeThePhoneAndTheNickname() {
        String phone = AccountJobsTest.newUser("旧昵称");
        MainActivity main = TestApp.login(phone);
        ProfileActivity profile = profile(main);
        TestApp.click(profile, R.id.activity_profile_ll2);
        EditPhoneActivity edit = TestApp.next(profile, EditPhoneActivity.class);
        String newPhone = AccountJobsTest.freePhone();
        TestApp.type(edit, R.id.activity_edit_phone_et1, newPhone);
        // sendCode asks for a code for the new number and returns it, so the form gets a code the
        // server accepts.
        TestApp.type(edit, R.id.activity_edit_phone_et2, AccountJobsTest.sendCode(edit, R.id.activity_edit_phone_send_verify_code, newPhone));
        TestApp.click(edit, R.id.activity_edit_phone_submit);
        TestApp.waitFor("the phone change", edit::isFinishing);
        assertEquals("操作成功", TestApp.lastToast());
        // The nickname found under the new number shows the same user row was changed, not a new
        // one made.
        assertEquals("旧昵称", TestApp.server().store().userByMobile(newPhone).path("parents_name").asText());
        // Resuming the profile screen makes it show the new number.
        backTo(profile);
        assertEquals(newPhone, TestApp.text(profile, R.id.activity_profile_phone));

        TestApp.click(profile, R.id.activity_nicheng_ll3);
        // Peeking keeps the intent in the queue for next() and keeps a handle on it for
        // receiveResult below.
        Intent started = shadowOf(profile).peekNextStartedActivity();
        EditNickNameActivity nick = TestApp.next(profile, EditNickNameActivity.class);
        TestApp.type(nick, R.id.activity_et_input_nickname, "新昵称");
        TestApp.click(nick, R.id.activity_edit_nick_submit);
        TestApp.waitFor("the nickname change", nick::isFinishing);
        assertEquals("新昵称", TestApp.server().store().userByMobile(newPhone).path("parents_name").asText());
        // The nickname screen's result code and intent are handed back to the profile screen,
        // which then shows the new name.
        shadowOf(profile).receiveResult(started, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("新昵称", TestApp.text(profile, R.id.activity_profile_nicheng));
        profile.finish();
        // Main is resumed only after the profile screen finishes, as when the user goes back.
        backTo(main);
        assertEquals("新昵称", TestApp.text(main, R.id.fragment_main_4_header_nickname));
    }

    @Test
    public void profileChecksNicknameAndLogsOutAnUnknownSession() throws Exception {
        MainActivity main = TestApp.login(AccountJobsTest.newUser("过期"));
        ProfileActivity profile = profile(main);
        TestApp.click(profile, R.id.activity_nicheng_ll3);
        EditNickNameActivity nick = TestApp.next(profile, EditNickNameActivity.class);
        // A name of spaces only is refused like an empty one, and the screen stays open.
        TestApp.type(nick, R.id.activity_et_input_nickname, "  ");
        TestApp.click(nick, R.id.activity_edit_nick_submit);
        assertEquals("昵称不能为空", TestApp.lastToast());
        assertFalse(nick.isFinishing());

        // The server does not know this token, so the upload in pickPicture is refused with
        // NOT_LOGIN.
        PreferenceHelper.setLoginToken(profile, "a0a0a0a0a0a0a0a0a0a0a0a0a0a0a0a0"); // a session the server does not know
        pickPicture(profile);
        AccountJobsTest.started(profile, LoginActivity.class);
        assertEquals("NOT_LOGIN", TestApp.lastToast());
        // After the refusal the login screen is started, both open screens finish and the session
        // holder is logged out.
        assertTrue(profile.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(UserHolder.getInstance().isLogined());
    }

    @Test
    public void logOutFromTheSettings() {
        MainActivity main = TestApp.login(AccountJobsTest.newUser("退出"));
        SettingActivity setting = setting(main);
        TestApp.click(setting, R.id.activity_setting_tcdl);
        // The latest dialog is the confirm box the logout row opened; its positive button
        // confirms.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出登录吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AccountJobsTest.started(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(UserHolder.getInstance().isLogined());
    }

    @Test
    public void settingsOpenFeedbackAgreementAndAbout() {
        SettingActivity setting = setting(TestApp.login(AccountJobsTest.newUser("设置")));
        // Each row opens its own screen, checked by the title in its navigation bar.
        TestApp.click(setting, R.id.activity_setting_yjfk);
        assertEquals("意见反馈", TestApp.text(TestApp.next(setting, FeedbackActivity.class), R.id.layout_daohanglan_title));
        TestApp.click(setting, R.id.activity_setting_fwxy);
        assertEquals("服务协议", TestApp.text(TestApp.next(setting, ServiceProtocolActivity.class), R.id.layout_daohanglan_title));
        TestApp.click(setting, R.id.activity_setting_gywm);
        assertEquals("关于我们", TestApp.text(TestApp.next(setting, AboutActivity.class), R.id.layout_daohanglan_title));
    }

    @Test
    public void changeTheSkin() {
        MainActivity main = TestApp.login(AccountJobsTest.newUser("换肤"));
        // btn4 shows the Mine tab, whose tiles the next click needs.
        TestApp.click(main, R.id.activity_main_btn4_ll);
        TestApp.click(main, R.id.fragment_main_4_zthf_ll);
        ChangeLooksActivity looks = TestApp.next(main, ChangeLooksActivity.class);
        GridView grid = looks.findViewById(R.id.activity_change_looks_gv);
        // Skin 0 starts in use and skin 3 does not; clicking skin 3's label swaps the two labels.
        assertEquals("已使用", label(grid, 0));
        assertEquals("立即使用", label(grid, 3));
        grid.getChildAt(3).findViewById(R.id.adapter_change_looks_grid_item_tv).performClick();
        // The labels change only after the work the click starts has run, so the test waits.
        TestApp.waitFor("the grid", () -> "已使用".equals(label(grid, 3)));
        assertEquals("立即使用", label(grid, 0));

        looks.finish();
        backTo(main);
        ImageView header = main.findViewById(R.id.fragment_main_4_header_bg);
        // After main resumes, Mine's header uses skin4, the drawable for grid position 3.
        assertEquals(R.drawable.skin4, shadowOf(header.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pointsHonorsGiftsAndExchanges() {
        MainActivity main = TestApp.login(AccountJobsTest.newUser("积分"));
        TestApp.click(main, R.id.activity_main_btn4_ll);
        TestApp.click(main, R.id.fragment_main_4_jf_fl);
        MyIntegralActivity points = TestApp.next(main, MyIntegralActivity.class);
        TestApp.click(points, R.id.activity_my_integral_zjf);
        ListView earn = TestApp.next(points, MakeIntegralActivity.class).findViewById(R.id.activity_make_integral_lv);
        // The earn-points list holds 12 items.
        assertEquals(12, earn.getAdapter().getCount());
        TestApp.click(points, R.id.activity_my_integral_jfgz);
        assertEquals("积分规则", TestApp.text(TestApp.next(points, IntegralRuleActivity.class), R.id.layout_daohanglan_title));

        // Mine stays shown behind the points screen, so its other tiles can be clicked directly.
        TestApp.click(main, R.id.fragment_main_4_ry_fl);
        assertEquals("我的荣誉", TestApp.text(TestApp.next(main, MyHonorActivity.class), R.id.layout_daohanglan_title));
        TestApp.click(main, R.id.fragment_main_4_lb_fl);
        assertEquals("我的礼包", TestApp.text(TestApp.next(main, MyGiftActivity.class), R.id.layout_daohanglan_title));
        TestApp.click(main, R.id.fragment_main_4_dh_fl);
        assertEquals("我的兑换", TestApp.text(TestApp.next(main, MyExchangeActivity.class), R.id.layout_daohanglan_title));
    }

    /**
     * Shows the Mine tab first, since the edit button lives in its header.
     */
    private static ProfileActivity profile(MainActivity main) {
        TestApp.click(main, R.id.activity_main_btn4_ll);
        TestApp.click(main, R.id.fragment_main_4_header_editor);
        return TestApp.next(main, ProfileActivity.class);
    }

    private static SettingActivity setting(MainActivity main) {
        TestApp.click(main, R.id.activity_main_btn4_ll);
        // Shows the Mine tab first, since the settings row lives in it.
        TestApp.click(main, R.id.fragment_main_4_sz_ll);
        return TestApp.next(main, SettingActivity.class);
    }

    /** Avatar row, "from the gallery", and the gallery answers with a picture file. */
    /** A picture that Picasso loaded (it shows the placeholder until then). */
    private static boolean loaded(ImageView view) {
        // Matched by simple class name, so no drawable, the placeholder or any other drawable
        // counts as not loaded.
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    private static void pickPicture(ProfileActivity profile) throws Exception {
        TestApp.click(profile, R.id.activity_profile_ll1);
        // The avatar row opens a popup window, found as the latest one the application shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The second choice is the gallery; performClick returns true only when a listener ran.
        assertTrue(popup.getContentView().findViewById(R.id.popupwindow_pick_second_choice).performClick());
        Intent gallery = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A 40 by 40 red picture written as a PNG to the cache directory stands for the file the
        // gallery returns.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Sends the gallery intent's answer with RESULT_OK and the file's address, which starts
        // the avatar upload.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The user comes back to a screen when the one in front of it closes. */
    private static void backTo(Activity screen) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming runs the screen's resume work again, as when the screen in
        // front of it closes.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        // The condition holds at once, so this does not wait on any state of its own.
        TestApp.waitFor("the screen", () -> true);
    }

    private static String label(GridView grid, int position) {
        // getChildAt counts laid-out children, so position must be a cell that is on screen.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.adapter_change_looks_grid_item_tv)).getText().toString();
    }
}
