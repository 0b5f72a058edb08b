/*
 * Shows a course's name, author and introduction, fetched by the id passed in the intent under
 * COURSE. onCreate closes the screen with a toast when that id is missing; otherwise it sets up
 * the views, wires the back button and sends one request. The reply string is parsed into a
 * Response whose CourseDetail body takes an info type that depends on the course's content type.
 * The course fields then fill three text views.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.bean.CourseDetail;
import com.jaltavan.fcp.bean.CourseDetailRadioInfo;
import com.jaltavan.fcp.bean.CourseDetailVideoInfo;
import com.jaltavan.fcp.bean.result.SimpleCourseInfo;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedCourseService;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.io.IOException;

import net.qingtian.dialog.DialogUtil;

public class CourseDetail2Activity extends BaseFragmentActivity implements View.OnClickListener
{

    /**
     * Intent extra key under which callers pass the course id; it is read as a Serializable and
     * cast to String.
     */
    public static String             COURSE = "COURSE";
    /**
     * The parsed reply body; its generic info type depends on which content type branch was taken.
     */
    private CourseDetail             courseDetail;
    private String                   courseId;
    private Course                   course;
    private TextView activity_course_detail_2_name;
    private TextView activity_course_detail_2_author;
    private TextView activity_course_detail_2_description;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // An extra that is not a String throws here, and the catch below logs it. The screen
            // then stays open with no layout set.
            courseId = (String) getIntent().getSerializableExtra(COURSE);
            if (courseId == null)
            {
                DialogUtil.showToast(this, "传递数据错误");
                // Nothing else runs after this, because the setup calls are only in the else
                // branch.
                finish();
            }
            else
            {

                initView();
                initEvent();
                initData();
            }
        }
        catch (Exception e)
        {
            LogUtil.e("", e);
        }
    }

    private void initView()
    {
        setContentView(R.layout.activity_course_detail_2);
        ((TextView) findViewById(R.id.layout_daohanglan_title))
                .setText("课程详情");
        activity_course_detail_2_name = (TextView) findViewById(R.id.activity_course_detail_2_name);
        activity_course_detail_2_author = (TextView) findViewById(R.id.activity_course_detail_2_author);
        activity_course_detail_2_description = (TextView) findViewById(R.id.activity_course_detail_2_description);
    }

    private void initEvent()
    {
        // The back button has its own listener, so it never reaches this class's onClick.
        findViewById(R.id.layout_daohanglan_fanhui)
                .setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });

    }

    @Override
    public void onClick(View v)
    {
        // Only the default case exists, so any click routed here does nothing.
        switch (v.getId())
        {
        default:
            break;
        }
    }

    private void initData()
    {
        GeneratedCourseService service = new GeneratedCourseService();
        service.postGetCourseInfoById(courseId, new SimpleServiceCallBack<String>()
        {

            @Override
            public void onStart()
            {
                showProgressDialog(CourseDetail2Activity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(String t)
            {
                closeProgressDialog();
                try
                {
                    // parse once to read the content type, then again with the matching info type
                    Response<CourseDetail<SimpleCourseInfo>> courseDetailResult = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<CourseDetail<SimpleCourseInfo>>>()
                            {;});
                    // A content type of "0" reparses with CourseDetailRadioInfo and "1" with
                    // CourseDetailVideoInfo. Any other value, including null (which "0".equals
                    // rejects), keeps the first parse with SimpleCourseInfo.
                    if ("0".equals(courseDetailResult.getBody().getCourseInfo().getContent_type()))
                    {
                        Response<CourseDetail<CourseDetailRadioInfo>> courseDetailResult2 = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<CourseDetail<CourseDetailRadioInfo>>>()
                                {;});
                        courseDetail = courseDetailResult2.getBody();
                    }
                    else if ("1".equals(courseDetailResult.getBody().getCourseInfo().getContent_type()))
                    {
                        Response<CourseDetail<CourseDetailVideoInfo>> courseDetailResult2 = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<CourseDetail<CourseDetailVideoInfo>>>()
                                {;});
                        courseDetail = courseDetailResult2.getBody();
                    }
                    else
                    {
                        courseDetail = courseDetailResult.getBody();
                    }
                }
                catch (IOException e)
                {
                    // The method returns after the toast, so the code below never reads a
                    // courseDetail that was left unset by a failed parse.
                    e.printStackTrace();
                    DialogUtil.showToast(CourseDetail2Activity.this, "数据解析失败");
                    return;
                }
                // The course is shown once its reply is here. Any exception is only logged.
                try
                {
                    course = courseDetail.getCourseInfo();
                    activity_course_detail_2_name.setText(course.getCourse_name());
                    // The author name is shown after a fixed label prefix.
                    activity_course_detail_2_author.setText("作者：" + course.getCourse_author());
                    activity_course_detail_2_description.setText(course.getCourse_introduction());
                }
                catch (Exception e)
                {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage,
                    String detailMessage)
            {
                // The dialog is closed on failure too. The server's message is shown, and it also
                // decides whether to move to the login screen.
                closeProgressDialog();
                DialogUtil.showToast(CourseDetail2Activity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(CourseDetail2Activity.this, showMessage);
            }

        });
    }
}
