/*
 * Builds the online-classroom screen: a ListView whose header holds a picture banner and
 * course-count tiles, and whose rows are course sections drawn by PatriarchCourseListAdapter from
 * mData. initData requests one course list and adds it as a type-2 section. On either success or
 * failure it then calls initRadioData, which requests a second list and adds it as a type-0
 * section, so the two requests run one after the other. Each section holds at most four courses,
 * while the matching header counter shows the full count. Tapping a header tile or an adapter
 * section opens PatriarchCourseListActivity with the course type as a string extra.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.PatriarchCourseListAdapter;
import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.bean.CourseClassify;
import com.jaltavan.fcp.bean.Picture;
import com.jaltavan.fcp.bean.result.PatriarchCourseResult;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedCourseService;
import com.jaltavan.fcp.view.Banner;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

/**
 * 家长课堂
 */
public class PatriarchCourseActivity extends BaseActivity implements View.OnClickListener ,PatriarchCourseListAdapter.IOnCourseClassifyClickListener {
    private ListView activity_patriarch_course_gykc_lv;
    private View headerView;
    private Banner activity_patriarch_course_title_pic;
    private TextView activity_patriarch_course_gykc_tv, activity_patriarch_course_sfkc_tv, activity_patriarch_course_jgkc_tv;

    /**
     * Banner image paths. In this class only refreshView(PatriarchCourseResult) adds to the list;
     * the list overload of refreshView passes it to the banner as it stands.
     */
    private List<String> pictures = new ArrayList<String>();
    private PatriarchCourseListAdapter mAdapter;
    /**
     * Handed to the adapter in initView. Each refresh edits this list and then calls
     * notifyDataSetChanged so the rows are redrawn.
     */
    private List<CourseClassify> mData = new ArrayList<CourseClassify>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();
    }
    /**
     * 初始化View
     */
    private void initView() {
        setContentView(R.layout.activity_patriarch_course);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("在线课堂");
        activity_patriarch_course_gykc_lv = (ListView) findViewById(R.id.activity_patriarch_course_gykc_lv);
        // The adapter must exist before initEvent, which registers this activity as its
        // section-click listener.
        mAdapter = new PatriarchCourseListAdapter(this,mData);
        activity_patriarch_course_gykc_lv.setAdapter(mAdapter);
        initHeaderView();
    }

    /**
     * 初始化头部布局
     */
    private void initHeaderView(){
        // Inflated with no parent and then added as a ListView header, so the banner and counters
        // scroll together with the course rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_patriarch_course_header, null);
        activity_patriarch_course_title_pic = (Banner) headerView.findViewById(R.id.activity_patriarch_course_title_pic);
        activity_patriarch_course_gykc_tv = (TextView) headerView.findViewById(R.id.activity_patriarch_course_gykc_tv);
        activity_patriarch_course_sfkc_tv = (TextView) headerView.findViewById(R.id.activity_patriarch_course_sfkc_tv);
        activity_patriarch_course_jgkc_tv = (TextView) headerView.findViewById(R.id.activity_patriarch_course_jgkc_tv);
        activity_patriarch_course_gykc_lv.addHeaderView(headerView);
    }

    /**
     * 初始化监听事件
     */
    private void initEvent(){
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PatriarchCourseActivity.this.finish();
            }
        });

        mAdapter.setiOnCourseClassifyClickListener(this);

        findViewById(R.id.activity_patriarch_course_gykc_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatriarchCourseActivity.this, PatriarchCourseListActivity.class);
                // The tiles send the type as a string, "0" or "2", the same numbers the sections
                // carry, so a tile and its section open the same list.
                intent.putExtra("COURSE_TYPE",String.valueOf(0));
                startActivity(intent);
            }
        });

        findViewById(R.id.activity_patriarch_course_jgkc_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatriarchCourseActivity.this, PatriarchCourseListActivity.class);
                intent.putExtra("COURSE_TYPE",String.valueOf(2));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onClick(int courseType) {
        Intent intent = new Intent(PatriarchCourseActivity.this, PatriarchCourseListActivity.class);
        intent.putExtra("COURSE_TYPE",String.valueOf(courseType));
        startActivity(intent);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        try {
            GeneratedCourseService courseService = new GeneratedCourseService();
            // The first request opens no progress dialog of its own; the dialog is opened by the
            // second request, in initRadioData.
            courseService.postGetCourseInfoList("-1", "1", new SimpleListResultServiceCallBack<Course>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<Course> t) {
                    closeProgressDialog();
                    refreshVideoView(t);
                    // Starting the second request from both outcomes fixes the order. When both
                    // lists arrive, the type-2 section comes before the type-0 one in mData, and a
                    // failed first request does not block the second.
                    initRadioData();
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(PatriarchCourseActivity.this, showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(PatriarchCourseActivity.this, showMessage);
                    initRadioData();
                }
            });
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }


    /**
     * 初始化直播课程
     */
    public void initRadioData() {
        try {
            GeneratedCourseService courseService = new GeneratedCourseService();
            // Same call as in initData except that the second argument is "0" instead of "1"; the
            // result becomes the type-0 section.
            courseService.postGetCourseInfoList("-1", "0", new SimpleListResultServiceCallBack<Course>() {
                @Override
                public void onStart() {
                    showProgressDialog(PatriarchCourseActivity.this, "请稍后...", false, true);
                }

                @Override
                public void onSuccess(List<Course> t) {
                    closeProgressDialog();
                    refreshView(t);
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(PatriarchCourseActivity.this, showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(PatriarchCourseActivity.this, showMessage);
                }
            });
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    /**
     * 刷新筛选列表
     *
     * @param data
     */
    private void refreshVideoView(List<Course> data){
        // A null list changes nothing. An empty list adds no section but sets the counter to 0.
        // For example, 6 courses give a section with the first four (subList(0,4) is
        // end-exclusive, so indexes 0 to 3) and the jgkc counter shows 6, while 3 courses give a
        // section with all three.
        if (data != null) {
            try {
                if (data != null && data.size()>0) {
                    if (data.size()<4){
                        CourseClassify courseClassify = new CourseClassify();
                        courseClassify.setType(2);
                        courseClassify.getCourses().addAll(data);
                        mData.add(courseClassify);
                    }else {
                        CourseClassify courseClassify = new CourseClassify();
                        courseClassify.setType(2);
                        courseClassify.getCourses().addAll(data.subList(0,4));
                        mData.add(courseClassify);
                    }
                }
                activity_patriarch_course_jgkc_tv.setText(String.valueOf(data.size()));
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.e("", e);
            }
        }
    }

    /**
     * 刷新列表
     *
     * @param data
     */
    private void refreshView(List<Course> data) {
        // Uses the same four-course cap as refreshVideoView, but with type 0 and the gykc counter.
        // It also pushes pictures to the banner, and since this method adds no paths, the banner
        // shows whatever the list already holds.
        if (data != null) {
            try {
                if (data != null && data.size()>0) {
                    if (data.size()<4){
                        CourseClassify courseClassify = new CourseClassify();
                        courseClassify.setType(0);
                        courseClassify.getCourses().addAll(data);
                        mData.add(courseClassify);
                    }else {
                        CourseClassify courseClassify = new CourseClassify();
                        courseClassify.setType(0);
                        courseClassify.getCourses().addAll(data.subList(0,4));
                        mData.add(courseClassify);
                    }
                }

                activity_patriarch_course_gykc_tv.setText(String.valueOf(data.size()));
                activity_patriarch_course_title_pic.refreshData(pictures);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.e("", e);
            }
        }
    }

    /**
     * 刷新轮播推荐列表
     *
     * @param patriarchCourseResult
     */
    private void refreshView(PatriarchCourseResult patriarchCourseResult){
        // Rebuilds everything from one combined result. mData is cleared first, so unlike the list
        // overloads this replaces sections instead of appending. The common list becomes type 0
        // and the institution list type 2, each capped at four, and all three counters use the
        // totals the result reports rather than the list sizes.
        if (patriarchCourseResult != null) {
            try {
                mData.clear();
                List<Course> comList=patriarchCourseResult.getComCourseList();
                if (comList != null && comList.size()>0) {
                    if (comList.size()<4){
                        CourseClassify courseClassify = new CourseClassify();
                        courseClassify.setType(0);
                        courseClassify.getCourses().addAll(comList);
                        mData.add(courseClassify);
                    }else {
                        CourseClassify courseClassify = new CourseClassify();
                        courseClassify.setType(0);
                        courseClassify.getCourses().addAll(comList.subList(0, 4));
                        mData.add(courseClassify);
                    }
                }
                List<Course> orgList=patriarchCourseResult.getInstaCourseList();
                if (orgList != null && orgList.size()>0) {
                    if (orgList.size()<4){
                        CourseClassify courseClassify = new CourseClassify();
                        courseClassify.setType(2);
                        courseClassify.getCourses().addAll(orgList);
                        mData.add(courseClassify);
                    }else {
                        CourseClassify courseClassify = new CourseClassify();
                        courseClassify.setType(2);
                        courseClassify.getCourses().addAll(orgList.subList(0, 4));
                        mData.add(courseClassify);
                    }
                }
                mAdapter.notifyDataSetChanged();
                activity_patriarch_course_gykc_tv.setText(String.valueOf(patriarchCourseResult.getComTotal()));
                activity_patriarch_course_sfkc_tv.setText(String.valueOf(patriarchCourseResult.getChargeTotal()));
                activity_patriarch_course_jgkc_tv.setText(String.valueOf(patriarchCourseResult.getInstaTotal()));
                List<Picture> pictureList = patriarchCourseResult.getPictureList();
                // A null or empty picture list keeps the earlier paths, so the banner is refreshed
                // with the previous images.
                if(pictureList != null && pictureList.size() >0) {
                    pictures.clear();
                    for (Picture picture : pictureList) {
                        pictures.add(picture.getPicture_path());
                    }
                }
                // 刷新轮播推荐列表
                activity_patriarch_course_title_pic.refreshData(pictures);
            } catch (Exception e) {
                LogUtil.e("", e);
            }
        }
    }
}
