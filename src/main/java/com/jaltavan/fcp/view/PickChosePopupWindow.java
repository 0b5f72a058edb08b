/*
 * Shows a full-screen popup with a bottom panel, from popupwindow_pick, holding two choices and a
 * cancel control. showPopWin displays the window and slides the panel in from below. Choosing an
 * item notifies the optional ChoseListener and then animates the panel out, calling dismiss at the
 * end. Cancel calls dismiss immediately, so there is no animation and no callback. Views and click
 * handlers are set up once in the constructor.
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
 * 底部popupwindow
 *
 */
public class PickChosePopupWindow extends PopupWindow {
	private Context context;
	private View contentView;
	private TextView first_choice;
	private TextView  second_choice;
	/**
	 * Closes the window directly, without the slide-out and without notifying the listener.
	 */
	private View cancel;
	private View bottom;
	/**
	 * Optional. When null, a choice just closes the popup.
	 */
	private ChoseListener choseListener;

	public PickChosePopupWindow(Context context) {
		this.context = context;
		initView();
	}

	/** 设置选择对应的文字 */
	public void setChoiceText(String... texts) {
		// Needs two or more strings, in the order first choice then second. With fewer,
		// ArrayIndexOutOfBoundsException is thrown.
		first_choice.setText(texts[0]);
		second_choice.setText(texts[1]);
	}

	private void initView() {
		setOutsideTouchable(true);
		contentView = View.inflate(context, R.layout.popupwindow_pick, null);
		bottom = contentView.findViewById(R.id.popupwindow_pick_bottom);
		cancel = contentView.findViewById(R.id.popupwindow_pick_cancel);
		first_choice = (TextView) contentView
				.findViewById(R.id.popupwindow_pick_first_choice);
		second_choice = (TextView) contentView
				.findViewById(R.id.popupwindow_pick_second_choice);

		first_choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Callback first, then the slide-out, so the listener sees the popup still
				// showing.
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
				dismiss();
			}
		});

		setTouchable(true);
		// Taking focus lets the back key close the popup.
		setFocusable(true);

		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// Covers the screen in both directions, while the visible panel is bottom inside the
		// layout.
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
	}

	public void setChoseListener(ChoseListener choseListener) {
		this.choseListener = choseListener;
	}

	public void showPopWin(Activity activity) {
		// Does nothing when activity is null.
		if (null != activity) {

			// Starts the panel one panel height below its place and moves it to its place,
			// relative to its own size, over 400 ms with ease-in-out.
			TranslateAnimation trans = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0f);
			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,
					0, 0);
			trans.setDuration(400);
			trans.setInterpolator(new AccelerateDecelerateInterpolator());
			bottom.startAnimation(trans);
		}
	}

	public void dismissPopWin() {
		// Mirror of the show animation: it moves from 0 to one panel height down, accelerating,
		// over 400 ms.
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
				// The window closes only after the slide-out ends. The cancel handler calls
				// dismiss directly instead.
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
