/*
 * Shows an Evaluation passed in the EVALUATION extra. It displays it first from the extra, then
 * again after postGetTestById returns a copy fetched by test id; refreshView handles both. The
 * button opens StartEvaluateActivity with the test's id and name as string extras. If the request
 * fails, the extra's data stays on screen.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Evaluation;
import com.jaltavan.fcp.service.GeneratedEvaluationService;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.TimeUtils;

import net.qingtian.dialog.DialogUtil;

public class EvaluationDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	public static final String EVALUATION = "EVALUATION";
	
	private Evaluation evaluation;
	private TextView activity_evaluation_detail_memo;
	private TextView activity_evaluation_detail_name;
	private TextView activity_evaluation_detail_time;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		evaluation = (Evaluation) getIntent().getSerializableExtra(EVALUATION);
		if (evaluation == null) {
			DialogUtil.showToast(this, "传递参数错误");
			finish();
		} else {
			initView();
			initEvent();
			initData();
			// Called straight away so the passed data shows before the network reply arrives.
			refreshView();
		}
	}
	private void initView() {
		setContentView(R.layout.activity_evaluation_detail);
		((TextView)findViewById(R.id.layout_daohanglan_title)).setText("测评详情");
		activity_evaluation_detail_memo = (TextView) findViewById(R.id.activity_evaluation_detail_memo);
		activity_evaluation_detail_name = (TextView) findViewById(R.id.activity_evaluation_detail_name);
		activity_evaluation_detail_time = (TextView) findViewById(R.id.activity_evaluation_detail_time);
	}
	private void initEvent() {
		findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.activity_evaluation_detail_btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EvaluationDetailActivity.this, StartEvaluateActivity.class);
				intent.putExtra("EVALUATION_ID", String.valueOf(evaluation.getTest_id()));
				intent.putExtra("EVALUATION_NAME", String.valueOf(evaluation.getTest_name()));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	private void initData() {
		new GeneratedEvaluationService().postGetTestById(String.valueOf(evaluation.getTest_id()), new SimpleServiceCallBack<Evaluation>() {
			@Override
			public void onFailed(int responseCode, String showMessage, String detailMessage) {
			}
			@Override
			public void onSuccess(Evaluation evaluation) {
				// Replaces the field, so later button clicks use the test id and name returned by
				// the server.
				EvaluationDetailActivity.this.evaluation = evaluation;
				refreshView();
			}});
	}

	private void refreshView() {
		try {
			activity_evaluation_detail_memo.setText(evaluation.getMemo());
			activity_evaluation_detail_name.setText(evaluation.getTest_name());
			// Formats the creation time as yyyy-MM-dd. One try covers all three setText calls, so
			// an exception leaves any later field unset.
			activity_evaluation_detail_time.setText(TimeUtils.format("yyyy-MM-dd", evaluation.getCreate_time()));
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}

}
