/*
 * Registers a user by phone number and SMS code. sendVerifyCode validates the number, asks
 * GeneratedAccountService to send a code and on success starts a sixty-second countdown that
 * blocks resending; regist validates both fields and posts them. A successful registration starts
 * a login to the Hyphenate chat client with the returned user, opens EditPasswordActivity with
 * TYPE_REGIST and finishes this screen. The countdown comes from a thread obtained from
 * MyApplication, and this activity attaches to it only between onResume and onPause.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.UserInfo;
import com.jaltavan.fcp.helpers.EaseUserHelper;
import com.jaltavan.fcp.service.GeneratedAccountService;
import com.jaltavan.fcp.utils.ThreadUtil;
import com.jaltavan.fcp.utils.TimeCounter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.AndroidUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.RegexUtils;

import net.qingtian.dialog.DialogUtil;

public class RegistActivity extends BaseActivity implements View.OnClickListener, TimeCounter.Plug {

    private EditText activity_regist_et1;

    private EditText activity_regist_et2;

    private TextView activity_regist_send_verify_code;

    /**
     * Created once in onCreate and started only after the code request succeeds; its ticks come
     * back through onTick and onFinish below.
     */
    private TimeCounter timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        // Sixty seconds counted in one-second steps, driven by the countdown thread obtained from
        // MyApplication.
        timer = new TimeCounter(MyApplication.getInstance().getMyCountDownThread(), 60 * 1000L, 1000L);

    }

    private void initView() {
        setContentView(R.layout.activity_regist);
        activity_regist_et1 = (EditText) findViewById(R.id.activity_regist_et1);
        activity_regist_et2 = (EditText) findViewById(R.id.activity_regist_et2);
        activity_regist_send_verify_code = (TextView) findViewById(R.id.activity_regist_send_verify_code);

    }

    private void initEvent() {
        findViewById(R.id.activity_regist_send_verify_code).setOnClickListener(this);
        findViewById(R.id.activity_regist_regist).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_regist_send_verify_code:
                sendVerifyCode();
                break;
            case R.id.activity_regist_regist:
                regist();
                break;
            default:
                break;

        }
    }

    /**
     * Checks run in the order empty, then format, so an empty field reports only the empty
     * message; the keyboard is hidden and a non-cancelable dialog shown before the request.
     */
    private void sendVerifyCode() {
        String phoneStr = activity_regist_et1.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            DialogUtil.showToast(RegistActivity.this, "手机号码不能为空");
        } else if (!RegexUtils.isMobileNum(phoneStr)) {
            DialogUtil.showToast(RegistActivity.this, "手机号码格式不正确");
        } else {
            AndroidUtil.hideSoftInput(this, null);
            showProgressDialog(this, "操作进行中...", false, false);
            // On success the timer starts, which disables the send button through onTick; on
            // failure the server's message is shown and the button stays usable.
            new GeneratedAccountService().postSendVerifyCode(phoneStr, "0", new SimpleServiceCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    closeProgressDialog();
                    timer.start();
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(RegistActivity.this, showMessage);
                }
            });
        }
    }

    private void regist() {
        String phoneStr = activity_regist_et1.getText().toString().trim();
        final String smsCode = activity_regist_et2.getText().toString().trim();

        // Validation order is empty phone, empty code, then phone format; the first failing check
        // shows its toast and nothing is sent.
        if (TextUtils.isEmpty(phoneStr)) {
            DialogUtil.showToast(RegistActivity.this, "手机号码不能为空");
        } else if (TextUtils.isEmpty(smsCode)) {
            DialogUtil.showToast(RegistActivity.this, "验证码不能为空");
        } else if (!RegexUtils.isMobileNum(phoneStr)) {
            DialogUtil.showToast(RegistActivity.this, "手机号码格式不正确");
        } else {
            AndroidUtil.hideSoftInput(this, null);
            showProgressDialog(this, "操作进行中...", false, false);
            new GeneratedAccountService().postRegist(phoneStr, smsCode, new SimpleServiceCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo o) {
                    closeProgressDialog();
                    // hxLogin only starts the chat login, so the toast, the password screen and
                    // finish() run without waiting for it; its callbacks still reach this activity
                    // through runOnUiThread.
                    hxLogin(o);
                    DialogUtil.showToast(RegistActivity.this, "注册成功");
                    Intent intent = new Intent(RegistActivity.this, EditPasswordActivity.class);
                    intent.putExtra("TYPE", "TYPE_REGIST");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(RegistActivity.this, showMessage);
                }
            });
        }
    }

    /**
     * login hx
     * @param userInfo
     */
    private void hxLogin(final UserInfo userInfo){
        LogUtil.e("登录环信，id："+userInfo.getUser_id());
        // Logs in with the user id as the account and that id with a fixed prefix as the password.
        EMClient.getInstance().login(userInfo.getUser_id(), "pwd"+userInfo.getUser_id(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // All follow-up work runs on the UI thread: the user becomes current first, then
                // stored groups and conversations are loaded, the application is told of the
                // login, and the user's name and avatar are saved for chat display.
                RegistActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserHolder.getInstance().setCurrentUserInfo(userInfo, true);
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        MyApplication.getInstance().onLogin();
                        EaseUserHelper.saveEaseUser(String.valueOf(userInfo.getUser_id()), userInfo.getParents_name(), userInfo.getImg_url());
                        closeProgressDialog();
                        LogUtil.d("登录聊天服务器成功！");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                ThreadUtil.isMainThread(LoginActivity.class.getSimpleName());
            }

            @Override
            public void onError(int code, String message) {
                ThreadUtil.isMainThread(LoginActivity.class.getSimpleName());
                LogUtil.e("登录聊天服务器失败！code:" + code + ",message:" + message);
                RegistActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed chat login only shows a toast; the registration itself has
                        // already succeeded on the server.
                        DialogUtil.showToast(RegistActivity.this, "登录聊天系统失败");
                        closeProgressDialog();
                    }
                });
            }
        });
    }

    @Override
    public void onFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restores the label and clickability when the countdown ends, letting the user
                // request a new code.
                activity_regist_send_verify_code.setText("发送验证码");
                activity_regist_send_verify_code.setClickable(true);
            }
        });
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Seconds left come from whole-second division, e.g. 59400 ms shows 59;
                // clickability is turned off on every tick, so the button stays disabled
                // throughout the count.
                activity_regist_send_verify_code.setText(millisUntilFinished / 1000 + "秒后重发");
                activity_regist_send_verify_code.setClickable(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hooking on resume and unhooking on pause means ticks reach this screen only while it is
        // in the foreground; the null check guards against a timer not yet created.
        if (timer != null) {
            timer.hook(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.unhook(this);
        }
    }
}
