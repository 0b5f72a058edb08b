/*
 * Shows the courses of one classification in a plain list and opens a course's detail screen when
 * one is tapped. onCreate reads the classification id from the launching intent, then builds the
 * list, wires the back button and item clicks, and finally asks GeneratedCourseService for the
 * courses. The success callback refills mData, which is the list handed to the adapter and the
 * list that item clicks index into, and then asks the adapter to redraw.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.CourseListListAdapter;
import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedCourseService;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class PatriarchCourseList2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the classification id; a launch without it falls back to 0.
     */
    public static final String CLASSIFY_ID = "CLASSIFY_ID";
    private long classifyId;
    private ListView activity_patriarch_course_list_2_lv;
    private CourseListListAdapter mAdapter;
    /**
     * Handed to the adapter in initView and refilled in place by onSuccess, so clicks and the
     * adapter read the same entries.
     */
    private List<Course> mData = new ArrayList<Course>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent, because initEvent sets listeners on the list view
        // field that initView assigns. initData runs last so its callbacks find mAdapter set.
        classifyId = getIntent().getLongExtra(CLASSIFY_ID, 0);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_patriarch_course_list_2);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("课程列表");
        activity_patriarch_course_list_2_lv = (ListView) findViewById(R.id.activity_patriarch_course_list_2_lv);
        mAdapter = new CourseListListAdapter(this, mData);
        activity_patriarch_course_list_2_lv.setAdapter(mAdapter);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_patriarch_course_list_2_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(PatriarchCourseList2Activity.this, CourseDetailActivity.class);
                    // A plain ListView has no header row here, so the clicked position is used
                    // directly as the index into mData. The course id is sent as a string. Any
                    // exception, such as an index outside the list, is logged and no screen opens.
                    intent.putExtra(CourseDetailActivity.COURSE_ID, String.valueOf(mData.get(position).getCourse_id()));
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

    private void initData(){


        GeneratedCourseService service = new GeneratedCourseService();
        // The classification id goes to the service as a decimal string, e.g. 12 becomes "12".
        service.postGetCourseClassifyList(String.valueOf(classifyId),new SimpleListResultServiceCallBack<Course>() {

            @Override
            public void onStart() {
                showProgressDialog(PatriarchCourseList2Activity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(List<Course> t) {
                closeProgressDialog();
                try {
                    // A null or empty result leaves whatever is already shown, rather than
                    // clearing the list.
                    if(t != null && t.size()>0){
                        mData.clear();
                        mData.addAll(t);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                // The progress dialog is closed first, then the server's display message is both
                // toasted and passed to ActivityHelper.goToLoginActivityIfNecessary.
                closeProgressDialog();
                DialogUtil.showToast(PatriarchCourseList2Activity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(PatriarchCourseList2Activity.this, showMessage);
            }
        });
    }
}
