/*
 * Shows one course, fetched by the id passed in the intent. The course JSON is loaded, then parsed
 * into a CourseDetail whose info type follows content_type, and two tab pages are built that each
 * get the raw JSON. The purchase bar and the collect label are set from the parsed course info.
 * Collecting and un-collecting call the server, flip the local isCollect flag and rebuild the view
 * without a refetch. Buying goes through a bottom dialog that either opens the cart or asks the
 * server for a WeChat PayReq and hands it to the WeChat API. A PaySuccess event on EventBus
 * reloads the course so the purchase bar can hide once bought.
 */
package com.jaltavan.fcp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.CourseDetail;
import com.jaltavan.fcp.bean.CourseDetailRadioInfo;
import com.jaltavan.fcp.bean.CourseDetailVideoInfo;
import com.jaltavan.fcp.bean.event.PaySuccess;
import com.jaltavan.fcp.bean.result.SimpleCourseInfo;
import com.jaltavan.fcp.fragment.CourseDetailFragment1;
import com.jaltavan.fcp.fragment.CourseDetailFragment2;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedCollectService;
import com.jaltavan.fcp.service.GeneratedCourseService;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.jaltavan.fcp.view.CustomViewPager;
import com.jaltavan.fcp.view.ShareContentCustomizeDemo;
import com.elnovik.ptm.bean.Response;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Setup must run in the order initView, initEvent, initData. initEvent attaches listeners to views
 * found in initView, and initData's callbacks call refreshView, which needs the pager, tab layout
 * and bottom bar.
 */
public class CourseDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers pass the course id as a String.
     */
    public static String COURSE_ID = "COURSE_ID";
    private LinearLayout activity_course_detail_bottom_ll;
    private String courseId;
    /**
     * Raw response body of the last successful load, stored before parsing. Each refreshView hands
     * it to both tab fragments, so they always see the latest server JSON.
     */
    private String courseJson = "";
    /**
     * Null until the first successful parse; a later parse failure leaves the previous value in
     * place.
     */
    private CourseDetail courseDetail;
    private ImageView course_teacher_pic;
    private ImageView layout_share_pic;
    private TextView layout_daohanglan_right;
    private ImageView layout_daohanglan_right_iv;
    private SmartTabLayout smartTabLayout;
    private FragmentStatePagerItemAdapter adapter;
    private CustomViewPager vp;
    // 课程详情的底部点击购买弹出框
    private Dialog filterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the id check, so even an activity that finishes at once is registered;
        // onDestroy unregisters it in every case.
        EventBus.getDefault().register(this);
        try {
            this.courseId = getIntent().getStringExtra(CourseDetailActivity.COURSE_ID);
            LogUtil.e("courseId:" + courseId);
            // A missing or empty id ends the activity before any layout is inflated, so none of
            // the view fields are ever set on that path.
            if (this.courseId == null || TextUtils.isEmpty(this.courseId)) {
                DialogUtil.showToast(this, "传递数据错误");
                this.finish();
            } else {
                // Any exception in these three steps is only logged, leaving the screen partly
                // built rather than closing it.
                this.initView();
                this.initEvent();
                this.initData();
            }
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    private void initView() {
        this.setContentView(R.layout.activity_course_detail);
        ((TextView) this.findViewById(R.id.layout_daohanglan_title)).setText("课程详情");
        ((TextView) this.findViewById(R.id.layout_daohanglan_right)).setText("收藏");
        course_teacher_pic = (ImageView) this.findViewById(R.id.activity_course_detail_teacher_pic);
        layout_daohanglan_right_iv = (ImageView) this.findViewById(R.id.layout_daohanglan_right_iv);
        layout_daohanglan_right = (TextView) this.findViewById(R.id.layout_daohanglan_right);
        // The collect icon and the share icon are hidden by the shared title-bar layout, so both
        // are switched on here.
        layout_daohanglan_right_iv.setVisibility(View.VISIBLE);

        activity_course_detail_bottom_ll = (LinearLayout) this.findViewById(R.id.activity_course_detail_bottom_ll);

        layout_share_pic = (ImageView) this.findViewById(R.id.layout_daohanglan_right_share);
        layout_share_pic.setVisibility(View.VISIBLE);
        smartTabLayout = (SmartTabLayout) this.findViewById(R.id.activity_course_detail_stl);
        vp = (CustomViewPager) this.findViewById(R.id.activity_course_detail_vp);
        // Keeps up to three pages on each side in memory; with only two tabs, both fragments stay
        // alive while swiping.
        vp.setOffscreenPageLimit(3);
        vp.setPagingEnabled(true);
    }

    private void initEvent() {
        this.findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailActivity.this.finish();
            }
        });

        // Opens or closes the purchase dialog. The bottom bar holding this button is visible only
        // for paid, unbought courses.
        findViewById(R.id.activity_course_detail_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });

        layout_share_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

        // Chooses the call from the locally cached isCollect flag. Before the course has loaded,
        // courseDetail is null, the lookup throws, and the catch just logs it, so the tap does
        // nothing.
        layout_daohanglan_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (CourseDetailActivity.this.courseDetail.getCourseInfo().getIsCollect() == 0) {
                        CourseDetailActivity.this.collect();
                    } else {
                        CourseDetailActivity.this.cancelCollect();
                    }
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no more PaySuccess events are sent to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread because initData shows a progress dialog and its callbacks
     * touch views. Reloading refreshes is_buy, so a bought course hides its purchase bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccess event) {
        initData();
    }

    private void showShare() {
        if (courseDetail == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // The course id is appended as the value of the courseId query parameter. The same URL is
        // used as the title link, site URL and content URL passed to ShareContentCustomizeDemo
        // below.
        String url = Contact.onServer("http://203.0.113.10/app/pages/pro33/courseShare.html?courseId=") + courseId;
        // Each callback compares the platform name with five known platforms and toasts through
        // the application context, so the toast does not depend on this activity still being in
        // front. A platform not in the list gets no toast.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (Wechat.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "微信分享成功", Toast.LENGTH_SHORT).show();
                }
                if (WechatMoments.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "朋友圈分享成功", Toast.LENGTH_SHORT).show();
                }
                if (QQ.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "QQ分享成功", Toast.LENGTH_SHORT).show();
                }
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "微博分享成功", Toast.LENGTH_SHORT).show();
                }
                if (QZone.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "Qzone分享成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (Wechat.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "微信分享失败", Toast.LENGTH_SHORT).show();
                }
                if (WechatMoments.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "朋友圈分享失败", Toast.LENGTH_SHORT).show();
                }
                if (QQ.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "QQ分享失败", Toast.LENGTH_SHORT).show();
                }
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "微博分享失败", Toast.LENGTH_SHORT).show();
                }
                if (QZone.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "Qzone分享失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (Wechat.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "微信分享取消", Toast.LENGTH_SHORT).show();
                }
                if (WechatMoments.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "朋友圈分享取消", Toast.LENGTH_SHORT).show();
                }
                if (QQ.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "QQ分享取消", Toast.LENGTH_SHORT).show();
                }
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    Toast.makeText(MyApplication.getmContext(), "微博分享取消", Toast.LENGTH_SHORT).show();
                }
                if (QZone.NAME.equals(platform.getName())) {

                }
            }
        });

        // 这一句是 设置分享差异化内容的
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo(courseDetail.getCourseInfo(), "", url, url, "空间评论", url, "学在青羊"));
        // The share content depends on courseDetail.getCourseInfo(), so sharing before the course
        // loads does nothing.
        oks.show(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The course name and id are sent along with the literal "0" as the first argument. The server
     * response body is ignored, and only the callback outcome matters.
     */
    private void collect() {
        GeneratedCollectService generatedCollectService = new GeneratedCollectService();
        generatedCollectService.postInsertCollectInfo("0", courseDetail.getCourseInfo().getCourse_name(), courseId, new SimpleServiceCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    // The local flag is changed rather than refetched. refreshView then relabels
                    // the title button and also rebuilds the pager from the unchanged courseJson.
                    CourseDetailActivity.this.courseDetail.getCourseInfo().setIsCollect(1);
                    CourseDetailActivity.this.refreshView();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                // The server's message is shown, then passed on so the user can be sent to login
                // if the message calls for it.
                DialogUtil.showToast(CourseDetailActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(CourseDetailActivity.this, showMessage);
            }
        });
    }

    private void cancelCollect() {
        GeneratedCollectService generatedCollectService = new GeneratedCollectService();
        // Removal is keyed only by the course id, unlike insertion, which also sends the name.
        generatedCollectService.postDeleteCollectInfoByObjId(courseId, new SimpleServiceCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    // Flips the flag back to 0, so the next tap goes to collect again.
                    CourseDetailActivity.this.courseDetail.getCourseInfo().setIsCollect(0);
                    CourseDetailActivity.this.refreshView();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                DialogUtil.showToast(CourseDetailActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(CourseDetailActivity.this, showMessage);
            }
        });
    }

    private void initData() {
        GeneratedCourseService generatedCourseService = new GeneratedCourseService();
        // onStart shows a progress dialog that only onSuccess or onFailed closes, so each load
        // gets exactly one of those callbacks to clear it.
        generatedCourseService.postGetCourseInfoById(this.courseId, new SimpleServiceCallBack<String>() {
            @Override
            public void onStart() {
                CourseDetailActivity.this.showProgressDialog(CourseDetailActivity.this, "请稍后...", false, true);
            }

            @Override
            public void onSuccess(String t) {
                CourseDetailActivity.this.closeProgressDialog();
                // Saved before parsing, so the tab fragments still receive the body even if
                // parsing below fails.
                CourseDetailActivity.this.courseJson = t;
                try {
                    // First pass parses with the generic SimpleCourseInfo only to read
                    // content_type. The body is then parsed again with the concrete info type.
                    Response<CourseDetail<SimpleCourseInfo>> result = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<CourseDetail<SimpleCourseInfo>>>() {
                    });
                    // Example: content_type "0" reparses as CourseDetailRadioInfo, "1" as
                    // CourseDetailVideoInfo, and any other value, such as "2" or null, keeps the
                    // SimpleCourseInfo result from the first pass.
                    if ("0".equals(result.getBody().getCourseInfo().getContent_type())) {
                        Response<CourseDetail<CourseDetailRadioInfo>> result1 = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<CourseDetail<CourseDetailRadioInfo>>>() {
                        });
                        courseDetail = result1.getBody();
                    } else if ("1".equals(result.getBody().getCourseInfo().getContent_type())) {
                        Response<CourseDetail<CourseDetailVideoInfo>> result1 = JsonUtil.node2pojo(JsonUtil.json2node(t), new TypeReference<Response<CourseDetail<CourseDetailVideoInfo>>>() {
                        });
                        courseDetail = result1.getBody();
                    } else {
                        courseDetail = result.getBody();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                CourseDetailActivity.this.refreshView();
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                CourseDetailActivity.this.closeProgressDialog();
                DialogUtil.showToast(CourseDetailActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(CourseDetailActivity.this, showMessage);
            }
        });
    }

    /**
     * Rebuilds everything derived from the current course each time it runs: the tab pages,
     * purchase-bar visibility, the collect label and the course picture.
     */
    private void refreshView() {
        try {
            FragmentPagerItems.Creator creator = new FragmentPagerItems.Creator(this);
            this.addFragment1(creator, "课程简介");
            this.addFragment2(creator, "课程列表");

            // A fresh adapter and item list each call, so the fragments are recreated with the
            // latest courseJson instead of keeping stale arguments.
            adapter = new FragmentStatePagerItemAdapter(this.getSupportFragmentManager(), creator.create());
            vp.setAdapter(adapter);
            smartTabLayout.setViewPager(vp);
            // is_free 0 hides the bar. is_free 1 shows it only when is_buy is not "yes", for
            // example is_buy "no" gives VISIBLE. Any other is_free value leaves the bar as it was.
            if (courseDetail.getCourseInfo().getIs_free() == 0) {
                activity_course_detail_bottom_ll.setVisibility(View.GONE);
            } else if (courseDetail.getCourseInfo().getIs_free() == 1){
                // 判断课程是否已经购买过
                if (courseDetail.getCourseInfo().getIs_buy().equals("yes")) {
                    activity_course_detail_bottom_ll.setVisibility(View.GONE);
                } else {
                    activity_course_detail_bottom_ll.setVisibility(View.VISIBLE);
                }
            }

            // Label text follows the same flag the click handler reads: 0 means not yet collected,
            // anything else means collected.
            layout_daohanglan_right.setText(courseDetail.getCourseInfo().getIsCollect() == 0 ? "收藏" : "已收藏");
            com.jaltavan.fcp.utils.LogUtil.e("图片地址", courseDetail.getCourseInfo().getCourse_picture());
            PicassoUtils.load(this, courseDetail.getCourseInfo().getCourse_picture(), course_teacher_pic);
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    /**
     * Both pages get the same JSON string, under different argument keys: "COURSE" here and
     * "COURSE_DETAIL" for the second page.
     */
    private void addFragment1(FragmentPagerItems.Creator creator, String title) {
        Bundle args = new Bundle();
        args.putString("COURSE", courseJson);
        creator.add(title, CourseDetailFragment1.class, args);
    }

    private void addFragment2(FragmentPagerItems.Creator creator, String title) {
        Bundle args = new Bundle();
        args.putString("COURSE_DETAIL", courseJson);
        creator.add(title, CourseDetailFragment2.class, args);
    }
    /**
     * 判断微信是否可用
     */
    private boolean isWXAppInstalledAndSupported(IWXAPI wxapi) {
        // The result comes from the installation check alone.
        return wxapi.isWXAppInstalled();
    }

    /**
     * The dialog is built once and reused. Its price and title are filled only at creation, from
     * courseDetail as it was at that moment. Each call toggles it: a showing dialog is dismissed,
     * otherwise it is shown.
     */
    private void showPopWindow() {
        if (filterDialog == null) {
            filterDialog = new Dialog(this, R.style.filterDialogStyle);
            filterDialog.setContentView(R.layout.dialog_course_detail);

            ((TextView)(filterDialog.findViewById(R.id.dialog_course_detail_price))).setText(String.valueOf(courseDetail.getCourseInfo().getCourse_price()));
            ((TextView)(filterDialog.findViewById(R.id.dialog_course_detail_title))).setText("您将购买【"+courseDetail.getCourseInfo().getCourse_name()+"】课程");
        }
        if(filterDialog.isShowing()){
            filterDialog.dismiss();
        }else {
            // Anchors the dialog to the bottom edge at full screen width, and lets a tap outside
            // cancel it.
            WindowManager.LayoutParams params = filterDialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            filterDialog.setCanceledOnTouchOutside(true);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            filterDialog.getWindow().setAttributes(params);
            filterDialog.show();

            // Listeners are reattached every time the dialog is shown, replacing the previous ones
            // on the same views. The cart button leaves the dialog open.
            filterDialog.findViewById(R.id.dialog_course_detail_jrgwc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseDetailActivity.this.startActivity(new Intent(CourseDetailActivity.this, ShoppingCartActivity.class));
                }
            });

            filterDialog.findViewById(R.id.dialog_course_detail_ljgm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GeneratedCourseService generatedCourseService = new GeneratedCourseService();
                    // The order request sends the course name, price (twice), institution id and
                    // name, picture, and course id, taken from courseDetail at tap time, alongside
                    // fixed "1" arguments. The server answers with a PayReq for WeChat.
                    generatedCourseService.postGetBuyCourse("1","1", courseDetail.getCourseInfo().getCourse_name(), "1", String.valueOf(courseDetail.getCourseInfo().getCourse_price()), String.valueOf(courseDetail.getCourseInfo().getInstitution_id()), courseDetail.getCourseInfo().getCourse_picture(), courseDetail.getCourseInfo().getInstitution_name(), String.valueOf(courseDetail.getCourseInfo().getCourse_id()), String.valueOf(courseDetail.getCourseInfo().getCourse_price()), new SimpleServiceCallBack<PayReq>() {
                        @Override
                        public void onSuccess(PayReq result) {
                            com.jaltavan.fcp.utils.LogUtil.e("coursedetailactivity : ", String.valueOf(result));
                            // A null PayReq counts as a failed order, and the dialog stays open so
                            // the user can retry.
                            if (result == null) {
                                Toast.makeText(CourseDetailActivity.this, "订单请求失败，请重试", Toast.LENGTH_SHORT).show();
                            } else {
                                // The API is created without an app id. registerApp must use the
                                // order's appId before sendReq, so the payment request goes out
                                // under that id.
                                IWXAPI api = WXAPIFactory.createWXAPI(CourseDetailActivity.this, null);
                                if(!isWXAppInstalledAndSupported(api)){
                                    Toast.makeText(CourseDetailActivity.this, "未检测到微信，请安装微信", Toast.LENGTH_SHORT).show();
                                }else{
                                    com.jaltavan.fcp.utils.LogUtil.e("generatedCourseService : 0", "result  ： " + result.toString());
                                    api.registerApp(result.appId);
                                    api.sendReq(result);
                                    com.jaltavan.fcp.utils.LogUtil.e("generatedCourseService : 0", "调起微信");
                                    // Closed only after the request reaches WeChat. The payment
                                    // outcome comes back later, and a PaySuccess event triggers
                                    // the reload in paySuccess.
                                    filterDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int responseCode, String showMessage, String detailMessage) {
                            // Failure closes the dialog and shows the server message.
                            filterDialog.dismiss();
                            // The same message is passed on so a login-related failure can send
                            // the user to the login screen.
                            DialogUtil.showToast(CourseDetailActivity.this, showMessage);
                            ActivityHelper.goToLoginActivityIfNecessary(CourseDetailActivity.this, showMessage);
                        }
                    });
                }
            });
        }
    }
}
