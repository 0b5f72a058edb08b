/*
 * Changes the account's mobile number in two steps. sendVerifyCode asks the server to text a code
 * (type "2") to the number in the first field and, on success, starts a countdown. submit then
 * posts that code together with the new number. While the countdown runs, onTick keeps the send
 * button disabled and shows the seconds left, and onFinish restores it. After a successful change
 * the new number is saved in preferences, the same value EditPasswordActivity reads to prefill its
 * phone field.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedAccountService;
import com.jaltavan.fcp.utils.TimeCounter;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.AndroidUtil;
import com.elnovik.ptm.utils.RegexUtils;

import net.qingtian.dialog.DialogUtil;

public class EditPhoneActivity extends BaseActivity implements View.OnClickListener, TimeCounter.Plug {
	private EditText activity_edit_phone_et1;
	private EditText activity_edit_phone_et2;
	private TextView activity_edit_phone_send_verify_code;
	private TimeCounter timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The timer is created on every onCreate. It uses the same 60 * 1000 ms span and 1000 ms
		// step as the password screen, on the application's shared countdown thread.
		timer = new TimeCounter(MyApplication.getInstance().getMyCountDownThread(), 60 * 1000, 1000);
		
		initView();
		initEvent();
	}

	private void initView() {
		setContentView(R.layout.activity_edit_phone);
		((TextView)findViewById(R.id.layout_daohanglan_title)).setText("修改手机号");
		activity_edit_phone_et1 = (EditText) findViewById(R.id.activity_edit_phone_et1);
		activity_edit_phone_et2 = (EditText) findViewById(R.id.activity_edit_phone_et2);
		activity_edit_phone_send_verify_code = (TextView) findViewById(R.id.activity_edit_phone_send_verify_code);
	}

	private void initEvent() {
		findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.activity_edit_phone_send_verify_code).setOnClickListener(this);
		findViewById(R.id.activity_edit_phone_submit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_edit_phone_send_verify_code:
			sendVerifyCode();
			break;
		case R.id.activity_edit_phone_submit:
			submit();
			break;

		default:
			break;
		}
	}
	
	private void sendVerifyCode() {
		String phoneStr = activity_edit_phone_et1.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			DialogUtil.showToast(EditPhoneActivity.this, "手机号码不能为空");
			return;
		}
		// The format is checked only after the field is known to be non-empty.
		if (! RegexUtils.isMobileNum(phoneStr)) {
			DialogUtil.showToast(EditPhoneActivity.this, "手机号码格式不正确");
			return;
		}
		AndroidUtil.hideSoftInput(this, null);
		// Shown before the request is made and closed in both callbacks.
		showProgressDialog(this, "操作进行中...", false, false);
		new GeneratedAccountService().postSendVerifyCode(
				phoneStr, "2", 
				new SimpleServiceCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				closeProgressDialog();
				// The countdown starts only once the server has accepted the send.
				timer.start();
			}
			@Override
			public void onFailed(int responseCode, String showMessage, String detailMessage) {
				closeProgressDialog();
				DialogUtil.showToast(EditPhoneActivity.this, showMessage);
			}
		});
	}
	
	/**
	 * phoneStr is final because the success callback stores it. The checks run in this order:
	 * phone empty, code empty, phone format.
	 */
	private void submit() {
		final String phoneStr = activity_edit_phone_et1.getText().toString().trim();
		String smsCode = activity_edit_phone_et2.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr)) {
			DialogUtil.showToast(EditPhoneActivity.this, "手机号码不能为空");
			return;
		}
		if (TextUtils.isEmpty(smsCode)) {
			DialogUtil.showToast(EditPhoneActivity.this, "验证码不能为空");
			return;
		}
		if (! RegexUtils.isMobileNum(phoneStr)) {
			DialogUtil.showToast(EditPhoneActivity.this, "手机号码格式不正确");
			return;
		}
		AndroidUtil.hideSoftInput(this, null);
		showProgressDialog(this, "操作进行中...", false, false);
		// The code comes first and the phone second, the reverse of postSendVerifyCode's order.
		new GeneratedAccountService().postResetPhone(
				smsCode, phoneStr,
				new SimpleServiceCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				closeProgressDialog();
				// The number is stored only after the server succeeds, so a failed change leaves
				// the saved number untouched.
				PreferenceHelper.setMobile(EditPhoneActivity.this, phoneStr);
				DialogUtil.showToast(EditPhoneActivity.this, "操作成功");
				finish();
			}
			@Override
			public void onFailed(int responseCode, String showMessage, String detailMessage) {
				closeProgressDialog();
				DialogUtil.showToast(EditPhoneActivity.this, showMessage);
			}
		});
	}

	@Override
	public void onFinish() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity_edit_phone_send_verify_code.setText("发送验证码");
				activity_edit_phone_send_verify_code.setClickable(true);
			}
		});
	}

	/**
	 * Runs the update through runOnUiThread, showing whole seconds left (e.g. 30000 ms shows "30")
	 * and blocking further clicks until onFinish.
	 */
	@Override
	public void onTick(final long miniseconds) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity_edit_phone_send_verify_code.setText(""+ (miniseconds / 1000));
				activity_edit_phone_send_verify_code.setClickable(false);
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hooked while visible and unhooked in onPause, so only a resumed screen receives ticks.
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
