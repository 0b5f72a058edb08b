/*
 * Lets the user set a password when launched with TYPE_REGIST or change it when launched with
 * TYPE_RESET_PASSWORD, as chosen by the TYPE intent extra that onCreate reads. Two actions are
 * wired through onClick and both read the phone field. sendVerifyCode asks the server for an SMS
 * code and, on success, starts a countdown whose onTick and onFinish callbacks disable and then
 * re-enable the send button. submit validates all four fields and posts the phone, the code and
 * the MD5 hash of the password. The countdown reaches this screen only between onResume and
 * onPause, while the activity is hooked to it.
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
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedAccountService;
import com.jaltavan.fcp.utils.ActivityManager;
import com.jaltavan.fcp.utils.MD5Util;
import com.jaltavan.fcp.utils.TimeCounter;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.AndroidUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.RegexUtils;

import net.qingtian.dialog.DialogUtil;

public class EditPasswordActivity extends BaseActivity implements View.OnClickListener, TimeCounter.Plug {
	
	/**
	 * Intent extra key. Its value must equal one of the two TYPE_ constants below; a missing,
	 * empty or other value closes the screen.
	 */
	public static final String TYPE = "TYPE";

	public static final String TYPE_REGIST = "TYPE_REGIST";
	public static final String TYPE_RESET_PASSWORD = "TYPE_RESET_PASSWORD";
	
	private String type;
	private EditText activity_edit_password_et1;
	private EditText activity_edit_password_et2;
	private EditText activity_edit_password_et3;
	private EditText activity_edit_password_et4;
	private TextView activity_edit_password_send_verify_code;
	/**
	 * Stays null when onCreate finishes early, which is why onResume and onPause check it before
	 * use.
	 */
	private TimeCounter timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			type = getIntent().getStringExtra(TYPE);
			if (TextUtils.isEmpty(type)) {
				DialogUtil.showToast(this, "传递数据错误");
				finish();
			} else {
				// Only the two accepted types fall through to the setup below. Any other value
				// returns before the timer is created.
				if (type.equals(TYPE_REGIST) || type.equals(TYPE_RESET_PASSWORD)) {
					
				} else {
					DialogUtil.showToast(this, "传递类型错误");
					finish();
					return;
				}
				// The counter runs on the application's shared countdown thread. onTick divides
				// the remaining value by 1000, so the span of 60 * 1000 and the step of 1000 are
				// milliseconds.
				timer = new TimeCounter(MyApplication.getInstance().getMyCountDownThread(), 60 * 1000, 1000);
			
				initView();
				initEvent();
			}
		} catch (Exception e) {
			// A setup exception is only logged; the activity stays open.
			LogUtil.e("", e);
		}
	}

	private void initView() {
		setContentView(R.layout.activity_edit_password);
		if (type.equals(TYPE_REGIST)) {
			((TextView)findViewById(R.id.layout_daohanglan_title)).setText("设置密码");
		}
		if (type.equals(TYPE_RESET_PASSWORD)) {
			((TextView)findViewById(R.id.layout_daohanglan_title)).setText("修改密码");
			((TextView)findViewById(R.id.layout_daohanglan_right)).setVisibility(View.GONE);
		}
		activity_edit_password_et1 = (EditText) findViewById(R.id.activity_edit_password_et1);
		// In reset mode the phone field is prefilled with the stored mobile number when one
		// exists; in registration mode it starts empty.
		if (type.equals(TYPE_RESET_PASSWORD)) {
			String phoneNum = PreferenceHelper.getMobile(this);
			if (!TextUtils.isEmpty(phoneNum)) {
				activity_edit_password_et1.setText(phoneNum);
			}
		}
		activity_edit_password_et2 = (EditText) findViewById(R.id.activity_edit_password_et2);
		activity_edit_password_et3 = (EditText) findViewById(R.id.activity_edit_password_et3);
		activity_edit_password_et4 = (EditText) findViewById(R.id.activity_edit_password_et4);
		activity_edit_password_send_verify_code = (TextView) findViewById(R.id.activity_edit_password_send_verify_code);
	}

	private void initEvent() {
		findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.activity_edit_password_send_verify_code).setOnClickListener(this);
		findViewById(R.id.activity_edit_password_submit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_edit_password_send_verify_code:
			sendVerifyCode();
			break;
		case R.id.activity_edit_password_submit:
			submit();
			break;

		default:
			break;
		}
	}

	private void sendVerifyCode() {
		String phoneStr = activity_edit_password_et1.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			DialogUtil.showToast(this, "手机号码不能为空");
			return;
		}
		// The format check runs after the emptiness check, so an empty field gets its own message.
		if (! RegexUtils.isMobileNum(phoneStr)) {
			DialogUtil.showToast(this, "手机号码格式不正确");
			return;
		}
		AndroidUtil.hideSoftInput(this, null);
		// The dialog is shown before the request is made, and both callbacks close it.
		showProgressDialog(this, "操作进行中...", false, false);
		String verifyCodeType;
		// Registration and reset both request code type "2".
		if (type.equals(TYPE_RESET_PASSWORD) || type.equals(TYPE_REGIST)) {
			verifyCodeType = "2";
		} else {
			verifyCodeType = "0";
		}
		new GeneratedAccountService().postSendVerifyCode(
				phoneStr, verifyCodeType, 
				new SimpleServiceCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				closeProgressDialog();
				// The countdown starts only after the server accepts the request, so a failed send
				// leaves the button clickable.
				timer.start();
			}
			@Override
			public void onFailed(int responseCode, String showMessage, String detailMessage) {
				closeProgressDialog();
				DialogUtil.showToast(EditPasswordActivity.this, showMessage);
			}
		});
		
	}

	/**
	 * The checks run in this order: phone empty, code empty, phone format, password empty,
	 * passwords equal. The first check that fails shows its toast and stops. Both passwords are
	 * trimmed before they are compared. Only password1 is hashed and sent; password2 is used only
	 * for the equality check.
	 */
	private void submit() {
		String phoneStr = activity_edit_password_et1.getText().toString().trim();
		String smsCode = activity_edit_password_et2.getText().toString().trim();
		String password1 = activity_edit_password_et3.getText().toString().trim();
		String password2 = activity_edit_password_et4.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			DialogUtil.showToast(this, "手机号码不能为空");
			return;
		}
		if (TextUtils.isEmpty(smsCode)) {
			DialogUtil.showToast(this, "验证码不能为空");
			return;
		}
		if (! RegexUtils.isMobileNum(phoneStr)) {
			DialogUtil.showToast(this, "手机号码格式不正确");
			return;
		}
		if (TextUtils.isEmpty(password1)) {
			DialogUtil.showToast(this, "密码不能为空");
			return;
		}
		if (! password1.equals(password2)) {
			DialogUtil.showToast(this, "两个密码不一致");
			return;
		}
		AndroidUtil.hideSoftInput(this, null);
		new GeneratedAccountService().postModifyPwd(
				phoneStr, smsCode, MD5Util.getMD5(password1), 
				new SimpleServiceCallBack<Object>() {
			@Override
			public void onStart() {
				// Unlike in sendVerifyCode, the dialog is opened from the callback's onStart
				// rather than before the call.
				showProgressDialog(EditPasswordActivity.this, "操作进行中...", false, true);
			}
			@Override
			public void onSuccess(Object result) {
				closeProgressDialog();
				DialogUtil.showToast(EditPasswordActivity.this, "操作成功");
				// On registration, ActivityManager finishes the tracked activities, MainActivity
				// is started as the new screen, and this one finishes. A reset only closes this
				// screen.
				if (type.equals(TYPE_REGIST) ) {
					ActivityManager.getInstance().finishAllActivity();
					Intent intent = new Intent(EditPasswordActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				} 
				if (type.equals(TYPE_RESET_PASSWORD) ) {
					finish();
				}
			}
			@Override
			public void onFailed(int responseCode, String showMessage, String detailMessage) {
				closeProgressDialog();
				DialogUtil.showToast(EditPasswordActivity.this, showMessage);
			}
		});
	}
	
	/**
	 * Restores the label and clickability when the countdown ends. runOnUiThread keeps the view
	 * change on the main thread whichever thread the counter calls from.
	 */
	@Override
	public void onFinish() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity_edit_password_send_verify_code.setText("发送验证码");
				activity_edit_password_send_verify_code.setClickable(true);
			}
		});
	}

	/**
	 * Shows the whole seconds left, e.g. 45000 ms gives "45", and keeps the button unclickable so
	 * no second code can be requested during the countdown.
	 */
	@Override
	public void onTick(final long miniseconds) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity_edit_password_send_verify_code.setText(""+ (miniseconds / 1000));
				activity_edit_password_send_verify_code.setClickable(false);
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (timer != null) {
			// Hooked here and unhooked in onPause, so tick and finish callbacks reach this
			// activity only while it is in the foreground.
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
