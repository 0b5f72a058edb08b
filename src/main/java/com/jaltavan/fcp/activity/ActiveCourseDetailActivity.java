/*
 * Shows one course's details, fetched by the "ActiveCourseId" extra, and lets the user open the
 * sign-up screen or check in with their current location. initData both requests the details,
 * filling activeCourse, signInfo and the views, and starts a single AMap location fix whose
 * listener stores addr, lat and lon. courseSign reads those fields together with signInfo to post
 * the check-in record, so it only succeeds after both have arrived. The "CourseType" extra sets
 * the title and whether the deadline row is shown. A SignSuccessEvent marks the join button as
 * done and re-runs initData; onDestroy releases the location client and unregisters from the bus.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.ActiveCourse;
import com.jaltavan.fcp.bean.ActiveCourseResponse;
import com.jaltavan.fcp.bean.SignInfo;
import com.jaltavan.fcp.bean.event.SignSuccessEvent;
import com.jaltavan.fcp.service.GeneratedActiveCourseDetailService;
import com.jaltavan.fcp.utils.DateUtil;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.service.SimpleServiceCallBack;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveCourseDetailActivity extends BaseFragmentActivity {

    /**
     * inst_id comes from the "ActiveCourseId" extra and is the id sent in the detail request;
     * mType comes from "CourseType".
     */
    private String inst_id, mType;
    private ActiveCourse activeCourse;
    /**
     * Replaced on every detail response; a course id of 0 means the user has not signed up, which
     * courseSign and the join button both check.
     */
    private SignInfo signInfo;

    private ImageView mBack, mCourseCover;

    private TextView mTitle, mCourseTitle, mCourseTeacher,
            mCourseTime, mCourseHot, mCoursePrice, mCourseDesc, mCourseJoin, mCourseSign, mCourseOnTime;

    private LinearLayout mCourseTimeLl;
    /**
     * Filled only by a successful location callback; until then they stay 0, 0 and "", and
     * courseSign refuses to post while any of them is empty or zero.
     */
    private double lat, lon;
    private String addr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_course_detail);
        inst_id = getIntent().getStringExtra("ActiveCourseId");
        mType = getIntent().getStringExtra("CourseType");
        LogUtil.e("ActiveCourseDetailActivity", inst_id);
        initView();
        initData();
        initEvent();
        EventBus.getDefault().register(this);
    }


    private void initView() {
         /*
            查看是从哪里跳转的  活动课程还是线下课程 根据跳转判断是否显示课程时间
         */
        mBack = (ImageView) findViewById(R.id.layout_daohanglan_fanhui);
        mTitle = (TextView) findViewById(R.id.layout_daohanglan_title);
        // "active" and a null or empty type both give the active title, and "offline" gives the
        // offline title; any other value leaves the layout's own title text.
        if (!TextUtils.isEmpty(mType)) {
            if ("active".equals(mType)) {
                mTitle.setText("活动课程详情");
            } else if ("offline".equals(mType)) {
                mTitle.setText("线下课程详情");
            }
        } else {
            mTitle.setText("活动课程详情");
        }


        mCourseCover = (ImageView) findViewById(R.id.active_course_cover);
        mCourseTitle = (TextView) findViewById(R.id.active_course_title);
        mCourseTeacher = (TextView) findViewById(R.id.active_course_teacher);
        mCourseTime = (TextView) findViewById(R.id.active_course_time);
        mCourseHot = (TextView) findViewById(R.id.active_course_hot);
        mCoursePrice = (TextView) findViewById(R.id.active_course_price);
        mCourseDesc = (TextView) findViewById(R.id.active_course_desc);
        mCourseJoin = (TextView) findViewById(R.id.active_course_join);

        mCourseSign = (TextView) findViewById(R.id.active_course_sign);
        mCourseOnTime = (TextView) findViewById(R.id.active_course_on_time);

        mCourseTimeLl = (LinearLayout) findViewById(R.id.active_course_ll);

        // The deadline row shows only for "active"; any other non-empty value keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(mType)) {
            if ("active".equals(mType)) {
                mCourseTimeLl.setVisibility(View.VISIBLE);
            } else if ("offline".equals(mType)) {
                mCourseTimeLl.setVisibility(View.GONE);
            }
        } else {
            /*
                type 为null  时 默认为隐藏
             */
            mCourseTimeLl.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActiveCourseDetailActivity.this.finish();
            }
        });

        mCourseJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Join does nothing until a detail response has set activeCourse.
                if (activeCourse == null) {
                    return;
                }
                Intent intent = new Intent(ActiveCourseDetailActivity.this, CourseSignActivity.class);
                // The course id is sent as a string under this exact key, so the receiving
                // activity must read the same key.
                intent.putExtra("ActivieCourseId", String.valueOf(activeCourse.getId()));
                startActivity(intent);
                courseJoin();
            }
        });

        mCourseSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseSign();
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSign(SignSuccessEvent event) {
        if (event != null) {
            // The button is marked as joined at once, and initData then refetches the details and
            // restarts the location fix.
            if (event.getSignInfo().getCourse_id() != 0) {
                mCourseJoin.setText("已报名");
                mCourseJoin.setClickable(false);
                initData();
            }
        }
    }

    /* 点击签到  将要上传的签到信息传递给GeneratedActiveCourseDetailService 上传签到信息*/
    private void courseSign() {
        // Check-in needs a sign-up record with a non-zero course id and a location fix; for
        // example, with lat still 0 because no fix has arrived, the location-failure toast is
        // shown and nothing is posted.
        if (signInfo == null || signInfo.getCourse_id() == 0) {
            DialogUtil.showToast(this, "请先填写报名信息");
        } else if (signInfo != null && signInfo.getCourse_id() != 0) {
            LogUtil.e("ActiveCourseDetailActivity", "  sign_id:  " + signInfo.getId() + "  地址:  " + addr + "  lat  :" + lat + "   lon :  " + lon);
            if (TextUtils.isEmpty(addr) || "".equals(addr) || lat == 0 || lon == 0) {
                DialogUtil.showToast(ActiveCourseDetailActivity.this, "获取位置信息失败，签到失败");
            } else {
                GeneratedActiveCourseDetailService detailService = new GeneratedActiveCourseDetailService();
                // Sends the sign record's own id, not the course id, with the coordinates as
                // decimal strings (31.2304 becomes "31.2304") and the POI name as the address.
                detailService.postGetCourseRecord(String.valueOf(signInfo.getId()), String.valueOf(lat), String.valueOf(lon), addr, new SimpleServiceCallBack<String>() {
                    @Override
                    public void onSuccess(String message) {
                        DialogUtil.showToast(ActiveCourseDetailActivity.this, "签到成功");
                    }

                    @Override
                    public void onFailed(int responseCode, String showMessage, String detailMessage) {
                        DialogUtil.showToast(ActiveCourseDetailActivity.this, detailMessage);
                    }
                });
            }
        }
    }

    private void courseJoin() {

    }

    private void initData() {

        final GeneratedActiveCourseDetailService service = new GeneratedActiveCourseDetailService();
        service.postGetActiveCourseDetail(inst_id, new SimpleServiceCallBack<ActiveCourseResponse<SignInfo>>() {
            @Override
            public void onSuccess(ActiveCourseResponse<SignInfo> body) {
                if (activeCourse == null) {
                    activeCourse = body.getCourseInfo();
                } else {
                    activeCourse = body.getCourseInfo();
                }

                if (signInfo == null) {
                    signInfo = body.getSignedInfo();
                } else {
                    signInfo = body.getSignedInfo();
                }

                // Counts as joined when the course id is non-zero. For example,
                // 0 means not joined and 123 means joined. signInfo must be non-null
                // here.
                if (signInfo.getCourse_id() != 0) {
                    mCourseJoin.setText("已报名");
                    // Nothing here makes the button clickable again, so a later response with
                    // course id 0 leaves it disabled.
                    mCourseJoin.setClickable(false);
                }

                if (activeCourse != null) {
                    PicassoUtils.load(ActiveCourseDetailActivity.this, activeCourse.getCourse_picture(), mCourseCover);
                    mCourseTitle.setText(activeCourse.getCourse_name());
                    mCourseTeacher.setText("讲        师： " + activeCourse.getCourse_author());
                    // The deadline text below keeps only the first 10 characters of the deadline's
                    // decimal string before formatting; for example, 1500000000123 becomes
                    // 1500000000. A value shorter than 10 characters makes substring throw.
                    mCourseOnTime.setText("上课时间： " + activeCourse.getCourse_time());
                    // activeCourse.getDeadline() 时间戳转换
                    mCourseTime.setText("截止时间： " + DateUtil.timesOne(String.valueOf(activeCourse.getDeadline()).substring(0, 10)));

                    LogUtil.e("课程报名人数与总数 ：" + " 总数  ：" + activeCourse.getQuota() + "  :已报名数： " + activeCourse.getQuota_already() + "  剩余名额 ： ", " " + (activeCourse.getQuota() - activeCourse.getQuota_already()));

                    // A positive quota shows quota minus those already signed up, e.g. 30 and 12
                    // give 18; a quota of 0 or below shows as unlimited.
                    if (activeCourse.getQuota() > 0) {
                        mCourseHot.setText("剩余名额： " + (activeCourse.getQuota() - activeCourse.getQuota_already()));
                    } else {
                        mCourseHot.setText("剩余名额： 无限制");
                    }

                    // Only a price of exactly 0 shows as free; any other value is printed as is.
                    if (activeCourse.getCourse_price() == 0) {
                        mCoursePrice.setText("价        格： 免费");
                    } else {
                        mCoursePrice.setText("价        格： " + activeCourse.getCourse_price());
                    }

                    mCourseDesc.setText(activeCourse.getCourse_introduction());
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                DialogUtil.showToast(ActiveCourseDetailActivity.this, detailMessage);
            }
        });

        // initData runs again on every sign event, so any earlier client is stopped and destroyed
        // before a new one replaces it.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //高精度模式

        // This second call replaces the mode set just above, so battery-saving mode is the one in
        // effect.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving); //低功耗模式

        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        // Together with setOnceLocation, this requests a single fix per start instead of
        // continuous updates.
        mLocationOption.setOnceLocationLatest(true);
        //获取地址表述信息
        mLocationOption.setNeedAddress(true);
        //设置超时时间
        mLocationOption.setHttpTimeOut(20000);

        //给定位客户端对象设置定位参数
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.stopLocation();
            // Stopping first makes sure a new single fix is started even if a previous request is
            // still running.
            mLocationClient.startLocation();
        }

    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Only error code 0 updates addr, lat and lon; failures just log and keep the old values,
     * which start empty and zero. addr takes the POI name, so a fix without one still leaves
     * check-in refused.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息

                    LogUtil.e("AmapSuccess", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", LocationInfo:"
                            + amapLocation.toStr());
                    addr = amapLocation.getPoiName();
                    lat = amapLocation.getLatitude();//获取纬度
                    lon = amapLocation.getLongitude();//获取经度


                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    LogUtil.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // Stops and destroys the current client so no location callbacks arrive after the
            // activity is gone.
            mLocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
