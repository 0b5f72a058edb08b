/*
 * Shows an institution's profile (name, person in charge, nature, address, description and a
 * picture banner) together with two course tabs and a map-navigation action. onCreate copies the
 * intent extras into fields, initView builds the views and the two tab fragments, initEvent wires
 * the clicks, and initData requests the institution by id and hands the answer to refreshView. The
 * id comes from the inst_id extra or, when that is empty, from the organization stored through
 * PreferenceHelper. The origin and destination coordinates, destination name, marker title and
 * city code are read once in onCreate and later passed to whichever map app the user picks.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.fragment.ActiveCourseFragment;
import com.jaltavan.fcp.fragment.OfflineCourseFragment;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedOrganizationService;
import com.jaltavan.fcp.utils.OpenLocalMapUtil;
import com.jaltavan.fcp.view.Banner;
import com.jaltavan.fcp.view.ChooseMapPopupWindow;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.JsonUtil;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

/**
 *  机构简介
 */
public class OrganizationIntroductionActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Banner activity_o_i_banner;
    private TextView activity_organization_introduction_tv1,activity_organization_introduction_tv2,
            activity_organization_introduction_tv3,activity_organization_introduction_tv4,
            activity_organization_introduction_tv5;
    private TextView mNavigation;

    /**
     * Reused across refreshes: refreshView clears it, adds the split image URLs and hands the same
     * list to the banner.
     */
    private List<String> pictures=new ArrayList<String>();
    /**
     * Overwritten in onCreate. A missing extra leaves null, which TextUtils.isEmpty treats like an
     * empty string, so initData then falls back to the stored organization.
     */
    private String instID = "";
    /**
     * Destination coordinates. getDoubleExtra returns 0 when the extra is absent, and the code
     * throughout treats 0 as "no coordinate".
     */
    private double lat;
    private double lon;
    /**
     * The user's own position, with the same 0-means-absent rule; it is passed as the route
     * origin.
     */
    private double userLat;
    private double userLon;
    private String name;//目的地名称
    private String getTitle;//标记名称
    private String getCityCode;//城市码
    /**
     * A new window is built on every navigation click; this field keeps only the latest one.
     */
    private ChooseMapPopupWindow mapPopupWindow;

    private TextView mActiveCourse,mOfflineCourse;
    private ActiveCourseFragment activeFragment;
    private OfflineCourseFragment offlineCourseFragment;
    private FrameLayout mFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All extras are read before initView, because initView uses the coordinates to decide
        // whether to label the navigation button.
        instID = getIntent().getStringExtra("inst_id");
        userLat = getIntent().getDoubleExtra("userlatitude",0);
        userLon = getIntent().getDoubleExtra("userlongitude",0);
        lat = getIntent().getDoubleExtra("deslatitude",0);
        lon = getIntent().getDoubleExtra("deslongitude",0);
        name = getIntent().getStringExtra("poiName");
        getTitle = getIntent().getStringExtra("title");
        getCityCode = getIntent().getStringExtra("cityCode");
        initView();
        initEvent();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView(){
        setContentView(R.layout.activity_organization_introduction);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("场馆简介");
        mNavigation = (TextView) findViewById(R.id.layout_daohanglan_right);
        // The label gets its text only when all four coordinates are non-zero. For example,
        // userLat 0 with the other three set leaves the layout's own text. The click listener is
        // attached in initEvent either way.
        if (userLon!=0&&userLat!=0&&lat!=0&&lon!=0) {
            mNavigation.setText("导航");
        }
        activity_o_i_banner = (Banner) findViewById(R.id.activity_o_i_banner);
        activity_organization_introduction_tv1 = (TextView) findViewById(R.id.activity_organization_introduction_tv1);
        activity_organization_introduction_tv2 = (TextView) findViewById(R.id.activity_organization_introduction_tv2);
        activity_organization_introduction_tv3 = (TextView) findViewById(R.id.activity_organization_introduction_tv3);
        activity_organization_introduction_tv4 = (TextView) findViewById(R.id.activity_organization_introduction_tv4);
        activity_organization_introduction_tv5 = (TextView) findViewById(R.id.activity_organization_introduction_tv5);

        // 是点击事件
        mActiveCourse = (TextView) findViewById(R.id.orga_detail_active);
        mOfflineCourse = (TextView) findViewById(R.id.orga_detail_offline);
        mFrame = (FrameLayout) findViewById(R.id.orga_detail_fragment);

        // Looking up by tag first reuses fragments the FragmentManager restored after the activity
        // was recreated, so they are not added a second time into the same container.
        activeFragment = (ActiveCourseFragment) getSupportFragmentManager().findFragmentByTag("activeCourse");
        offlineCourseFragment = (OfflineCourseFragment) getSupportFragmentManager().findFragmentByTag("offlineCourse");

        FragmentTransaction fragmentTranstion = getSupportFragmentManager().beginTransaction();
        if (offlineCourseFragment == null) {
            offlineCourseFragment = new OfflineCourseFragment();
            // Both fragments go into the same FrameLayout, and visibility decides which one is
            // seen.
            fragmentTranstion.add(R.id.orga_detail_fragment, offlineCourseFragment,
                "offlineCourse");
        }
        if (activeFragment == null) {
            activeFragment = new ActiveCourseFragment();
            fragmentTranstion.add(R.id.orga_detail_fragment, activeFragment,
                    "activeCourse");
        }
        // Offline courses are the default tab. Both references are non-null here, because each was
        // either found or created above.
        fragmentTranstion.show(offlineCourseFragment).hide(activeFragment);
        // commit() schedules the transaction rather than running it at once, so initData, which
        // runs later in onCreate, sets inst_id on the intent before the fragments are attached.
        fragmentTranstion.commit();
    }

    /**
     * 初始化点击事件
     */
    private void initEvent(){
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {//返回事件
            @Override
            public void onClick(View v) {
                OrganizationIntroductionActivity.this.finish();
            }
        });

        // Switching tabs only toggles visibility, so both fragments stay added and keep their
        // state while hidden.
        mActiveCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTranstion = getSupportFragmentManager().beginTransaction();
                fragmentTranstion.show(activeFragment).hide(offlineCourseFragment);
                fragmentTranstion.commit();
            }
        });

        mOfflineCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTranstion = getSupportFragmentManager().beginTransaction();
                fragmentTranstion.show(offlineCourseFragment).hide(activeFragment);
                fragmentTranstion.commit();
            }
        });

        mNavigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any exception while building or showing the popup is caught and dropped, and the
                // screen then stays as it was.
                try {
                    mapPopupWindow = new ChooseMapPopupWindow(
                            OrganizationIntroductionActivity.this);
                    mapPopupWindow
                            .setChoseListener(new ChooseMapPopupWindow.ChoseListener() {

                                @Override
                                public void onPickFirstChoice() {
//实现百度地图
                                    if (OpenLocalMapUtil.isBaiduMapInstalled()) {
                                        if (userLat!=0) {
                                            //地址坐标转换
                                            double[] origin_lat_lon = OpenLocalMapUtil.gaoDeToBaidu(userLat,userLon);
                                            double[] lat_lon_dest = OpenLocalMapUtil.gaoDeToBaidu(lat,lon);
                                            OpenLocalMapUtil.openBaiduMap(OrganizationIntroductionActivity.this,
                                                    origin_lat_lon[0], origin_lat_lon[1], name,lat_lon_dest[0],lat_lon_dest[1],getTitle,getCityCode);
                                        } else {
                                            DialogUtil.showToast(OrganizationIntroductionActivity.this,"跳转导航地图失败");
                                        }
                                    }else {
                                        DialogUtil.showToast(OrganizationIntroductionActivity.this, "未安装百度地图");
                                    }
                                }

                                @Override
                                public void onPickSecondChoice() {
                                    //实现高德地图
                                    if (OpenLocalMapUtil.isGdMapInstalled()) {
                                        if (lat!=0) {
                                            OpenLocalMapUtil.openGaoDeMap(
                                                    OrganizationIntroductionActivity.this, userLat, userLon,name, lat, lon, getTitle);
                                        } else {
                                            DialogUtil.showToast(OrganizationIntroductionActivity.this,"跳转导航地图失败");
                                        }
                                    }else {
                                        DialogUtil.showToast(OrganizationIntroductionActivity.this, "未安装高德地图");
                                    }
                                }

                            });
                    if (!mapPopupWindow.isShowing()) {
                        mapPopupWindow.showPopWin(OrganizationIntroductionActivity.this);
                    }
                }catch (Exception e){
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Both branches send the same request with identical callbacks and differ only in where the id
     * comes from. The dialog opened in onStart is closed on both success and failure. A failure
     * also toasts the server message and passes that message to goToLoginActivityIfNecessary.
     */
    private void initData(){
        if (TextUtils.isEmpty(instID)) {
            // instID itself stays empty on this path. Only the intent carries the fallback id,
            // formed with String.valueOf from the stored organization's id.
            Organization organization = PreferenceHelper.getChoosedOrganization(this);
            // the course tabs read inst_id from this intent when their views are made
            getIntent().putExtra("inst_id", String.valueOf(organization.getId()));
            GeneratedOrganizationService service = new GeneratedOrganizationService();
            service.postGetInstitutionInfoById(String.valueOf(organization.getId()), new SimpleServiceCallBack<Organization>() {
                @Override
                public void onStart() {
                    showProgressDialog(OrganizationIntroductionActivity.this, "请稍后", false, true);
                }

                @Override
                public void onSuccess(Organization organization) {
                    closeProgressDialog();
                    refreshView(organization);
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(OrganizationIntroductionActivity.this, showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(OrganizationIntroductionActivity.this, showMessage);
                }
            });
        }else{
            GeneratedOrganizationService service = new GeneratedOrganizationService();
            service.postGetInstitutionInfoById(instID, new SimpleServiceCallBack<Organization>() {
                @Override
                public void onStart() {
                    showProgressDialog(OrganizationIntroductionActivity.this, "请稍后", false, true);
                }

                @Override
                public void onSuccess(Organization organization) {
                    closeProgressDialog();
                    refreshView(organization);
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(OrganizationIntroductionActivity.this, showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(OrganizationIntroductionActivity.this, showMessage);
                }
            });
        }
    }
    /**
     * Everything runs inside one try, so if a step throws, the views set before it keep their new
     * text, later ones keep their old content, and the exception is only logged.
     */
    private void refreshView(Organization organization){
        try {
            LogUtil.d("organization:" + JsonUtil.pojo2json(organization));
            activity_organization_introduction_tv1.setText(" 名   称："+organization.getInstitution_name());
            activity_organization_introduction_tv2.setText(" 负责人："+organization.getInstitution_header());
            activity_organization_introduction_tv4.setText(" 地   址："+organization.getInstitution_address());
            // "01" selects the first nature label; any other value, including empty, selects the
            // second. A null nature also selects the second label.
            if ("01".equals(organization.getInstitution_nature())) {
                activity_organization_introduction_tv3.setText(" 性  质：公立");
            }else{
                activity_organization_introduction_tv3.setText(" 性  质：私立");
            }
            // The description is shown as it is, without the label prefix the other fields get.
            activity_organization_introduction_tv5.setText(organization.getInstitution_detail());
            pictures.clear();
            // The image field is a comma-separated list. "a.jpg,b.jpg" gives two banner entries
            // and a value without commas gives one. String.split drops trailing empty pieces, so
            // "a.jpg," also gives one, while an empty string still gives a single empty entry.
            pictures.addAll(Arrays.asList(organization.getImg_url().split(",")));
            LogUtil.e("pictures.size():"+pictures.size());
            activity_o_i_banner.refreshData(pictures);
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }
}
