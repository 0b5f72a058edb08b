/*
 * Shows one article's body in a WebView, using the ID passed in the launching intent under
 * ARTICLE_ID. onCreate checks that ID, then builds the views, wires the back button and asks the
 * student record service for the article. On success the article's markup is reduced to plain
 * text, wrapped in a small HTML page and loaded into the WebView, and the navigation-bar title
 * becomes the article title. Back presses step back through WebView history before closing the
 * screen, and a custom WebViewClient shows a progress dialog while each page loads.
 */
package com.jaltavan.fcp.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Article;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedStudentRecordService;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.service.SimpleServiceCallBack;

import net.qingtian.dialog.DialogUtil;

public class ArticleDetailActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own name.
	 */
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Stays null when onCreate finishes early without calling initView; back() relies on that.
	 */
	protected WebView webView;
	/**
	 * Filled only by a successful fetch in initData.
	 */
	private Article article;

	//页面新的传递数据请使用此KEY传递文章ID
	public final static String ARTICLE_ID = "ARTICLE_ID";
	private String articleId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which shows a toast and closes the screen; initView,
		// initEvent and initData then never run.
		articleId  = getIntent().getStringExtra(ARTICLE_ID);
		if(articleId==null) {
			DialogUtil.showToast(this, "传递参数错误");
			finish();
		}else{
			// Order matters: initData's success callback writes to webView and
			// layout_daohanglan_title, which initView assigns.
			initView();
			initEvent();
			initData();
		}
	}

	private TextView layout_daohanglan_title;
	private void initView() {
		setContentView(R.layout.activity_webview);
		((TextView)findViewById(R.id.layout_daohanglan_title)).setText("详情");
		// Kept in a field so the success callback can replace the fixed title with the article
		// title.
		layout_daohanglan_title = (TextView)findViewById(R.id.layout_daohanglan_title);

		webView = (WebView) findViewById(R.id.activity_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new MyWebViewClient());

		// setWebContentsDebuggingEnabled exists only from API 19. Here it is turned on only when
		// the installed app carries the debuggable flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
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

	@Override public void onClick(View v) {
		switch(v.getId()){
		}
	}

	private void initData() {
		try {
			LogUtil.e("articledetailactviity", articleId);

			// The callback runs onStart before the request, then exactly one of onSuccess or
			// onFailed. Each of those paths closes the dialog that onStart opened.
			new GeneratedStudentRecordService().postGetArticleInfoById(articleId, new SimpleServiceCallBack<Article>() {

				@Override public void onStart() {
					showProgressDialog(ArticleDetailActivity.this, "请稍后", false, true);
				}

				@Override public void onSuccess(Article article) {
					closeProgressDialog();
					ArticleDetailActivity.this.article = article;
					com.elnovik.ptm.utils.LogUtil.e("ArticleDetailActivity.this.article:" + ArticleDetailActivity.this.article);

					webView.getSettings().setDefaultTextEncodingName("UTF-8");
					StringBuffer html = new StringBuffer();
					// The first pattern removes every tag, so "<p>Hi<br/>there</p>" becomes
					// "Hithere". The second pattern then deletes tabs and carriage returns, among
					// other sequences.
					String txtcontent = ArticleDetailActivity.this.article.getContent().replaceAll("</?[^>]+>", "").replaceAll("<a>\\s*|\t|\r|\n</a>", "");
					if (txtcontent.contains("&nbsp;")) {
						txtcontent.trim();
					}
					LogUtil.e(TAG, txtcontent);
					// word-break:break-all lets long unbroken runs of text, such as URLs, wrap
					// inside the padded paragraph instead of widening the page.
					html.append("<html><meta http-equiv=\" Content-Type\"content=\"text/html;charset=utf-8\"/><body><p style=\"word-break:break-all;padding:12px;\">")
							.append(txtcontent)
							.append("</p></body></html>");
					// An empty base URL and a null history URL are passed, with UTF-8 matching the
					// default encoding set above.
					webView.loadDataWithBaseURL("", html.toString(), "text/html", "UTF-8", null);
					layout_daohanglan_title.setText(ArticleDetailActivity.this.article.getArticle_title());
				}

				@Override public void onFailed(int responseCode, String showMessage, String detailMessage) {
					closeProgressDialog();
					DialogUtil.showToast(ArticleDetailActivity.this, showMessage);
					// The helper receives the server message, which it uses to decide whether the
					// user must sign in again.
					ActivityHelper.goToLoginActivityIfNecessary(ArticleDetailActivity.this, showMessage);
				}
			});
		} catch (Exception e) {
			com.elnovik.ptm.utils.LogUtil.e("", e);

		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Shared by the system back key through onBackPressed; subclasses can override it.
	 */
	protected void back(){
		com.elnovik.ptm.utils.LogUtil.d("back");
		if(webView==null) {
			finish();
			return;
		}
		// Pages reached by following links inside the article are popped one at a time before the
		// activity itself closes.
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
	}

	/**
	 * Load errors are only logged. A progress dialog covers the time between the start and the end
	 * of each page load.
	 */
	protected class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			com.elnovik.ptm.utils.LogUtil.i(" --- " + description);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			DialogUtil.showProgressDialog(ArticleDetailActivity.this, "页面加载中...", false, true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			DialogUtil.closeProgressDialog();
		}
	}
}
