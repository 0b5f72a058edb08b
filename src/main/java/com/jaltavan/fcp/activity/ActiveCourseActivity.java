/*
 * Shows a scrolling list of courses and fetches it from the server, picking the request from the
 * "type" intent extra. onCreate binds the views and reads type (initview), fetches the list
 * (initData), wires the back button, then registers on the EventBus. The adapter and the activity
 * share one dataList, which fetch results refill in place before the adapter is notified. A
 * SignSuccessEvent with a non-zero course id re-runs the fetch so the list reflects the new
 * sign-up.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.ActiveCourseAdapter;
import com.jaltavan.fcp.bean.ActiveCourse;
import com.jaltavan.fcp.bean.event.SignSuccessEvent;
import com.jaltavan.fcp.service.GeneratedActiveCourseService;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveCourseActivity extends BaseFragmentActivity {

    /**
     * This same list instance goes to the adapter, so callbacks clear and refill it instead of
     * reassigning it; a new list would not be seen by the adapter.
     */
    private List<ActiveCourse> dataList = new ArrayList<>();
    /**
     * type holds the "type" intent extra read in initview; "active" selects the active-course
     * request and title, while null, empty or any other value selects the other.
     */
    private String instID, type;
    private RecyclerView mCourseList;
    private ActiveCourseAdapter mAdapter;
    private ImageView mBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_course);
        // initview must run before initData because it sets type and creates mAdapter, and
        // initData reads both.
        initview();
        initData();
        initEvent();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveCourseActivity.this.finish();
            }
        });
    }

    private void initData() {
        // "active" sends "1" as the second argument and every other case, including a null type,
        // sends "0"; both requests pass "-1" as the first argument.
        if (!TextUtils.isEmpty(type) && type.equals("active")) {
            GeneratedActiveCourseService activeCourseService = new GeneratedActiveCourseService();
            activeCourseService.postActiveCourseList("-1",
                    "1", new SimpleListResultServiceCallBack<ActiveCourse>() {
                        @Override
                        public void onSuccess(List<ActiveCourse> courseList) {
                            // A null result leaves the shown list untouched, while a non-null one,
                            // even an empty one, replaces it completely.
                            if (courseList != null) {
                                dataList.clear();
                                dataList.addAll(courseList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailed(int responseCode, String showMessage, String detailMessage) {
                            // On failure the detail message is shown as a toast and the current
                            // list stays as it was.
                            DialogUtil.showToast(ActiveCourseActivity.this, detailMessage);
                        }
                    });
        } else {
            GeneratedActiveCourseService activeCourseService = new GeneratedActiveCourseService();
            activeCourseService.postActiveCourseList("-1",
                    "0", new SimpleListResultServiceCallBack<ActiveCourse>() {
                        @Override
                        public void onSuccess(List<ActiveCourse> courseList) {
                            if (courseList != null) {
                                dataList.clear();
                                dataList.addAll(courseList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailed(int responseCode, String showMessage, String detailMessage) {
                            DialogUtil.showToast(ActiveCourseActivity.this, detailMessage);
                        }
                    });
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so initData's callbacks can update the
     * adapter from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSign(SignSuccessEvent event) {
        if (event != null) {
            // Only a non-zero course id in the event's sign info triggers a reload of the whole
            // list.
            if (event.getSignInfo().getCourse_id() != 0) {
                initData();
            }
        }
    }

    private void initview() {
        mCourseList = (RecyclerView) findViewById(R.id.active_course_list);
        mBack = (ImageView) findViewById(R.id.layout_daohanglan_fanhui);
        mTitle = (TextView) findViewById(R.id.layout_daohanglan_title);
        type = getIntent().getStringExtra("type");

        // Same test as initData, so the title always matches the request that was sent.
        if (!TextUtils.isEmpty(type) && type.equals("active")) {
            mTitle.setText("活动课程列表");
        } else {
            mTitle.setText("线下课程列表");
        }


        LogUtil.e("ActiveCourse",instID+"");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mCourseList.setLayoutManager(manager);
        mCourseList.setItemAnimator(new DefaultItemAnimator());
        mCourseList.setHasFixedSize(true);
        mCourseList.setNestedScrollingEnabled(true);
        // The adapter also receives type, so rows can differ between the two list kinds.
        mAdapter = new ActiveCourseAdapter(this, dataList,type);
        mCourseList.setAdapter(mAdapter);
    }
}
