/*
 * Shows the full profession course list in a pull-to-refresh list and opens CourseDetailActivity
 * for the tapped course. onCreate builds a PageBean with page size 20 and hands its data set to
 * the adapter, then builds the views, wires the listeners and loads data. Each load clears the
 * PageBean and refills it from the service result before notifying the adapter. A pull-to-refresh
 * reloads the data and, through the handler, schedules the refresh animation to stop two seconds
 * later.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.CourseListListAdapter;
import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.bean.result.ChargeCourseResult;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedCourseService;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.IPageBeanHelper;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PageBean;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class StudyProfessionListActivity extends BaseFragmentActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {
    private WaterDropListView activity_patriarch_course_list_lv;
    /**
     * Page size given to PageBean; the request itself sends no page argument.
     */
    private static final int PAGE_SIZE = 20;
    private PageBean<Course> mPageBean;
    private CourseListListAdapter mAdapter;
    /**
     * Delay in milliseconds before the refresh or load-more indicator is stopped.
     */
    private final int ANIMATION_TIME = 2000;
    private final int STOP_REFRESH = 0x00;
    private final int STOP_LOAD_MORE = 0x01;

    /**
     * WeakHandler keeps this callback from holding the activity strongly. STOP_REFRESH ends the
     * pull-refresh animation and STOP_LOAD_MORE ends the load-more indicator.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case STOP_REFRESH:
                    activity_patriarch_course_list_lv.stopRefresh();
                    break;
                case STOP_LOAD_MORE:
                    activity_patriarch_course_list_lv.stopLoadMore();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finds a course in a list by equal course_id and returns the index of the first match. It
        // returns -1 when either argument is null or nothing matches. For example, a course with
        // id 7 in a list with ids 3, 7, 7 yields 1.
        mPageBean = new PageBean<Course>(PAGE_SIZE, new IPageBeanHelper<Course>() {
            @Override
            public int getPosition(List<Course> list, Course t) {
                int result = -1;
                if (list != null && t != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Course c = list.get(i);
                        if (c != null && c.getCourse_id() == t.getCourse_id()) {
                            return i;
                        }
                    }
                }
                return result;
            }
        });
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_patriarch_course_list);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("专业课程");
        activity_patriarch_course_list_lv = (WaterDropListView) findViewById(R.id.activity_patriarch_course_list_lv);
        // The adapter is bound to the PageBean's own data set, so clear and addAll on mPageBean
        // change what the list shows.
        mAdapter = new CourseListListAdapter(this, mPageBean.getDataSet());
        activity_patriarch_course_list_lv.setAdapter(mAdapter);
        // Load-more is turned off, so only pull-to-refresh is offered.
        activity_patriarch_course_list_lv.setPullLoadEnable(false);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        activity_patriarch_course_list_lv.setWaterDropListViewListener(this);
        activity_patriarch_course_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Intent intent = new Intent(StudyProfessionListActivity.this, CourseDetailActivity.class);
                    intent.putExtra(CourseDetailActivity.COURSE_ID,
                            String.valueOf(mPageBean.get(i - 1).getCourse_id()));
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onRefresh() {
        initData();
        // The stop message is timed rather than tied to the request, so the animation ends after
        // two seconds whether or not the load has finished.
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }

    @Override
    public void onLoadMore() {
        // No further page is fetched here; the load-more indicator is only stopped after the
        // delay.
        handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
    }

    private void initData() {
        new GeneratedCourseService().postGetProfessionCourseInfoList(new SimpleServiceCallBack<ChargeCourseResult>() {
            @Override
            public void onStart() {
                showProgressDialog(StudyProfessionListActivity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(ChargeCourseResult chargeCourseResult) {
                closeProgressDialog();
                // Clearing before addAll makes every load, including a refresh, replace the list
                // instead of appending to it.
                mPageBean.clear();
                mPageBean.addAll(chargeCourseResult.getChargeCourseList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(StudyProfessionListActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(StudyProfessionListActivity.this, showMessage);
            }
        });
    }


}
