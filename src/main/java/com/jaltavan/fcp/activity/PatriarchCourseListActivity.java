/*
 * Lists courses of one type in a WaterDropListView with pull-to-refresh and opens a course's
 * detail screen on tap. The COURSE_TYPE extra, parsed as an integer, picks both the title and
 * which request initData sends. Courses live in a PageBean of page size 20, whose data set backs
 * the adapter. Each successful request replaces the PageBean's contents. A pull-to-refresh reruns
 * initData and posts a delayed message to a WeakHandler, which stops the refresh animation after
 * 2000 ms. That timer does not depend on when the request finishes.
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
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedCourseService;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.IPageBeanHelper;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PageBean;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class PatriarchCourseListActivity extends BaseActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {
    // 请求时传递的参数
    public static final String ORGANIZATION_ID = "ORGANIZATION_ID";// 机构Id
    public static final String COURSE_TYPE = "COURSE_TYPE";// 课程类型参数

    /**
     * Holds the loaded courses and backs the adapter through getDataSet. It is built in onCreate
     * with a helper that finds an item's index by course id.
     */
    private PageBean<Course> mPageBean;



    private WaterDropListView activity_patriarch_course_list_lv;
    private CourseListListAdapter mAdapter;
    private String organizationId;
    // 常量
    private final int ANIMATION_TIME = 2000;
    private final int STOP_REFRESH = 0;
    private final int STOP_LOAD_MORE = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * Overwritten in onCreate by the intent extra, which is null when absent.
     * Integer.parseInt(null) then throws NumberFormatException, and both initView and initData
     * catch it. In that case no title is set and no request is sent.
     */
    private String courseType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseType = getIntent().getStringExtra(COURSE_TYPE);
        mPageBean = new PageBean<>(PAGE_SIZE, new IPageBeanHelper<Course>() {
            @Override
            public int getPosition(List<Course> data, Course item) {
                // Returns -1 when either argument is null or when no course id matches. Otherwise
                // it returns the first matching index, so with duplicate ids only the earliest
                // index is reported.
                int position = -1;
                if (data == null || item == null) {
                    return position;
                }
                for (int i = 0; i < data.size(); i++) {
                    Course mCourse = data.get(i);
                    if (mCourse != null && mCourse.getCourse_id() == item.getCourse_id()) {
                        position = i;
                        break;
                    }
                }
                return position;
            }
        });
        initView();
        initEvent();
        initData();

    }

    private void initView() {
        setContentView(R.layout.activity_patriarch_course_list);
        try {
            // Types 0, 1 and 2 each set their own title; any other number leaves the layout's
            // default title.
            switch (Integer.parseInt(courseType)) {
                case 0:
                    ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("音频课程");
                    break;
                case 1:
                    ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("收费课程");
                    break;
                case 2:
                    ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("视频课程");
                    break;
            }

        } catch (Exception e) {
            LogUtil.e("", e);
        }
        activity_patriarch_course_list_lv = (WaterDropListView) findViewById(R.id.activity_patriarch_course_list_lv);
        mAdapter = new CourseListListAdapter(this, mPageBean.getDataSet());
        activity_patriarch_course_list_lv.setAdapter(mAdapter);
        // The load-more footer is disabled, so only pull-to-refresh calls back into this activity.
        activity_patriarch_course_list_lv.setPullLoadEnable(false);

    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_patriarch_course_list_lv.setWaterDropListViewListener(this);
        activity_patriarch_course_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(PatriarchCourseListActivity.this, CourseDetailActivity.class);
                    // One is subtracted from the clicked position, so the first data row, reported
                    // as position 1, reads index 0 of the PageBean. Any failure in the lookup is
                    // logged and nothing opens.
                    Course course = mPageBean.get(position - 1);
                    intent.putExtra(CourseDetailActivity.COURSE_ID, String.valueOf(course.getCourse_id()));
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
    }

    private void initData() {
        try {
            // Type 0 requests with second argument "0", and type 2 with "1", both with first
            // argument "-1". Type 1 and any other value send no request, so the list keeps its
            // current contents.
            switch (Integer.parseInt(courseType)) {
                case 0:
                    try {
                        GeneratedCourseService service = new GeneratedCourseService();
                        service.postGetCourseInfoList("-1", "0", new SimpleListResultServiceCallBack<Course>() {

                            @Override
                            public void onStart() {
                                showProgressDialog(PatriarchCourseListActivity.this, "请稍后...", false, true);
                            }

                            @Override
                            public void onSuccess(List<Course> t) {
                                closeProgressDialog();
                                // Clearing before addAll makes a refresh replace the list instead
                                // of appending a second copy.
                                mPageBean.clear();
                                mPageBean.addAll(t);
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                                closeProgressDialog();
                                DialogUtil.showToast(PatriarchCourseListActivity.this, showMessage);
                                ActivityHelper.goToLoginActivityIfNecessary(PatriarchCourseListActivity.this, showMessage);
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e("", e);
                    }
                    break;
                case 1:
                    break;
                case 2:
                    GeneratedCourseService service = new GeneratedCourseService();
                    service.postGetCourseInfoList("-1", "1", new SimpleListResultServiceCallBack<Course>() {

                        @Override
                        public void onStart() {
                            showProgressDialog(PatriarchCourseListActivity.this, "请稍后...", false, true);
                        }

                        @Override
                        public void onSuccess(List<Course> t) {
                            closeProgressDialog();
                            mPageBean.clear();
                            mPageBean.addAll(t);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(int responseCode, String showMessage, String detailMessage) {
                            closeProgressDialog();
                            DialogUtil.showToast(PatriarchCourseListActivity.this, showMessage);
                            ActivityHelper.goToLoginActivityIfNecessary(PatriarchCourseListActivity.this, showMessage);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    @Override
    public void onRefresh() {
        initData();
        // The refresh animation stops 2000 ms after the pull, whether the request has succeeded,
        // failed or is still running.
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }

    @Override
    public void onLoadMore() {
        // Schedules the load-more stop after 2000 ms; with the footer disabled in initView this
        // path is only reached if load-more is enabled elsewhere.
        addDataPage();
        handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
    }

    private void addDataPage() {

    }

    // Handler 处理过程中的等待事件
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The message's what value picks the animation to stop: STOP_REFRESH (0) ends the
            // pull-to-refresh, and STOP_LOAD_MORE (1) ends the footer load.
            switch (msg.what) {
                case STOP_REFRESH:
                    activity_patriarch_course_list_lv.stopRefresh();
                    break;
                case STOP_LOAD_MORE:
                    activity_patriarch_course_list_lv.stopLoadMore();
                    break;
            }
            return false;
        }
    });

}
