/*
 * Shows a paged list of announcements for the organization saved in preferences, and opens a
 * detail screen when a notice is tapped. onCreate builds a PageBean of 20 per page, binds an
 * adapter to its data set and loads the first page. Pull-to-refresh reloads from offset 0, and
 * pull-to-load-more asks for the next 20 starting at the current size. Both service callbacks
 * update the PageBean and then notify the adapter. The list's refresh and load-more indicators are
 * stopped by delayed handler messages, not by those callbacks.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Notice;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedNoticeService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.IPageBeanHelper;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PageBean;
import com.elnovik.ptm.utils.TimeUtils;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.qingtian.dialog.DialogUtil;

public class NoticeListActivity extends BaseFragmentActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

	/**
	 * Delay in milliseconds before an indicator is stopped, counted from the gesture rather than
	 * from the response.
	 */
	private final int ANIMATION_TIME = 2000;

	private final int STOP_REFRESH = 0;
	private final int STOP_LOAD_MORE = 1;

	/**
	 * Rows asked for per request, sent as iDisplayLength and also handed to PageBean.
	 */
	private final static int PAGE_SIZE = 20;

	private WaterDropListView activity_notice_list_lv;
	private NoticeListActivityAdapter adapter;

	private PageBean<Notice> pageNoticeList;


	/**
	 * Receives the delayed codes sent by onRefresh and onLoadMore and stops the matching
	 * indicator; other codes are ignored.
	 */
	private WeakHandler handler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case STOP_REFRESH:
				activity_notice_list_lv.stopRefresh();
				break;

			case STOP_LOAD_MORE:
				activity_notice_list_lv.stopLoadMore();
				break;

			}
			return false;
		}
	});


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only schedules the close: return, as the rest of onCreate needs an organization.
		if (!PreferenceHelper.hasChoosedOrganization(this)) {
			DialogUtil.showToast(this, "未选择场馆");
			finish();
			return;
		}

		// 初始化列表
		pageNoticeList = new PageBean<Notice>(PAGE_SIZE, new IPageBeanHelper<Notice>() {
			@Override
			public int getPosition(List<Notice> list, Notice object) {
				int result = -1;
				if (list == null || object == null) {
					return result;
				}
				for (int i = 0; i < list.size(); i++) {
					Notice classInfo = (Notice) list.get(i);
					if (classInfo != null && classInfo.getId() == object.getId()) {
						result = i;
						break;
					}
				}
				return result;
			}
		});

		// initView must run first, because initEvent uses the list view it finds and initData's
		// callbacks notify the adapter it creates.
		initView();
		initEvent();
		initData();

	}

	private void initView() {
		setContentView(R.layout.activity_notice_list);

		TextView topView = (TextView) findViewById(R.id.layout_daohanglan_title);
		topView.setText("通知公告");

		this.activity_notice_list_lv = (WaterDropListView) findViewById(R.id.activity_notice_list_lv);

		// The adapter keeps the list from getDataSet, and refreshView only calls
		// notifyDataSetChanged, so visible rows follow changes made to that same list.
		this.adapter = new NoticeListActivityAdapter(NoticeListActivity.this, pageNoticeList.getDataSet());
		this.activity_notice_list_lv.setAdapter(adapter);
		// Pull-to-load-more is on, so onLoadMore is reached through the gesture at the end of
		// the list.
		this.activity_notice_list_lv.setPullLoadEnable(true);
	}

	private void initEvent() {

		findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		this.activity_notice_list_lv.setWaterDropListViewListener(this);
		this.activity_notice_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
					// The clicked position is lowered by one before indexing the page data, so
					// position 1 opens the first notice; any exception in the lookup, cast or
					// start is logged and the tap does nothing.
					intent.putExtra("NOTICE", (Serializable) pageNoticeList.get(position - 1));
					startActivity(intent);
				} catch (Exception e) {
					LogUtil.e("", e);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		// Reloads page one, and the indicator stops after ANIMATION_TIME whether or not the
		// request has finished.
		initData();
		this.handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
	}

	@Override
	public void onLoadMore() {
		addDataPage();
		this.handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
	}

	private void initData() {
		Organization organization = PreferenceHelper.getChoosedOrganization(this);
		Map<String, String> params = new HashMap<String, String>();
		// Always starts at offset 0 with one page, for the organization saved in preferences.
		params.put("iDisplayStart", "0");
		params.put("iDisplayLength", String.valueOf(PAGE_SIZE));
		params.put("announcementInfo.institution_id", String.valueOf(organization.getId()));

		GeneratedNoticeService service = new GeneratedNoticeService();
		service.postGetAnnouncementInfoList(params, new SimpleListResultServiceCallBack<Notice>() {
			@Override
			public void onSuccess(List<Notice> responseList) {
				// Clearing before adding replaces the whole list with the first page, so rows
				// fetched by earlier load-more calls are dropped.
				pageNoticeList.clear();
				pageNoticeList.addAll(responseList);
				refreshView();
			}

			@Override
			public void onFailed(int errorCode, String showMessage, String detailMessage) {
				// A failure keeps the current rows; the server message is shown, and depending on
				// it the helper may send the user to login.
				DialogUtil.showToast(NoticeListActivity.this, showMessage);
				ActivityHelper.goToLoginActivityIfNecessary(NoticeListActivity.this, showMessage);
			}
		});
	}

	private void addDataPage() {
		Organization organization = PreferenceHelper.getChoosedOrganization(this);
		Map<String, String> params = new HashMap<String, String>();
		// The offset is the number of notices already held: with 20 loaded, this asks for rows 20
		// to 39.
		params.put("iDisplayStart", String.valueOf(pageNoticeList.size()));
		params.put("iDisplayLength", String.valueOf(PAGE_SIZE));
		params.put("announcementInfo.institution_id", String.valueOf(organization.getId()));

		GeneratedNoticeService service = new GeneratedNoticeService();
		service.postGetAnnouncementInfoList(params, new SimpleListResultServiceCallBack<Notice>() {
			@Override
			public void onSuccess(List<Notice> responseList) {
				// The new page goes through refreshAll instead of addAll; PageBean has the
				// id-based getPosition from onCreate to match entries.
				pageNoticeList.refreshAll(responseList);
				refreshView();
			}

			@Override
			public void onFailed(int errorCode, String showMessage, String detailMessage) {
				DialogUtil.showToast(NoticeListActivity.this, showMessage);
				ActivityHelper.goToLoginActivityIfNecessary(NoticeListActivity.this, showMessage);
			}
		});
	}

	private void refreshView() {
		adapter.notifyDataSetChanged();
	}

	class NoticeListActivityAdapter extends CommonAdapter<Notice> {
		@SuppressWarnings("unused")
		private Context mContext;

		public NoticeListActivityAdapter(Context context, List<Notice> list) {
			super(context, list, R.layout.activity_notice_list_list_item);
			this.mContext = context;
		}

		@Override
		public View convert(ViewHolder viewHolder, Notice notice, int position) {
			// A null notice leaves the recycled row as it was.
			if (notice != null) {
				try {
					((TextView) viewHolder.get(R.id.activity_notice_list_list_item_tv1)).setText(notice
							.getTitle());
					((TextView) viewHolder.get(R.id.activity_notice_list_list_item_tv2)).setText(notice
							.getNotice_content());
					// The third line is the uploader, a run of spaces, then the update time as
					// yyyy-MM-dd; if this throws, the first two lines are already set.
					String text = notice.getUpload_man()
							+ "         "
							+ TimeUtils
									.format("yyyy-MM-dd", notice
											.getUpdate_time());
					((TextView) viewHolder.get(R.id.activity_notice_list_list_item_tv3)).setText(text);
				} catch (Exception e) {
					LogUtil.e("", e);
				}
			}
			return viewHolder.convertView;
		}
	}

}
