/*
 * Lists the user's evaluation records in a pull-to-refresh list that loads pages. Records are kept
 * in a PageBean that matches entries by id; onCreate builds it before initView so the adapter can
 * take its data set, then initData loads the first page. Pulling down reloads from offset 0,
 * pulling up asks for the next page starting at the current count, and both paths end in
 * notifyDataSetChanged. The refresh and load-more indicators are stopped by the handler after a
 * fixed delay, not when the request returns.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.EvaluationRecord;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedEvaluationRecordService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.IPageBeanHelper;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PageBean;
import com.elnovik.ptm.utils.TimeUtils;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.qingtian.dialog.DialogUtil;

public class MyEvaluationRecordActivity extends BaseFragmentActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {


    /**
     * Records asked for per request, sent as iDisplayLength for the first page and for later
     * pages.
     */
    private static final int PAGE_SIZE = 20;

    private WaterDropListView activity_my_xx_record_lv;
    private MyEvaluationRecordActivityAdapter adapter;
    private PageBean<EvaluationRecord> mPageBean;
    /**
     * Delay in milliseconds before a pull indicator is stopped, whether or not its request has
     * finished.
     */
    private final int ANIMATION_TIME = 2000;
    private final int STOP_REFRESH = 0;
    private final int STOP_LOAD_MORE = 1;


    /**
     * Receives the delayed STOP_REFRESH and STOP_LOAD_MORE messages from onRefresh and onLoadMore
     * and ends the matching list animation.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case STOP_REFRESH:
                    activity_my_xx_record_lv.stopRefresh();
                    break;
                case STOP_LOAD_MORE:
                    activity_my_xx_record_lv.stopLoadMore();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageBean = new PageBean<>(PAGE_SIZE, new IPageBeanHelper<EvaluationRecord>() {
            @Override
            public int getPosition(List<EvaluationRecord> dataSet, EvaluationRecord er) {
                // Returns the index of the first record whose id equals er's, or -1 if either
                // argument is null or nothing matches; null entries are skipped. For example [r5,
                // null, r9] searched with an id of 9 gives 2.
                int result = -1;
                if (dataSet == null || er == null) return result;
                for (int i = 0; i < dataSet.size(); i++) {
                    EvaluationRecord temp = dataSet.get(i);
                    if (temp == null) continue;
                    if (temp.getId() == er.getId()) {
                        result = i;
                        break;
                    }
                }
                return result;
            }
        });
        // Order matters: the PageBean must exist before initView hands its data set to the
        // adapter, and the adapter must exist before initData's callback redraws it.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_my_xx_record_lv);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("我的测评记录");
        activity_my_xx_record_lv = (WaterDropListView) findViewById(R.id.activity_my_xx_record_lv);
        adapter = new MyEvaluationRecordActivityAdapter(this, mPageBean.getDataSet());
        activity_my_xx_record_lv.setAdapter(adapter);
        // Turns on the pull-up footer that calls onLoadMore.
        activity_my_xx_record_lv.setPullLoadEnable(true);

    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_my_xx_record_lv.setWaterDropListViewListener(this);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRefresh() {
        initData();
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }

    @Override
    public void onLoadMore() {
        addDataPage();
        handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
    }


    private void initData() {
        Map<String, String> params = new HashMap<>();
        // The first page always starts at offset 0; on success the old records are cleared before
        // the new ones are added, so a refresh replaces the list.
        params.put("iDisplayStart", "0");
        params.put("iDisplayLength", String.valueOf(PAGE_SIZE));
        new GeneratedEvaluationRecordService().postgetTestScoreList(params, new SimpleListResultServiceCallBack<EvaluationRecord>() {
            @Override
            public void onSuccess(List<EvaluationRecord> t) {
                mPageBean.clear();
                mPageBean.addAll(t);
                refreshView();
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                // The server message is shown and also passed to ActivityHelper, which may
                // redirect to login.
                DialogUtil.showToast(MyEvaluationRecordActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(MyEvaluationRecordActivity.this, showMessage);
            }
        });
    }

    private void addDataPage() {
        Map<String, String> params = new HashMap<>();
        // The next page starts at the count already held: with 40 records loaded, the request asks
        // for length 20 from offset 40.
        params.put("iDisplayStart", String.valueOf(mPageBean.size()));
        params.put("iDisplayLength", String.valueOf(PAGE_SIZE));
        new GeneratedEvaluationRecordService().postgetTestScoreList(params, new SimpleListResultServiceCallBack<EvaluationRecord>() {
            @Override
            public void onSuccess(List<EvaluationRecord> t) {
                // The new page goes through PageBean.refreshAll rather than addAll, and then the
                // list is redrawn.
                mPageBean.refreshAll(t);
                refreshView();
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                DialogUtil.showToast(MyEvaluationRecordActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(MyEvaluationRecordActivity.this, showMessage);
            }
        });
    }

    private void refreshView() {
        adapter.notifyDataSetChanged();
    }

    class MyEvaluationRecordActivityAdapter extends CommonAdapter<EvaluationRecord> {

        private Context mContext;

        public MyEvaluationRecordActivityAdapter(Context context, List<EvaluationRecord> list) {
            super(context, list, R.layout.adapter_my_evaluation_record_list_item);
            mContext = context;
        }


        @Override
        public View convert(ViewHolder holder, EvaluationRecord record, int position) {
            if (record == null) return holder.convertView;

            try {
                holder.<TextView>get(R.id.adapter_my_evaluation_record_list_item_tv1).setText(record.getTest_name());

                // The second line joins the score with the end time formatted as yyyy-MM-dd; a
                // binding error is logged and the row is still returned.
                holder.<TextView>get(R.id.adapter_my_evaluation_record_list_item_tv2).setText
                        ("得分：" + record.getScore() + "         测试时间：" + TimeUtils.format("yyyy-MM-dd", record.getEnd_time()));
            } catch (Exception e) {
                LogUtil.e("", e);
            }

            return holder.convertView;
        }

    }

}
