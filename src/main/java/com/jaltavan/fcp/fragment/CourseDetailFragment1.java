/*
 * Shows the description tab of a course detail: name, author, price, duration, view count and
 * introduction. onCreate reads the whole course response JSON stored in the arguments under
 * "COURSE". It parses the JSON once with SimpleCourseInfo just to read content_type. For "0" it
 * parses the same string again as radio info, and for "1" as video info; for any other value it
 * keeps the first parse. onCreateView then finds the TextViews and fills them from courseDetail.
 * Any missing data is logged instead of crashing the screen.
 */
package com.jaltavan.fcp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.CourseDetail;
import com.jaltavan.fcp.bean.CourseDetailRadioInfo;
import com.jaltavan.fcp.bean.CourseDetailVideoInfo;
import com.jaltavan.fcp.bean.result.SimpleCourseInfo;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.io.IOException;

/**
 * 描述：课程详情中课程说明
 */
public class CourseDetailFragment1 extends BaseFragment implements View.OnClickListener {
    private TextView activity_course_detail_name;
    private TextView activity_course_detail_author;
    private TextView activity_course_detail_kkjg;
    private TextView activity_course_detail_kksc;
    private TextView activity_course_detail_llrs;
    private TextView activity_course_detail_description;
    private CourseDetail courseDetail;
    private View rootView;
    private String CourseJson;
    /**
     * The caller must store the JSON under this key before onCreate, because getArguments() is
     * dereferenced with no null check.
     */
    public static final String COURSE_DETAIL = "COURSE";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseJson = getArguments().getString(COURSE_DETAIL);

        try {
            // The first pass only finds content_type. The second, typed pass picks the generic
            // item type for the course detail.
            Response<CourseDetail<SimpleCourseInfo>> result = JsonUtil.node2pojo(JsonUtil.json2node(CourseJson), new TypeReference<Response<CourseDetail<SimpleCourseInfo>>>() {
            });
            // Comparing from the literal side makes a null content_type fall to the else branch
            // instead of throwing.
            if ("0".equals((result.getBody().getCourseInfo().getContent_type()))) {
                Response<CourseDetail<CourseDetailRadioInfo>> radioResult = JsonUtil.node2pojo(JsonUtil.json2node(CourseJson), new TypeReference<Response<CourseDetail<CourseDetailRadioInfo>>>() {
                });
                courseDetail = radioResult.getBody();
            } else if ("1".equals((result.getBody().getCourseInfo().getContent_type()))) {
                Response<CourseDetail<CourseDetailVideoInfo>> videoResult = JsonUtil.node2pojo(JsonUtil.json2node(CourseJson), new TypeReference<Response<CourseDetail<CourseDetailVideoInfo>>>() {
                });
                courseDetail = videoResult.getBody();
            } else {
                courseDetail = result.getBody();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "课程信息加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_detail_1, null);
        initView();
        initEvent();
        // Must run after initView, because it writes into the TextViews that initView looks up.
        initData();
        return rootView;
    }

    private void initView() {
        activity_course_detail_name = (TextView) rootView.findViewById(R.id.activity_course_detail_name);
        activity_course_detail_author = (TextView) rootView.findViewById(R.id.activity_course_detail_author);
        activity_course_detail_kkjg = (TextView) rootView.findViewById(R.id.activity_course_detail_kkjg);
        activity_course_detail_kksc = (TextView) rootView.findViewById(R.id.activity_course_detail_kksc);
        activity_course_detail_llrs = (TextView) rootView.findViewById(R.id.activity_course_detail_llrs);
        activity_course_detail_description = (TextView) rootView.findViewById(R.id.activity_course_detail_description);
    }

    private void initEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    private void initData() {
        try {
            activity_course_detail_name.setText(courseDetail.getCourseInfo().getCourse_name());
            activity_course_detail_author.setText("作者：" + courseDetail.getCourseInfo().getCourse_author());
            // is_free 0 shows "免费". Any other value shows the price with a "￥：" prefix; for
            // example, a price of 9.9 shows "￥：9.9".
            if (courseDetail.getCourseInfo().getIs_free() == 0) {
                activity_course_detail_kkjg.setText("免费");
            } else {
                activity_course_detail_kkjg.setText("￥：" + courseDetail.getCourseInfo().getCourse_price());
            }
            activity_course_detail_kksc.setText(courseDetail.getCourseInfo().getCourse_time());
            // Appending "" makes this a text value. A bare number would select setText's
            // resource-id overload.
            activity_course_detail_llrs.setText(courseDetail.getCourseInfo().getLook_times() + "");
            activity_course_detail_description.setText(courseDetail.getCourseInfo().getCourse_introduction());
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }


}
