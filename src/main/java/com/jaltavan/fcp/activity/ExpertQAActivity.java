/*
 * Shows the chosen organization's expert and lets the user send that expert a first question
 * through the chat SDK. onCreate quits at once when no organization is chosen; otherwise it builds
 * the views, wires the listeners, then fetches the expert by the organization's expert id. The
 * fetched Expert is kept in a field that both the ask and evaluate buttons depend on. Submitting
 * sends the trimmed text as a chat message, stores the expert's name and avatar for the chat UI,
 * then opens ChatActivity keyed by the expert id and closes this screen.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Expert;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.EaseMessageHelper;
import com.jaltavan.fcp.helpers.EaseUserHelper;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedExpertService;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import net.qingtian.dialog.DialogUtil;

/**
 * 专家问答activity
 */

public class ExpertQAActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ImageView activity_expert_qa_avatar;
	private TextView activity_expert_qa_nickname;
	private TextView activity_expert_qa_online_status;
	private TextView activity_expert_qa_desk;
	private EditText activity_expert_qa_et;
	private TextView activity_expert_qa_num;

	/**
	 * Null until the fetch in initData succeeds; each button checks it and closes the screen if it
	 * is still null, so a tap before loading finishes ends the activity.
	 */
	Expert expert;

	// 头像的长宽
	private int mWidth;
	private int mHeight;
	// 图片相关
	DisplayImageOptions imageOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initData reads the chosen organization and calls getExpert_id on it, so this check must
		// stay ahead of it; returning here also skips inflating the layout.
		if (!PreferenceHelper.hasChoosedOrganization(this)) {
			DialogUtil.showToast(this, "未选择机构");
			finish();
			return;
		}

		// Avatar target is a 75dp square converted to pixels, passed to the image loader as the
		// resize size.
		mWidth = mHeight = DisplayUtil.dp2px(this, 75);

		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.app_logo)
				.showImageForEmptyUri(R.drawable.app_logo)
				.showImageOnFail(R.drawable.app_logo)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.resetViewBeforeLoading(true).build();
		
		
		// Order matters: initEvent uses the views assigned in initView, and initData comes last so
		// refreshView finds them set.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		setContentView(R.layout.activity_expert_qa);

		((TextView) findViewById(R.id.layout_daohanglan_title))
				.setText("专家咨询");

		activity_expert_qa_avatar = (ImageView) findViewById(R.id.activity_expert_qa_avatar);
		activity_expert_qa_nickname = (TextView) findViewById(R.id.activity_expert_qa_nickname);
		activity_expert_qa_online_status = (TextView) findViewById(R.id.activity_expert_qa_online_status);
		activity_expert_qa_desk = (TextView) findViewById(R.id.activity_expert_qa_desk);
		activity_expert_qa_et = (EditText) findViewById(R.id.activity_expert_qa_et);
		activity_expert_qa_num = (TextView) findViewById(R.id.activity_expert_qa_num);
	}

	private void initEvent() {
		findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(this);

		activity_expert_qa_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Shows the characters left out of 100, clamped at zero: 30 typed gives 70, 120
				// typed gives 0. The watcher only updates the counter and does not limit input.
				int length = s.length();
				int num = 100 - length;
				num = num < 0 ? 0 : num;
				activity_expert_qa_num.setText(String.valueOf(num));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		findViewById(R.id.activity_expert_qa_ljtw).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						submit();
					}

				});

		findViewById(R.id.activity_expert_qa_wypj).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (expert == null) {
							DialogUtil.showToast(ExpertQAActivity.this, "没有该专家");
							finish();
						} else {
							Intent intent = new Intent(ExpertQAActivity.this,
									EvaluateExpertActivity.class);
							// The Expert object is sent whole as an intent extra, so it has to
							// stay Serializable or Parcelable.
							intent.putExtra("EXPERT", expert);
							startActivity(intent);
						}
					}

				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_daohanglan_fanhui:
			finish();
			break;

		default:
			break;
		}
	}

	private void initData() {
		Organization organization = PreferenceHelper
				.getChoosedOrganization(this);

		GeneratedExpertService service = new GeneratedExpertService();
		service.postGetExpertInfoById(
				String.valueOf(organization.getExpert_id()),
				new SimpleServiceCallBack<Expert>() {

					// The progress dialog opened here is closed on both the success and the
					// failure path.
					public void onStart() {
						showProgressDialog(ExpertQAActivity.this, "请稍后...",
								false, true);
					};

					public void onSuccess(Expert t) {
						closeProgressDialog();
						expert = t;
						if (expert == null) {
							DialogUtil.showToast(ExpertQAActivity.this, "没有该专家");
							finish();
						} else {
							refreshView(expert);
						}
					};

					public void onFailed(int responseCode, String showMessage,
							String detailMessage) {
						closeProgressDialog();
						DialogUtil.showToast(ExpertQAActivity.this, showMessage);
						// The server's message is passed on so the helper can decide from it
						// whether to send the user to login.
						ActivityHelper.goToLoginActivityIfNecessary(
								ExpertQAActivity.this, showMessage);
					};

				});

	}

	private void refreshView(Expert expert) {

		PicassoUtils.loadUrl(MyApplication.getmContext(),
				expert.getImg_url(), R.drawable.app_logo, mWidth, mHeight,
				activity_expert_qa_avatar);

		activity_expert_qa_nickname.setText(expert.getExpert_name());
		activity_expert_qa_desk.setText(expert.getExpert_introduction());
		// Lets a long introduction scroll inside its TextView instead of being cut off.
		activity_expert_qa_desk.setMovementMethod(ScrollingMovementMethod
				.getInstance());
	}

	private void submit() {

		try {
			if (expert == null) {
				DialogUtil.showToast(ExpertQAActivity.this, "没有该专家");
				finish();
			} else {
				// 对信息进行封装发送

				String content = activity_expert_qa_et.getText().toString()
						.trim();
				// Empty or whitespace-only text sends nothing, but the user is still taken to the
				// chat screen below.
				if (!TextUtils.isEmpty(content)) {
					EMMessage message = EMMessage.createTxtSendMessage(content,
							String.valueOf(expert.getId()));
					// Extra properties are attached before sending so that they travel with the
					// message.
					EaseMessageHelper.addProperties(message,
							ExpertQAActivity.this);
					// 发送消息
					EMClient.getInstance().chatManager().sendMessage(message);
				}

				// Saved under the same id string used as the message recipient and the userId
				// extra, so the chat screen can show this expert's name and avatar.
				EaseUserHelper.saveEaseUser(String.valueOf(expert.getId()),
						expert.getExpert_name(), expert.getImg_url());

				// 然后跳转到聊天界面
				Intent intent = new Intent(ExpertQAActivity.this,
						ChatActivity.class);
				intent.putExtra("userId", String.valueOf(expert.getId()));
				startActivity(intent);
				// Finishing means that pressing back in the chat does not return to this form.
				finish();
			}

		} catch (Exception e) {
			// Any failure is only logged, and the user stays on this screen.
			LogUtil.e("", e);
		}
	}

}
