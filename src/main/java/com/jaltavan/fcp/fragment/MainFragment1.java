/*
 * Shows the app's home screen as a list fed by two home-page requests, along with a picture
 * banner, a comment and news carousel and a bar for the audio that is playing. initData1 fetches
 * the general home page, swaps it into the list that the adapter shares, refreshes the banner and
 * starts a Handler loop that rotates one comment and one news item into row 0 every five seconds.
 * EventBus subscribers react to row clicks, push messages, a change of chosen organization and
 * play or stop events. Player progress callbacks update the bar's time text. A one-day preference
 * window decides when the version check may prompt a download.
 */
package com.jaltavan.fcp.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.CourseDetailActivity;
import com.jaltavan.fcp.activity.FlexibleDetailActivity;
import com.jaltavan.fcp.activity.PatriarchCourseList2Activity;
import com.jaltavan.fcp.activity.ProfileActivity;
import com.jaltavan.fcp.activity.SearchActivity;
import com.jaltavan.fcp.activity.VoicePlayerActivity;
import com.jaltavan.fcp.adapter.MainFragmentListAdapter;
import com.jaltavan.fcp.bean.CarouselBean;
import com.jaltavan.fcp.bean.HomePageInfo;
import com.jaltavan.fcp.bean.HomePageInfo2;
import com.jaltavan.fcp.bean.HomePageInfo2Classify;
import com.jaltavan.fcp.bean.HomePageInfoCommentsInfo;
import com.jaltavan.fcp.bean.HomePageInfoNewsInfo;
import com.jaltavan.fcp.bean.HomePageInfoPictureInfo;
import com.jaltavan.fcp.bean.HomePageInfoRadioInfo;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.event.ChoosedOrganization;
import com.jaltavan.fcp.bean.event.MainCourseInfo;
import com.jaltavan.fcp.bean.event.PlayVoice;
import com.jaltavan.fcp.bean.event.PushActivityMessage;
import com.jaltavan.fcp.bean.event.PushCourseMessage;
import com.jaltavan.fcp.bean.event.PushOrganizationMessage;
import com.jaltavan.fcp.bean.event.RefreshFragment2;
import com.jaltavan.fcp.bean.event.StopPlayVoice;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.Player;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.DownloadTaskService;
import com.jaltavan.fcp.service.GeneratedHomePageInfoService;
import com.jaltavan.fcp.service.GeneratedOrganizationService;
import com.jaltavan.fcp.utils.CheckVersionUtil;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.jaltavan.fcp.view.Banner;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PreferenceUtil;
import com.elnovik.ptm.utils.TimeUtils;
import com.elnovik.ptm.views.wdl.WaterDropListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both the click and WaterDropListView listener interfaces, so refresh and load-more
 * can arrive from either that list or the SmartRefreshLayout, and registers as a Player listener
 * for progress ticks.
 */
public class MainFragment1 extends BaseFragment implements View.OnClickListener,
		WaterDropListView.IWaterDropListViewListener, Player.IPlayer {


	private MainFragmentListAdapter mAdapter;
	private View rootView;
	/**
	 * Pixel size of the round avatar, set to 40dp in initView and passed to Picasso as the target
	 * size.
	 */
	private int mHeight, mWidth;
	/**
	 * The bar shown while audio plays: container, play/pause button, file name and time text.
	 */
	private LinearLayout fragment_main_1_voice_player_indicator_ll;
	private ImageView fragment_main_1_voice_player_indicator_iv;
	private TextView fragment_main_1_voice_player_indicator_name;
	private TextView fragment_main_1_voice_player_indicator_time;
	private RoundedImageView fragment_main_1_nickname;
	private Banner fragment_main_1_banner;
	private RecyclerView fragment_main_1_rl;
	private ListView listView;
	private static final String TAG = "MainFragment1";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Registration happens before the view exists, so events and progress ticks can arrive
		// while the view fields are still null; handlers that touch views wrap their work in
		// try/catch for this reason.
		EventBus.getDefault().register(this);
		Player.getInstance().addListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		Player.getInstance().removeListener(this);
		// Drops the pending five-second carousel message so the self-rescheduling loop ends with
		// the fragment.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Writes the duration, not the current position, formatted by TimeUtils.long2MMSS; a tick
	 * before onCreateView hits a null TextView and is only logged.
	 */
	@Override
	public void onProgressChange(int duration, int current) {
		try {
			fragment_main_1_voice_player_indicator_time.setText(TimeUtils.long2MMSS(duration));
		} catch (Exception e) {
			LogUtil.e("", e);
		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_1_list, null);
		// Seeds each list with the empty placeholder objects, so the adapter has one entry of each
		// kind before any request returns.
		homePageInfos.add(homePageInfo);
		homePageInfo2s.add(homePageInfo2);
		// Views must be found before initEvent attaches listeners, and the adapter must exist
		// before initData's callbacks replace it.
		initView();
		initEvent();
		initData();

		return rootView;
	}

	private SmartRefreshLayout fragment_main_1_refreshLayout;

	private void initView() {
		mWidth = mHeight = DisplayUtil.dp2px(MyApplication.getmContext(), 40);
		fragment_main_1_rl = (RecyclerView) rootView.findViewById(R.id.fragment_main_1_rl);
		fragment_main_1_rl.setLayoutManager(new LinearLayoutManager(getActivity()));
		fragment_main_1_rl.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		fragment_main_1_rl.setItemAnimator(new DefaultItemAnimator());
		// The adapter gets the same list objects that the request callbacks clear and refill, so
		// changes show after a notify call.
		fragment_main_1_rl.setHasFixedSize(true);
		mAdapter = new MainFragmentListAdapter(getActivity(), homePageInfos, homePageInfo2s);
		fragment_main_1_refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.fragment_main_1_refreshLayout);
		com.jaltavan.fcp.utils.LogUtil.e("ceshidayinsizhi", homePageInfos.toString() + "   " + homePageInfo2s.toString());
		fragment_main_1_rl.setNestedScrollingEnabled(true);
		fragment_main_1_rl.setAdapter(mAdapter);
		fragment_main_1_voice_player_indicator_ll = (LinearLayout) rootView.findViewById(R.id.fragment_main_1_voice_player_indicator_ll);
		fragment_main_1_voice_player_indicator_iv = (ImageView) rootView.findViewById(R.id.fragment_main_1_voice_player_indicator_iv);
		fragment_main_1_voice_player_indicator_name = (TextView) rootView.findViewById(R.id.fragment_main_1_voice_player_indicator_name);
		fragment_main_1_voice_player_indicator_time = (TextView) rootView.findViewById(R.id.fragment_main_1_voice_player_indicator_time);
		fragment_main_1_nickname = (RoundedImageView) rootView.findViewById(R.id.fragment_main_1_nickname);
		fragment_main_1_banner = (Banner) rootView.findViewById(R.id.fragment_main_1_banner);

		PicassoUtils.loadUrl(MyApplication.getmContext(), PreferenceHelper.getImgUrl(getActivity()), mWidth, mHeight, fragment_main_1_nickname);
		// mPictures is still empty here; refreshView1 fills it once the first home page loads.
		fragment_main_1_banner.refreshData(mPictures);
	}

	/**
	 * Row clicks from the adapter arrive as events: "item" opens the course list for that classify
	 * id, "player" shows the audio bar, and any other address is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getItemClick(MainCourseInfo info) {
		if (info.getAdsress().equals("item")) {
			Intent intent = new Intent(getActivity(), PatriarchCourseList2Activity.class);
			intent.putExtra("CLASSIFY_ID", info.getInfo().getClassify_id());
			startActivity(intent);
		} else if (info.getAdsress().equals("player")) {
			startPlayerIndicatorView(info.getHomePageInfoRadioInfo());
		}
	}

	private void initEvent() {

		fragment_main_1_nickname.setOnClickListener(this);
		// Search and add both open SearchActivity with the same origin tag.
		rootView.findViewById(R.id.fragment_main_1_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("OriginType", "MainFragment");
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.fragment_main_1_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("OriginType", "MainFragment");
				startActivity(intent);
			}
		});

		// The spinner is closed after a fixed 1000 ms, whatever the request result; the reload
		// itself shows its own progress dialog.
		fragment_main_1_refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				EventBus.getDefault().post(new RefreshFragment2());
				initData();
				refreshlayout.finishRefresh(1000);
			}
		});
		// Load-more fetches nothing and only ends the animation after 1000 ms.
		fragment_main_1_refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				refreshlayout.finishLoadmore(1000);
			}
		});

		// Opening the full player needs a playlist and an index. The current item is looked up by
		// file path in the first page's broadcast list, then in the second's; if it is in neither,
		// a one-item list at index 0 is sent. For example, a match at the third entry of the first
		// list sends that whole list with position 2.
		rootView.findViewById(R.id.fragment_main_1_voice_player_indicator_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ArrayList<HomePageInfoRadioInfo> list = new ArrayList<>();
					int position = getPosition(homePageInfo.getBroadList(), Player.getInstance().getCurUrl());//在全局属性里取
					if (position >= 0) {
						list.addAll(homePageInfo.getBroadList());
					} else {
						position = getPosition(homePageInfo2.getBroadList(), Player.getInstance().getCurUrl());
						if (position >= 0) {
							list.addAll(homePageInfo2.getBroadList());
						} else {
							list.add(Player.getInstance().getCurUrl());
							position = 0;
						}
					}
					Intent intent = new Intent(getActivity(), VoicePlayerActivity.class);
					intent.putExtra("VOICES", list);
					intent.putExtra("VOICE_POSITION", position);
					startActivity(intent);
				} catch (Exception e) {
					LogUtil.e("", e);
				}
			}
		});
		rootView.findViewById(R.id.fragment_main_1_voice_player_indicator_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment_main_1_voice_player_indicator_ll.setVisibility(View.GONE);
				// Closing hides the bar and reuses the button's click handler to pause what is playing.
				if (Player.getInstance().isPlaying())
					fragment_main_1_voice_player_indicator_iv.performClick();
			}
		});
		// pauseOrRestart's result picks the icon: true shows the play icon, false shows the pause
		// icon.
		fragment_main_1_voice_player_indicator_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (Player.getInstance().pauseOrRestart()) {
						fragment_main_1_voice_player_indicator_iv.setImageResource(R.drawable.player_btn_play_normal);
					} else {
						fragment_main_1_voice_player_indicator_iv.setImageResource(R.drawable.player_btn_pause_normal);
					}
				} catch (Exception e) {
					LogUtil.e("", e);
				}
			}
		});
	}

	/**
	 * Returns the index of the first entry whose file path equals the target's, or -1 when the
	 * target or its path is null or nothing matches; a null list throws inside the try and also
	 * yields -1.
	 */
	private int getPosition(List<HomePageInfoRadioInfo> list, HomePageInfoRadioInfo homePageInfoRadioInfo) {
		int result = -1;
		try {
			for (int i = 0; i < list.size(); i++) {
				if (homePageInfoRadioInfo != null && homePageInfoRadioInfo.getFile_path() != null && homePageInfoRadioInfo.getFile_path().equals(list.get(i).getFile_path())) {
					result = i;
					break;
				}
			}
		} catch (Exception e) {
			LogUtil.e("", e);
		}
		return result;
	}

	/**
	 * Only the avatar is routed here; the other buttons use their own anonymous listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_main_1_nickname: {
				startActivity(new Intent(getActivity(), ProfileActivity.class));
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Called when playback starts, so the button shows pause and the time resets to 00:00 until
	 * the next progress tick.
	 */
	private void startPlayerIndicatorView(HomePageInfoRadioInfo homePageInfoRadioInfo) {
		fragment_main_1_voice_player_indicator_iv.setImageResource(R.drawable.player_btn_pause_normal);
		fragment_main_1_voice_player_indicator_name.setText(homePageInfoRadioInfo.getFile_name());
		fragment_main_1_voice_player_indicator_time.setText("00:00");
		fragment_main_1_voice_player_indicator_ll.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the icon changes; the bar stays visible until the user closes it.
	 */
	private void stopPlayerIndicatorView() {
		fragment_main_1_voice_player_indicator_iv.setImageResource(R.drawable.player_btn_play_normal);
	}


	/**
	 * Same steps as the SmartRefreshLayout refresh: tell the second tab to refresh, then reload
	 * this page.
	 */
	@Override
	public void onRefresh() {
		EventBus.getDefault().post(new RefreshFragment2());
		initData();
	}

	@Override
	public void onLoadMore() {

	}

	private final int ANIMATION_TIME = 2000;
	private final int STOP_REFRESH = 0;
	private final int STOP_LOAD_MORE = 1;

	private List<HomePageInfo2Classify> homePageInfo2Classifys = new ArrayList<>();
	/**
	 * Empty placeholders stay in place until the first successful response replaces them; the
	 * handler reads their news and comment lists, which may be null before then.
	 */
	private HomePageInfo homePageInfo = new HomePageInfo();
	private HomePageInfo2 homePageInfo2 = new HomePageInfo2();
	/**
	 * Picture URLs for the banner, cleared and refilled in place by refreshView1.
	 */
	private List<String> mPictures = new ArrayList<>();
	private List<HomePageInfo> homePageInfos = new ArrayList<>();
	private List<HomePageInfo2> homePageInfo2s = new ArrayList<>();

	/**
	 * Reused payload for the partial update of row 0; the handler overwrites its comment and news
	 * on each tick.
	 */
	private CarouselBean carouseBean = new CarouselBean();

	private void initData() {
		initData1();
	}

	/**
	 * Indices of the next comment and news item the carousel will show.
	 */
	private int commentNum = 0;
	private int newsNum = 0;

	private void initData1() {
		showProgressDialog(getActivity(), "请稍等。。。", false, false);
		try {
			// The institution id "-1" requests the general home page; onEvent requests the same
			// call with the chosen organization's id.
			new GeneratedHomePageInfoService().postGetHomePageInfoByInstId("-1"
					, new SimpleServiceCallBack<HomePageInfo>() {
						@Override
						public void onSuccess(HomePageInfo hpi) {
							closeProgressDialog(getActivity());
							homePageInfo = hpi;
							if (homePageInfos != null)
								homePageInfos.clear();
							homePageInfos.add(homePageInfo);
							// A new adapter is built and attached rather than only notifying the
							// old one, so the RecyclerView rebinds every row from the refreshed
							// lists.
							mAdapter = new MainFragmentListAdapter(getActivity(), homePageInfos, homePageInfo2s);
							fragment_main_1_rl.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();

							String version = homePageInfo.getVersion();
							if (version != null && !TextUtils.isEmpty(version)) {
								// Here the version check runs on every successful load that
								// carries a non-empty version, unlike refreshView2, which gates it
								// by the one-day window.
								checkVersion(version);
							}
							// 获取SharedPreference中的布尔值，并提供默认值true
							boolean ischeck =PreferenceUtil.getPreferenceBoolean(MyApplication.getmContext(), "ischeck",true);
							// While "ischeck" is true (true when unset), a saved "timelimited"
							// time that has passed is pushed to now plus 86,400,000 ms (24 × 60 ×
							// 60 × 1000, one day), and the flag is then set to false.
							if (ischeck){
								Date date = new Date();
								// 读取保存的时间，默认为0
								long limit =PreferenceUtil.getPreferenceLong(MyApplication.getmContext(), "timelimited",0);
								// 如果当前时间大于保存的时间
								if (date.getTime()>limit){
									// 获取一天以后的时间，并保存到SharedPreference中
									Date datelimit = new Date(new Date().getTime() + 24*60*60*1000);
									PreferenceUtil.setPreferenceLong(MyApplication.getmContext(), "timelimited", datelimit.getTime());
								}
								// 将保存的布尔值改为false
								PreferenceUtil.setPreferenceBoolean(MyApplication.getmContext(), "ischeck", false);
							}
							// Fills the banner and starts the carousel thread from the new data.
							refreshView1();
						}

						@Override
						public void onFailed(int responseCode, String showMessage, String detailMessage) {
							// Failure closes the dialog, shows the server message and lets
							// ActivityHelper decide whether that message calls for the login
							// screen.
							closeProgressDialog(getActivity());
							DialogUtil.showToast(getActivity(), showMessage);
							ActivityHelper.goToLoginActivityIfNecessary(getActivity(), showMessage);
						}
					});
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}


	/**
	 * Loads the second kind of home page and swaps it into homePageInfo2s; the old adapter is
	 * notified before a new one is built and attached, then refreshView2 copies its classify list
	 * and may check the version.
	 */
	private void initData2() {
		new GeneratedHomePageInfoService().postGetHomePageInfo(new SimpleServiceCallBack<HomePageInfo2>() {
			@Override
			public void onSuccess(HomePageInfo2 hpi2) {
				homePageInfo2 = hpi2;
				if (homePageInfo2s != null) {
					homePageInfo2s.clear();
				}
				homePageInfo2s.add(homePageInfo2);
				mAdapter.notifyDataSetChanged();
				mAdapter = new MainFragmentListAdapter(getActivity(), homePageInfos, homePageInfo2s);
				fragment_main_1_rl.setAdapter(mAdapter);
				refreshView2();
			}

			@Override
			public void onFailed(int responseCode, String showMessage, String detailMessage) {
				closeProgressDialog(getActivity());
				DialogUtil.showToast(getActivity(), showMessage);
				ActivityHelper.goToLoginActivityIfNecessary(getActivity(), showMessage);
			}
		});
	}

	private void refreshView1() {
		try {
			List<HomePageInfoPictureInfo> picLists = homePageInfo.getPictureList();
			// A null or empty picture list clears the banner instead of leaving the previous
			// organization's pictures.
			if (picLists != null && picLists.size() > 0) {
				if (mPictures != null)
					mPictures.clear();
				for (HomePageInfoPictureInfo picture : picLists) {
					mPictures.add(picture.getPicture_path());

				}
				fragment_main_1_banner.refreshData(mPictures);
			} else {
				if (mPictures != null)
					mPictures.clear();

				fragment_main_1_banner.refreshData(mPictures);
			}
			// A Thread can be started only once, so on later refreshes this throws
			// IllegalThreadStateException, which the catch logs; the carousel keeps going because
			// the handler reschedules itself.
			mThread.start();
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}

	private void refreshView2() {
		try {
			List<HomePageInfo2Classify> list = homePageInfo2.getClassifyList();
			// An empty or null classify list leaves the previous entries in place.
			if (list != null && list.size() > 0) {
				homePageInfo2Classifys.clear();
				homePageInfo2Classifys.addAll(list);
			}
			closeProgressDialog(getActivity());
			String version = homePageInfo2.getVersion();
			// 获取SharedPreference中的布尔值，并提供默认值true
			boolean ischeck =PreferenceUtil.getPreferenceBoolean(MyApplication.getmContext(), "ischeck",true);
			if (ischeck){
				Date date = new Date();
				// 读取保存的时间，默认为0
				long limit =PreferenceUtil.getPreferenceLong(MyApplication.getmContext(), "timelimited",0);
				// 如果当前时间大于保存的时间
				if (date.getTime()>limit){
					// 获取一天以后的时间，并保存到SharedPreference中
					Date datelimit = new Date(new Date().getTime() + 24*60*60*1000);
					PreferenceUtil.setPreferenceLong(MyApplication.getmContext(), "timelimited", datelimit.getTime());
					// 超过保存的时间才检测版本
					if (version != null && !TextUtils.isEmpty(version)) {
						checkVersion(version);
					}
				}
				// 将保存的布尔值改为false
				PreferenceUtil.setPreferenceBoolean(MyApplication.getmContext(), "ischeck", false);
			}
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Splits the given version and the one from CheckVersionUtil.getVerrsion on dots and compares
	 * them segment by segment as integers, over the shorter length only. For example, "1.3.0"
	 * against "1.2.5" ties at 1, then 3 > 2 prompts downApk; "1.2.1" against "1.2" ties on both
	 * shared segments and does nothing. The first segment where the given version is smaller, or
	 * any segment that is not a number, ends the check with no prompt.
	 */
	private void checkVersion(String verName) {
		String versionName = CheckVersionUtil.getVerrsion(getContext());
		String v1 = verName;
		String[] versionLocal = v1.split("\\.");
		String[] versionServer = versionName.split("\\.");
		int length = Math.min(versionLocal.length, versionServer.length);//最小长度
		for (int i = 0; i < length; i++) {
			try {
				int a = Integer.parseInt(versionLocal[i]);
				int b = Integer.parseInt(versionServer[i]);
				if (a > b) {
					downApk();
					return;
				}
				if (a < b) {
					return;
				}

			} catch (Exception e) {
				return;
			}

		}
	}


	/**
	 * Asks the user to update; on OK it starts DownloadTaskService with an indeterminate
	 * horizontal progress dialog, and cancelling that dialog cancels the task with interruption
	 * allowed.
	 */
	public void downApk() {
		this.showAlertDialog(getActivity(),0,"有新版本更新啦","", "确定", "取消", new DialogUtil.DialogCallback() {
			protected void onCancel(DialogInterface dialog) {
				super.onCancel(dialog);

			}

			public void onOk(DialogInterface dialog) {
				dialog.dismiss();
				final ProgressDialog pBar = new ProgressDialog(getActivity());    //下载进度条
				pBar.setCanceledOnTouchOutside(false);
				pBar.setTitle("正在下载");
				pBar.setMessage("下载中");
				pBar.setIndeterminate(true);
				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pBar.setCancelable(true);
				final DownloadTaskService downloadTaskService = new DownloadTaskService(getActivity(), pBar);
				downloadTaskService.execute();
				// The cancel listener is set after execute, so the task is already running when
				// the user can cancel it.
				pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						downloadTaskService.cancel(true);
					}
				});
			}
		});
	}


	// 每5秒轮换一次首页展示的评论和资讯
	Handler handler = new Handler() {
		// Each tick copies the current comment and news item into carouseBean when the index is
		// within the list, advances both indices and wraps each to 0 after the last entry. With
		// three comments the index goes 0, 1, 2, then back to 0.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					List<HomePageInfoNewsInfo> news = homePageInfo.getNewsList();
					List<HomePageInfoCommentsInfo> comments = homePageInfo.getCommentsList();
					if (comments != null) {
						if (comments.size() > 0) {
							if (commentNum < comments.size()) {
								carouseBean.setCommentsInfo(comments.get(commentNum));
							}
						}
					}
					if (news != null) {
						if (news.size() > 0) {
							if (newsNum < news.size()) {
								carouseBean.setNewsInfo(news.get(newsNum));
							}
						}
					}

					// 轮到最后一条时从头开始
					if (comments != null && commentNum == comments.size() - 1) {
						commentNum = 0;
					} else {
						commentNum++;
					}
					if (news != null && newsNum == news.size() - 1) {
						newsNum = 0;
					} else {
						newsNum++;
					}
					// Passes carouseBean as a payload so only row 0 is rebound with the new
					// comment and news, not the whole list.
					mAdapter.notifyItemChanged(0, carouseBean);
					// Schedules the next tick, so the loop runs until onDestroy removes the
					// pending message.
					handler.sendEmptyMessageDelayed(0, 5000);
					break;
			}
		}
	};
	// 延时2秒后通知Handler开始轮换
	Thread mThread = new Thread(new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessageDelayed(0, 2000);
		}
	});

	/**
	 * A push about an organization asks the user to follow it; on OK, only the institution id is
	 * sent to postInsertParentInstitutionInfo and every other argument is an empty string.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPushService(PushOrganizationMessage info) {
		String title = info.getAlert();//Push消息
		DialogUtil.showDialogTheme1(getActivity(), title,
				info.getPush_desc(), "关注", "取消", new DialogUtil.DialogCallback() {
					@Override
					protected void onCancel(DialogInterface dialog) {
						super.onCancel(dialog);
					}

					@Override
					public void onOk(DialogInterface dialog) {
						new GeneratedOrganizationService().postInsertParentInstitutionInfo("",
								info.getInstitution_id(), "", "", "", "", "",
								new SimpleServiceCallBack<Object>() {
									@Override
									public void onStart() {
										DialogUtil.showProgressDialog(getActivity(), "请稍等...", false, true);
									}

									@Override
									public void onSuccess(Object o) {
										DialogUtil.closeProgressDialog();
										DialogUtil.showToast(getActivity(), "已关注该场馆");
									}

									@Override
									public void onFailed(int responseCode, String showMessage, String detailMessage) {
										DialogUtil.closeProgressDialog();
										DialogUtil.showToast(getActivity(), showMessage);
										ActivityHelper.goToLoginActivityIfNecessary(getActivity(), showMessage);//跳转到登录界面
									}
								});
						super.onOk(dialog);
					}
				});
	}

	/**
	 * A course push offers to open CourseDetailActivity for the pushed info id.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void pushCourse(final PushCourseMessage message) {
		String title = message.getTitle();//Push消息
		DialogUtil.showDialogTheme1(getActivity(), title,
				message.getContent(), "查看", "取消", new DialogUtil.DialogCallback() {
					@Override
					protected void onCancel(DialogInterface dialog) {
						super.onCancel(dialog);
					}

					@Override
					public void onOk(DialogInterface dialog) {
						Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
						intent.putExtra(CourseDetailActivity.COURSE_ID, message.getInfo_id());
						startActivity(intent);
						super.onOk(dialog);
					}
				});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void pushActivity(final PushActivityMessage message) {
		String title = message.getActivity_title();//Push消息
		DialogUtil.showDialogTheme1(getActivity(), title,
				message.getActivity_des(), "查看", "取消", new DialogUtil.DialogCallback() {
					@Override
					protected void onCancel(DialogInterface dialog) {
						super.onCancel(dialog);
					}

					@Override
					public void onOk(DialogInterface dialog) {
						// newInstance is called on a freshly constructed FlexibleDetailActivity
						// object, passing the host activity and the pushed activity id.
						FlexibleDetailActivity detailActivity = new FlexibleDetailActivity();
						detailActivity.newInstance(getActivity(), message.getActivity_id());
						super.onOk(dialog);
					}
				});
	}

	/**
	 * A change of chosen organization reloads the first home page for that organization's id and
	 * refreshes the banner and carousel, as initData1 does, but without the version logic.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ChoosedOrganization choosedOrganization) {
		try {
			showProgressDialog(getActivity(), "请稍等。。。", false, false);
			// 获取当前关注场馆信息
			Organization organization = PreferenceHelper.getChoosedOrganization(getActivity());
			try {
				// The request is made only when a choice is stored and can be read back as an
				// Organization; otherwise nothing is fetched.
				if (PreferenceHelper.hasChoosedOrganization(getActivity()) && organization != null) {
					new GeneratedHomePageInfoService().postGetHomePageInfoByInstId(organization.getId() + ""
							, new SimpleServiceCallBack<HomePageInfo>() {
								@Override
								public void onSuccess(HomePageInfo hpi) {
									closeProgressDialog(getActivity());
									homePageInfo = hpi;
									if (homePageInfos != null)
										homePageInfos.clear();
									homePageInfos.add(homePageInfo);
									mAdapter = new MainFragmentListAdapter(getActivity(), homePageInfos, homePageInfo2s);
									fragment_main_1_rl.setAdapter(mAdapter);
									// The adapter was just replaced, so this notify reaches only
									// the new instance, which binds all rows anyway.
									mAdapter.notifyItemChanged(0);
									refreshView1();
								}

								@Override
								public void onFailed(int responseCode, String showMessage, String detailMessage) {
									closeProgressDialog(getActivity());
									DialogUtil.showToast(getActivity(), showMessage);
									ActivityHelper.goToLoginActivityIfNecessary(getActivity(), showMessage);
								}
							});
				}
			} catch (Exception e) {
				LogUtil.e("", e);
			}
			// Logs the chosen organization as JSON, including when no request was made.
			LogUtil.e("场馆被选择：" + JsonUtil.pojo2json(organization));
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}

	/**
	 * Another screen started playback, so the bar here is shown with that item's name.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPlay(PlayVoice playVoice) {
		try {
			LogUtil.e("接收到播放音频事件，改变首页播放View：");
			startPlayerIndicatorView(playVoice.getHomePageInfoRadioInfo());
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStopPlay(StopPlayVoice stopPlayVoice) {
		try {
			LogUtil.e("接收到停止播放音频事件，改变首页播放View：");
			stopPlayerIndicatorView();
		} catch (Exception e) {
			LogUtil.e("", e);
		}
	}



	/**
	 * List adapter that binds a classify entry to a 60dp image and a name, using CommonAdapter's
	 * view holder.
	 */
	class MainFragment1Adapter extends CommonAdapter<HomePageInfo2Classify> {

		private Context mContext;

		public MainFragment1Adapter(Context context, List<HomePageInfo2Classify> list) {
			super(context, list, R.layout.adapter_fragment_1_list_item);
			mContext = context;
		}

		@Override
		public View convert(ViewHolder helper, HomePageInfo2Classify item, int position) {
			int mHeight = DisplayUtil.dp2px(MyApplication.getmContext(), 60);
			int mWidth = mHeight;
			// A null entry returns the recycled view without changes, so it may still show an
			// older row's content.
			if (item == null)
				return helper.convertView;
			try {
				PicassoUtils.loadUrl(MyApplication.getmContext(), item.getImg_url(), mWidth, mHeight, (ImageView) helper.get(R.id.adapter_fragment_1_list_item_iv));
				((TextView) helper.get(R.id.adapter_fragment_1_list_item_tv)).setText(item.getClassify_name());
			} catch (Exception e) {
				LogUtil.e("", e);
			}

			return helper.convertView;
		}
	}


}
