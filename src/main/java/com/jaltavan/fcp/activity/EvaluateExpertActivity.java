/*
 * Collects three star ratings and a text comment for the Expert passed in the EXPERT intent extra,
 * then posts them with the expert's id and name. Each rating bar's listener copies its value into
 * a field that starts at 5.0, so a bar whose listener never fires is sent as 5.0. submit requires
 * non-empty text. On failure the server message is shown, and the same message is handed to
 * ActivityHelper, which may send the user to login.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Expert;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedExpertService;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;

import net.qingtian.dialog.DialogUtil;

public class EvaluateExpertActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	public static final String EXPERT = "EXPERT";
	
	Expert expert;
	private RatingBar activity_evaluate_expert_rb1;
	private RatingBar activity_evaluate_expert_rb2;
	private RatingBar activity_evaluate_expert_rb3;
	private EditText activity_evaluate_expert_et;
	
	/**
	 * These values are sent unchanged unless the matching bar's change listener fires.
	 */
	private float rating1 = 5.0f;
	private float rating2 = 5.0f;
	private float rating3 = 5.0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			expert =  (Expert) getIntent().getSerializableExtra(EXPERT);
			// A missing extra shows a toast and finishes without building the views.
			if (expert == null) {
				DialogUtil.showToast(this, "传递数据错误");
				finish();
			} else {
				initView();
				initEvent();
			}
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}
	private void initView() {
		setContentView(R.layout.activity_evaluate_expert);
		((TextView)findViewById(R.id.layout_daohanglan_title)).setText("我要评价");
		activity_evaluate_expert_rb1 = (RatingBar) findViewById(R.id.activity_evaluate_expert_rb1);
		activity_evaluate_expert_rb2 = (RatingBar) findViewById(R.id.activity_evaluate_expert_rb2);
		activity_evaluate_expert_rb3 = (RatingBar) findViewById(R.id.activity_evaluate_expert_rb3);
		activity_evaluate_expert_et = (EditText) findViewById(R.id.activity_evaluate_expert_et);
		
	}
	private void initEvent() {
		findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each listener keeps only the latest value from its bar.
		activity_evaluate_expert_rb1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rating1 = rating;
			}
		});
		activity_evaluate_expert_rb2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rating2 = rating;
			}
		});
		activity_evaluate_expert_rb3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rating3 = rating;
			}
		});
		// The submit button has its own listener; the activity's onClick is not used for it.
		findViewById(R.id.activity_evaluate_expert_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}

	private void submit() {
		try {
			String content = activity_evaluate_expert_et.getText().toString().trim();
			// Whitespace-only text counts as empty because of the trim above.
			if (TextUtils.isEmpty(content)) {
				DialogUtil.showToast(this, "请输入内容");
				return;
			}
			// The id is sent as a string, and the ratings are sent as strings after the content in
			// the order rating2, rating3, rating1. For example, untouched bars give "5.0" for
			// each.
			new GeneratedExpertService()
				.postInsertExpertEvaluate(""+expert.getId(), expert.getExpert_name(), content, "" + rating2, "" + rating3, "" + rating1, new SimpleServiceCallBack<Object>() {
					@Override
					public void onStart() {
						showProgressDialog(EvaluateExpertActivity.this, "请稍后...", false, true);
					}
					@Override
					public void onSuccess(Object result) {
						closeProgressDialog();
						DialogUtil.showToast(EvaluateExpertActivity.this, "操作成功");
						finish();
					}
					@Override
					public void onFailed(int responseCode, String showMessage, String detailMessage) {
						closeProgressDialog();
						DialogUtil.showToast(EvaluateExpertActivity.this, showMessage);
						// Runs after the toast, so the user sees the message even if a login
						// screen opens.
						ActivityHelper.goToLoginActivityIfNecessary(EvaluateExpertActivity.this, showMessage);
					}
				});
		} catch (Exception e) {
			// An exception while building the request is only logged; no dialog has been opened by
			// then.
			LogUtil.e("", e);
		}
	}
	
}
