/*
 * Shows a picture banner and up to four course tiles from one profession-course request, and links
 * to the full course list. onCreate sizes images to 100dp, builds the views, starts the request,
 * wires clicks, then calls refreshView with mPatriarch. On success the result goes to refreshView,
 * which refills mChargeCourseList and mPictureList and pushes them into the tiles and the banner.
 * The tile click handler reads that same mChargeCourseList by index to open CourseDetailActivity.
 * The back button and a link to StudyProfessionListActivity are also set up.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Course;
import com.jaltavan.fcp.bean.Picture;
import com.jaltavan.fcp.bean.result.ChargeCourseResult;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedCourseService;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.jaltavan.fcp.view.Banner;
import com.elnovik.ptm.service.SimpleServiceCallBack;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

/**
 * 专业学习
 */
public class StudyProfessionActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Banner mPictureBanner;
    private ImageView courseImage1;
    private ImageView courseImage2;
    private ImageView courseImage3;
    private ImageView courseImage4;
    private TextView courseName1;
    private TextView courseName2;
    private TextView courseName3;
    private TextView courseName4;
    private TextView course_more;
    /**
     * Banner image paths, rebuilt from the result's pictures on every refreshView.
     */
    private ArrayList<String> mPictureList = new ArrayList<String>();
    /**
     * Holds at most four courses; index i maps to tile i+1 for both display and clicks.
     */
    private ArrayList<Course> mChargeCourseList = new ArrayList<Course>();
    /**
     * Last non-null result received, kept so that a later null result does not discard it.
     */
    private ChargeCourseResult mPatriarch;
    /**
     * Target size in pixels for every course image; both hold the pixel value of 100dp.
     */
    private int mWidth, mHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWidth = mHeight = DisplayUtil.dp2px(this, 100);
        initView();
        initData();
        initEvent();
        // If mPatriarch is still null here, refreshView only logs and returns, and the tiles and
        // banner keep what the layout defines.
        refreshView(mPatriarch);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        setContentView(R.layout.activity_study_profession);

        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("专业学习");
        mPictureBanner = (Banner) findViewById(R.id.activity_study_course_banner);
        courseImage1 = (ImageView) findViewById(R.id.activity_study_course_iv_1);
        courseImage2 = (ImageView) findViewById(R.id.activity_study_course_iv_2);
        courseImage3 = (ImageView) findViewById(R.id.activity_study_course_iv_3);
        courseImage4 = (ImageView) findViewById(R.id.activity_study_course_iv_4);
        courseName1 = (TextView) findViewById(R.id.activity_study_course_tv_1);
        courseName2 = (TextView) findViewById(R.id.activity_study_course_tv_2);
        courseName3 = (TextView) findViewById(R.id.activity_study_course_tv_3);
        courseName4 = (TextView) findViewById(R.id.activity_study_course_tv_4);
        course_more = (TextView) findViewById(R.id.activity_tv_course_more);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        course_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudyProfessionActivity.this,StudyProfessionListActivity.class);
                // Passes course type "0", as a string extra, to the list screen.
                intent.putExtra("COURSE_TYPE",String.valueOf(0));
                startActivity(intent);
            }
        });
        ((LinearLayout) findViewById(R.id.activity_course_item1)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.activity_course_item2)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.activity_course_item3)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.activity_course_item4)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tile click is guarded by a size check, so a tile with no course behind it does
            // nothing. For example, with two courses loaded, tiles three and four do nothing when
            // tapped.
            case R.id.activity_course_item1:
                if (mChargeCourseList != null && mChargeCourseList.size() > 0) {
                    getCourseDetail(mChargeCourseList.get(0));
                }
                break;
            case R.id.activity_course_item2:
                if (mChargeCourseList != null && mChargeCourseList.size() > 1) {
                    getCourseDetail(mChargeCourseList.get(1));
                }
                break;
            case R.id.activity_course_item3:
                if (mChargeCourseList != null && mChargeCourseList.size() > 2) {
                    getCourseDetail(mChargeCourseList.get(2));
                }
                break;
            case R.id.activity_course_item4:
                if (mChargeCourseList != null && mChargeCourseList.size() > 3) {
                    getCourseDetail(mChargeCourseList.get(3));
                }

                break;
            default:

                break;
        }
    }

    /**
     * Opens the detail screen and passes only the course id, as a string, under
     * CourseDetailActivity.COURSE_ID.
     */
    private void getCourseDetail(Course course) {
        Intent intent = new Intent(StudyProfessionActivity.this, CourseDetailActivity.class);
        intent.putExtra(CourseDetailActivity.COURSE_ID,
                String.valueOf(course.getCourse_id()));
        startActivity(intent);
    }

    private void initData() {
        new GeneratedCourseService().postGetProfessionCourseInfoList(new SimpleServiceCallBack<ChargeCourseResult>() {
            @Override
            public void onStart() {
                showProgressDialog(StudyProfessionActivity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(ChargeCourseResult chargeCourseResult) {
                closeProgressDialog();
                // refreshView runs before the null check and handles null itself. mPatriarch is
                // only overwritten by a non-null result.
                refreshView(chargeCourseResult);
                if (chargeCourseResult != null) {
                    mPatriarch = chargeCourseResult;
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(StudyProfessionActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(StudyProfessionActivity.this, showMessage);
            }
        });
    }

    private void refreshView(ChargeCourseResult chargeCourseResult) {
        LogUtil.e("studyprofession", "refreshView");

        // On a null result nothing is cleared, so the previous courses and banner stay on screen.
        if (chargeCourseResult == null) {
            LogUtil.e("studyprofession", "null");
            return;
        }
        // Both lists are cleared first, so a second result replaces the first instead of being
        // appended to it.
        if (mChargeCourseList != null) {
            mChargeCourseList.clear();
        }
        if (mPictureList != null) {
            mPictureList.clear();
        }
        List<Course> courseList = chargeCourseResult.getChargeCourseList();
        LogUtil.e("studyprofession", String.valueOf(courseList));
        if (courseList != null && courseList.size() > 0) {
            // at most four courses are shown on this page
            mChargeCourseList.addAll(courseList.subList(0, Math.min(4, courseList.size())));
            // These arrays map list index to tile, so course i goes to courseImages[i] and
            // courseNames[i]. With six courses, subList(0, 4) keeps the first four and fills all
            // four tiles. With two courses, only tiles one and two are written, and tiles three
            // and four keep whatever they showed before.
            ImageView[] courseImages = {courseImage1, courseImage2, courseImage3, courseImage4};
            TextView[] courseNames = {courseName1, courseName2, courseName3, courseName4};
            for (int i = 0; i < mChargeCourseList.size(); i++) {
                PicassoUtils.loadUrl(this, mChargeCourseList.get(i).getCourse_picture(), mWidth, mHeight, courseImages[i]);
                courseNames[i].setText(mChargeCourseList.get(i).getCourse_name());
            }
        }
        List<Picture> pictureList = chargeCourseResult.getPictureList();
        LogUtil.e("studyprofession", String.valueOf(pictureList));
        // Only the picture paths are kept, in the result's order.
        if (pictureList != null && pictureList.size() > 0) {
            for(Picture picture : pictureList) {
                mPictureList.add(picture.getPicture_path());
            }
        }
        // Called even when no pictures arrived, in which case the banner receives an empty list.
        mPictureBanner.refreshData(mPictureList);
    }

    /**
     * List adapter that binds each Course to an activity_course_list_item row and sizes images
     * with the outer activity's mWidth and mHeight.
     */
    class StudyCourseAdapter extends BaseAdapter {
        Context mContext;
        private LayoutInflater inflater;
        List<Course> mCourse;

        public StudyCourseAdapter(Context context, List<Course> courseList) {
            mContext = context;
            inflater = LayoutInflater.from(context);
            mCourse = courseList;
        }

        @Override
        public int getCount() {
            // Reads the list passed to the constructor directly; changes the caller makes appear
            // after notifyDataSetChanged.
            return mCourse.size();
        }

        @Override
        public Course getItem(int position) {
            return mCourse.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so an item's id changes if items before it are added or
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View v = convertView;
            // Inflates a new row and caches its two views in a ViewHolder tag only when no
            // recycled view is given; otherwise it reuses the cached holder.
            if (v == null) {
                viewHolder = new ViewHolder();
                v = inflater.inflate(R.layout.activity_course_list_item, null, false);
                viewHolder.imageView = (ImageView) v.findViewById(R.id.activity_study_course_iv_1);
                viewHolder.textView = (TextView) v.findViewById(R.id.activity_study_course_tv_1);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LogUtil.e("studyprofession  a  ", getItem(position).getCourse_picture() + "   " + getItem(position).getCourse_name());
            // Image and text are set on every call, because a recycled row still shows the
            // previous item's content.
            PicassoUtils.loadUrl(mContext, getItem(position).getCourse_picture(), mWidth, mHeight, viewHolder.imageView);
            viewHolder.textView.setText(getItem(position).getCourse_name());
            return v;
        }

        class ViewHolder {
            private ImageView imageView;
            private TextView textView;
        }
    }

}
