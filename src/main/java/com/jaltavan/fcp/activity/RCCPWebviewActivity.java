/*
 * Hosts a WebView that opens one fixed login page with JavaScript, DOM storage, zoom and wide
 * viewport enabled. A progress dialog covers each page load, opened in onPageStarted and closed in
 * onPageFinished, and the back key walks the WebView history before it finishes the activity.
 */
package com.jaltavan.fcp.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.elnovik.ptm.utils.LogUtil;

import net.qingtian.dialog.DialogUtil;

public class RCCPWebviewActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first: it sets the layout and creates webView, which initData then
		// loads; any exception in the three steps is only logged.
		try {
			initView();
			initEvent();
			initData();
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}

	private void initView() {
		setContentView(R.layout.activity_webview);
		((TextView)findViewById(R.id.layout_daohanglan_title)).setText("人才测评");
		webView = (WebView) findViewById(R.id.activity_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new MyWebViewClient());
		// setWebContentsDebuggingEnabled only exists from API 19, hence the version check; the
		// setting is static and covers every WebView in the process.
		if (Build.VERSION.SDK_INT>=19){
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	private void initEvent() {
		findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void initData() {
		try {
				webView.loadUrl("http://assessment.example/tester/login.aspx");

		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}

	/**
	 * Protected, like back and MyWebViewClient, so subclasses can reach the page; it stays null if
	 * initView throws before assigning it.
	 */
	protected WebView webView;

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Used by the back key; a null webView falls straight to finish.
	 */
	protected void back() {
		LogUtil.d("back");
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	protected class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtil.i(" --- " + description);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each page start opens the dialog that the matching onPageFinished closes.
			DialogUtil.showProgressDialog(RCCPWebviewActivity.this, "页面加载中...", false, true);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			DialogUtil.closeProgressDialog();
		}
	}
}
