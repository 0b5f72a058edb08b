/*
 * Signs a user in by SMS code or by password, then chains two chat-service logins before opening
 * MainActivity. Two tab rows switch which input panel is visible, and login() reads that
 * visibility to choose the mode. A successful account request passes the returned UserInfo to
 * nimLoginServer. Its success calls hxLogin, whose success stores the user and starts
 * MainActivity. Any failure along the chain closes the progress dialog opened in login() and shows
 * a toast. The send-code button is driven by a shared TimeCounter, which calls onTick and onFinish
 * while this activity is hooked to it.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.bean.UserInfo;
import com.jaltavan.fcp.helpers.EaseUserHelper;
import com.jaltavan.fcp.service.GeneratedAccountService;
import com.jaltavan.fcp.utils.ActivityManager;
import com.jaltavan.fcp.utils.MD5Util;
import com.jaltavan.fcp.utils.ThreadUtil;
import com.jaltavan.fcp.utils.TimeCounter;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.AndroidUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.RegexUtils;
import com.netease.nim.chatroom.demo.DemoCache;
import com.netease.nim.chatroom.demo.im.config.AuthPreferences;
import com.netease.nim.chatroom.demo.im.config.UserPreferences;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import net.qingtian.dialog.DialogUtil;

/**
 * Implements TimeCounter.Plug so the countdown can update the send-code button, and
 * OnClickListener for the two tab rows and the send-code and login buttons.
 */
public class LoginActivity extends BaseActivity implements TimeCounter.Plug, View.OnClickListener {
    private View activity_login_btn1_indicator;
    private View activity_login_btn2_indicator;
    /**
     * SMS-code panel holding the phone field, the code field and the send button. After either tab
     * click exactly one of this and the password panel is VISIBLE, and login() picks its mode from
     * this panel's visibility.
     */
    private LinearLayout activity_login_dtmmdl_ll;
    private LinearLayout activity_login_ptmmdl_ll;
    private EditText activity_login_dtmmdl_et1;
    private EditText activity_login_dtmmdl_et2;
    private TextView activity_login_dtmmdl_send_verify_code;
    private EditText activity_login_ptmmdl_et1;
    private EditText activity_login_ptmmdl_et2;

    private LinearLayout activity_login_btn1_ll;
    private LinearLayout activity_login_btn2_ll;

    private TimeCounter timer;
    /**
     * Set in nimLoginServer to the pending NIM login future, whose callback carries the chain on
     * to hxLogin.
     */
    private AbortableFuture<LoginInfo> loginRequest; //用于标识登录状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager.getInstance().addActivity(this);
        initView();
        initEvent();
        //60秒的倒计时，需要传入MyApplication的全局计时线程（倒计时线程）
        timer = new TimeCounter(MyApplication.getInstance().getMyCountDownThread(), 1000 * 60, 1000);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_login);

        activity_login_btn1_indicator = findViewById(R.id.activity_login_btn1_indicator);
        activity_login_btn2_indicator = findViewById(R.id.activity_login_btn2_indicator);
        activity_login_dtmmdl_ll = (LinearLayout) findViewById(R.id.activity_login_dtmmdl_ll);
        activity_login_ptmmdl_ll = (LinearLayout) findViewById(R.id.activity_login_ptmmdl_ll);
        activity_login_dtmmdl_et1 = (EditText) findViewById(R.id.activity_login_dtmmdl_et1);
        activity_login_dtmmdl_et2 = (EditText) findViewById(R.id.activity_login_dtmmdl_et2);
        activity_login_dtmmdl_send_verify_code = (TextView) findViewById(R.id.activity_login_dtmmdl_send_verify_code);
        activity_login_ptmmdl_et1 = (EditText) findViewById(R.id.activity_login_ptmmdl_et1);
        activity_login_ptmmdl_et2 = (EditText) findViewById(R.id.activity_login_ptmmdl_et2);
    }

    /**
     * Tab rows, send-code and login clicks go through onClick below. The register and
     * forgot-password links start their own screens; the forgot-password link passes the extra
     * TYPE=TYPE_RESET_PASSWORD.
     */
    private void initEvent() {
        findViewById(R.id.activity_login_btn1_ll).setOnClickListener(this);
        findViewById(R.id.activity_login_btn2_ll).setOnClickListener(this);

        activity_login_dtmmdl_send_verify_code.setOnClickListener(this);
        findViewById(R.id.activity_login_login).setOnClickListener(this);

        findViewById(R.id.activity_login_cjxdym).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.activity_login_wjmm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, EditPasswordActivity.class);
                intent.putExtra("TYPE", "TYPE_RESET_PASSWORD");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        LogUtil.i("onClick :"+v.getId());
        switch (v.getId()) {
            // First tab: colours its own indicator, sets the other to colour 0 (fully transparent)
            // and shows the SMS-code panel instead of the password panel.
            case R.id.activity_login_btn1_ll:
                activity_login_btn1_indicator.setBackgroundColor(getResources().getColor(R.color.style_orange_1));
                activity_login_btn2_indicator.setBackgroundColor(0);
                activity_login_dtmmdl_ll.setVisibility(View.VISIBLE);
                activity_login_ptmmdl_ll.setVisibility(View.GONE);
                break;
            // Second tab mirrors the first and shows the password panel.
            case R.id.activity_login_btn2_ll:
                activity_login_btn2_indicator.setBackgroundColor(getResources().getColor(R.color.style_orange_1));
                activity_login_btn1_indicator.setBackgroundColor(0);
                activity_login_ptmmdl_ll.setVisibility(View.VISIBLE);
                activity_login_dtmmdl_ll.setVisibility(View.GONE);
                break;
            case R.id.activity_login_dtmmdl_send_verify_code:
                sendVerifyCode();
                break;
            case R.id.activity_login_login:
                login();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the SMS panel's phone field and then requests a code. An empty field or one
     * RegexUtils rejects as a mobile number only shows a toast. The countdown starts only after
     * the server reports success, so a failed request never starts the timer.
     */
    private void sendVerifyCode() {
    	String phoneStr=activity_login_dtmmdl_et1.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)){
            DialogUtil.showToast(this, "手机号码不能为空");
            return;
        }
        else if (!RegexUtils.isMobileNum(phoneStr)){
            DialogUtil.showToast(this, "手机号码格式不正确");
            return;
        }
        AndroidUtil.hideSoftInput(this,null);
        showProgressDialog(this,"操作进行中...",false,false);
        new GeneratedAccountService().postSendVerifyCode(phoneStr, "1", new SimpleServiceCallBack<Object>(){
			@Override
			public void onSuccess(Object g) {
                closeProgressDialog();
				// Starts the 60-second countdown; its onTick callbacks disable the button until
				// onFinish re-enables it.
				timer.start();
			}
			@Override
			public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
				DialogUtil.showToast(LoginActivity.this, showMessage);
			}
		});
    }

    /**
     * Mode comes from panel visibility. With the SMS panel visible it sends phone, code, an empty
     * password and "2"; otherwise it sends phone, an empty code, the password's MD5 and "1". Both
     * paths check only that the fields are non-empty. The progress dialog opened here stays up
     * until a later step fails or succeeds.
     */
    private void login() {
        LogUtil.i("login ");
        if (activity_login_dtmmdl_ll.getVisibility()==View.VISIBLE) {
            String phoneStr=activity_login_dtmmdl_et1.getText().toString().trim();
            String smsCode=activity_login_dtmmdl_et2.getText().toString().trim();
            if(phoneStr.equals("")||smsCode.equals("")){
                DialogUtil.showToast(this, "手机号和验证码不得为空");
                return;
            }
            AndroidUtil.hideSoftInput(this,null);
            showProgressDialog(this,"请稍后",false,true);
            String jiguangId= JPushInterface.getRegistrationID(this);
            // An empty or null JPush registration ID only triggers a toast; the login request is
            // still sent with that value.
            if(jiguangId==null||jiguangId.equals("")){
                Toast.makeText(this,"极光注册失败",0).show();
            }
            new GeneratedAccountService().postLogin(jiguangId,phoneStr,smsCode,"","2",new SimpleServiceCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    // The dialog is left open here, because nimLoginServer and hxLogin close it
                    // once they finish.
                    nimLoginServer(userInfo);
                }
                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(LoginActivity.this, showMessage);
                }
            });
        }
        else {
            String phoneStr=activity_login_ptmmdl_et1.getText().toString().trim();
            String pwdStr=activity_login_ptmmdl_et2.getText().toString().trim();
            LogUtil.i("login phoneStr="+phoneStr);
            if(phoneStr.equals("")||pwdStr.equals("")){
            	DialogUtil.showToast(this, "手机号和密码不得为空");
                return;
            }
            AndroidUtil.hideSoftInput(this,null);
            showProgressDialog(this,"请稍后",false,true);
            String jiguangId= JPushInterface.getRegistrationID(this);
            if(jiguangId==null||jiguangId.equals("")){
                Toast.makeText(this,"极光注册失败",0).show();
            }
            LogUtil.i("jiguangId="+jiguangId);
            // The password was trimmed before hashing, so " abc " and "abc" produce the same MD5.
            new GeneratedAccountService().postLogin(jiguangId,phoneStr,"", MD5Util.getMD5(pwdStr),"1",new SimpleServiceCallBack<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    nimLoginServer(userInfo);

                }
                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(LoginActivity.this, showMessage);
                }
            });
        }
    }

    /**
     * Logs in to the NIM auth service with the accid and token from the account response. On
     * success it saves account and token, applies the notification settings and moves on to
     * hxLogin. On failure or exception it closes the dialog and shows the code or exception text.
     */
    private void nimLoginServer(final UserInfo userInfo){
        LogUtil.i("登陆nim服务器 nimLoginServer "+userInfo.getAccid());
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(userInfo.getAccid(), userInfo.getToken()));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.i("登陆nim服务器成功 userInfo.getAccid()="+userInfo.getAccid());
                DemoCache.setAccount(userInfo.getAccid());
                // 持久化用户状态
                AuthPreferences.saveUserAccount(userInfo.getAccid());
                AuthPreferences.saveUserToken(userInfo.getToken());
                // 通知配置
                NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
               // 登录环信
                hxLogin(userInfo);
            }

            @Override
            public void onFailed(int code) {
                LogUtil.i("NIMClient login onFailed code="+code);
                closeProgressDialog();
                DialogUtil.showToast(LoginActivity.this, "登陆nim异常，code："+ code);
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
                closeProgressDialog();
                DialogUtil.showToast(LoginActivity.this, "登陆nim异常，exception："+exception.toString());
            }
        });
    }

    /**
     * Final step: logs in to the Hyphenate EMClient with the user id and a password built from it.
     * Both outcomes are posted with runOnUiThread so that dialog, toast and activity work runs on
     * the main thread, whatever thread the SDK calls back on.
     */
    private void hxLogin(final UserInfo userInfo){
        LogUtil.e("登录环信，id："+userInfo.getUser_id()+"   "+userInfo.toString());
        EMClient.getInstance().login(userInfo.getUser_id(),"pwd"+userInfo.getUser_id(),new EMCallBack() {
            /**
             * 登陆成功的回调
             */
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话

                        UserHolder.getInstance().setCurrentUserInfo(userInfo,true);
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        MyApplication.getInstance().onLogin();
                        //保存名字和头像数据
                        EaseUserHelper.saveEaseUser(String.valueOf(userInfo.getUser_id()),userInfo.getParents_name(),userInfo.getImg_url());

                        closeProgressDialog();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes this activity and any others
                        // in the task, so Back from MainActivity does not return to login.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        LogUtil.d("登录聊天服务器成功！");
                    }
                });
            }

            /**
             * 登陆错误的回调
             */
            @Override
            public void onError(int code, String message) {
                ThreadUtil.isMainThread(LoginActivity.class.getSimpleName());
                LogUtil.e("登录聊天服务器失败！code:"+code+",message:"+message);
                runOnUiThread(new Runnable() {
                    public void run() {
                        DialogUtil.showToast(LoginActivity.this,"登录聊天系统失败");
                        closeProgressDialog();
                    }
                });
            }

            /**
             * 登陆过程中的回调
             */
            @Override
            public void onProgress(int progress, String status) {
                ThreadUtil.isMainThread(LoginActivity.class.getSimpleName());
            }
        });
    }

    /**
     * TimeCounter end callback. It is posted to the UI thread because the countdown runs on the
     * application's shared thread, and it makes the button clickable again so a new code can be
     * requested.
     */
    @Override
    public void onFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity_login_dtmmdl_send_verify_code.setText("重新验证");
                activity_login_dtmmdl_send_verify_code.setClickable(true);
            }
        });;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity_login_dtmmdl_send_verify_code.setClickable(false);
                activity_login_dtmmdl_send_verify_code.setText((millisUntilFinished / 1000) + "秒后重发");
            }
        });;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //同步计时器状态
        if (timer != null){
            timer.hook(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null){
            timer.unhook(this);
        }
    }

}
