/*
 * Offers a choice between two payment options in a full-screen popup whose bottom panel is
 * inflated from popupwindow_pay. showPopWin shows the window and slides the panel up. A tap on
 * either option calls the optional ChoseListener, then slides the panel down, and the window is
 * dismissed when that animation ends. The cancel view instead dismisses at once, without animation
 * and without calling the listener.
 */
package com.jaltavan.fcp.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltavan.fcp.R;

/**
 * 支付方式选择框
 *
 */
public class PayPopupWindow extends PopupWindow {
	private Context context;
	private View contentView;
	private TextView first_choice;
	private TextView second_choice;
	/**
	 * Cancel control. It closes the window directly, skipping the slide-out.
	 */
	private View cancel;
	private View bottom;
	/**
	 * Optional callback for the two options. It is not notified on cancel.
	 */
	private ChoseListener choseListener;

	public PayPopupWindow(Context context) {
		this.context = context;
		initView();
	}

	/** 设置支付选择对应的文字 */
	public void setChoiceText(String... texts) {
		// At least two strings are required: texts[0] labels the first option and texts[1] the
		// second. Fewer throw ArrayIndexOutOfBoundsException.
		first_choice.setText(texts[0]);
		second_choice.setText(texts[1]);
	}

	private void initView() {
		setOutsideTouchable(true);
		contentView = View.inflate(context, R.layout.popupwindow_pay, null);
		bottom = contentView.findViewById(R.id.popupwindow_pick_bottom);
		cancel = contentView.findViewById(R.id.popupwindow_pick_cancel);

		first_choice = (TextView) contentView.findViewById(R.id.popupwindow_pick_first_choice);
		second_choice = (TextView) contentView.findViewById(R.id.popupwindow_pick_second_choice);

		first_choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Notifies before the slide-out begins, while the popup is still visible.
				if (choseListener != null) {
					choseListener.onPickFirstChoice();
				}
				dismissPopWin();
			}
		});
		second_choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (choseListener != null) {
					choseListener.onPickSecondChoice();
				}
				dismissPopWin();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plain dismiss, so the panel disappears without the slide-out.
				dismiss();
			}
		});

		setTouchable(true);
		// Focusable so the popup receives key events, letting the back key close it.
		setFocusable(true);

		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// The window fills the screen, and the panel in bottom sits inside it.
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
	}

	public void setChoseListener(ChoseListener choseListener) {
		this.choseListener = choseListener;
	}

	public void showPopWin(Activity activity) {
		if (null != activity) {

			// Y moves from 1 to 0 panel heights relative to the panel itself, so the panel slides
			// up into place over 400 ms.
			TranslateAnimation trans = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0f);
			// Shown before the animation starts so the panel is attached when it runs.
			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
					0, 0);
			trans.setDuration(400);
			trans.setInterpolator(new AccelerateDecelerateInterpolator());
			bottom.startAnimation(trans);
		}
	}

	public void dismissPopWin() {
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		trans.setDuration(400);
		trans.setInterpolator(new AccelerateInterpolator());
		trans.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs when the 400 ms slide-down ends, so the panel finishes moving before the
				// window closes.
				dismiss();
			}
		});
		bottom.startAnimation(trans);
	}

	public interface ChoseListener {
		void onPickFirstChoice();

		void onPickSecondChoice();


	}
}
