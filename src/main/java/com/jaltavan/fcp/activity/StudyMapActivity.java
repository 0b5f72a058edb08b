/*
 * Lists venues near the user. onCreate registers for EventBus, builds the list and starts a single
 * high-accuracy location request; a successful fix is kept in mLocation, shown as the current
 * place and used to post coordinates for the nearby list, which fills mData and the adapter.
 * Tapping a venue opens its introduction with both coordinate pairs, the search button opens
 * MapSearchActivity with the fix, and SearchOrganization events scroll the list to a matching
 * venue.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Venue;
import com.jaltavan.fcp.bean.event.SearchOrganization;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedStudyMapService;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习地图：定位后列出附近的场馆。点击场馆进入场馆简介（带上用户和场馆的坐标以便导航），
 * 搜索进入场馆搜索。
 */
public class StudyMapActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView activity_study_map_location;
    private ListView activity_study_map_lv;
    private TextView activity_study_map_empty;
    /**
     * mData is the same list the adapter holds, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Venue> mData = new ArrayList<>();
    private VenueAdapter mAdapter;

    private AMapLocationClient mLocationClient;
    /**
     * Null until the first successful fix; the search button and loadNeighList depend on it.
     */
    private AMapLocation mLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so searchOrganization only runs while
        // this screen exists.
        EventBus.getDefault().register(this);
        initView();
        initEvent();
        // Location starts last because its callback writes to views that initView looks up.
        startLocation();
    }

    private void initView() {
        setContentView(R.layout.activity_study_map);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("学习地图");
        activity_study_map_location = (TextView) findViewById(R.id.activity_study_map_location);
        activity_study_map_lv = (ListView) findViewById(R.id.activity_study_map_lv);
        activity_study_map_empty = (TextView) findViewById(R.id.activity_study_map_empty);
        mAdapter = new VenueAdapter(this, mData);
        activity_study_map_lv.setAdapter(mAdapter);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_daohanglan_right).setOnClickListener(this);
        activity_study_map_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows mData one row per item, so position indexes it directly.
                openVenue(mData.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_daohanglan_right:
                // Searching needs a fix, so until one arrives the user only gets a wait message.
                if (mLocation == null) {
                    DialogUtil.showToast(this, "正在定位，请稍后");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("OriginType", "StudyMapActivity");
                    bundle.putParcelable("location", mLocation);
                    Intent intent = new Intent(this, MapSearchActivity.class);
                    // The fix travels as a Parcelable inside a Bundle stored under "userLocation",
                    // with "OriginType" naming this screen as the caller.
                    intent.putExtra("userLocation", bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    private void startLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // An error code of 0 means success; a null result or any other code shows the
                // failure text and a toast and leaves mLocation unchanged.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    mLocation = amapLocation;
                    activity_study_map_location.setText("当前位置：" + amapLocation.getPoiName());
                    // The nearby list is loaded only after a good fix, so its request always has
                    // coordinates.
                    loadNeighList();
                } else {
                    activity_study_map_location.setText("定位失败");
                    if (amapLocation != null) {
                        LogUtil.e("StudyMapActivity", "location Error, ErrCode:" + amapLocation.getErrorCode()
                                + ", errInfo:" + amapLocation.getErrorInfo());
                    }
                    DialogUtil.showToast(StudyMapActivity.this, "获取位置信息失败");
                }
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A single fix is requested, so the list is not reloaded when the user moves; address data
        // is enabled for getPoiName and getCityCode.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    /**
     * 按当前位置获取附近场馆
     */
    private void loadNeighList() {
        // Latitude and longitude are sent as decimal strings built with String.valueOf.
        new GeneratedStudyMapService().postGetNeighList(String.valueOf(mLocation.getLatitude()),
                String.valueOf(mLocation.getLongitude()), new SimpleListResultServiceCallBack<Venue>() {
                    @Override
                    public void onStart() {
                        // The progress dialog opened here is closed in both onSuccess and
                        // onFailed.
                        showProgressDialog(StudyMapActivity.this, "请稍后", false, true);
                    }

                    @Override
                    public void onSuccess(List<Venue> venues) {
                        closeProgressDialog();
                        // The old list is cleared first, so a null result leaves an empty list and
                        // shows the empty-state text.
                        mData.clear();
                        if (venues != null) {
                            mData.addAll(venues);
                        }
                        mAdapter.notifyDataSetChanged();
                        activity_study_map_empty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailed(int responseCode, String showMessage, String detailMessage) {
                        closeProgressDialog();
                        DialogUtil.showToast(StudyMapActivity.this, showMessage);
                        // The failure message is also handed to
                        // ActivityHelper.goToLoginActivityIfNecessary together with this activity.
                        ActivityHelper.goToLoginActivityIfNecessary(StudyMapActivity.this, showMessage);
                    }
                });
    }

    private void openVenue(Venue venue) {
        Intent intent = new Intent(this, OrganizationIntroductionActivity.class);
        intent.putExtra("inst_id", String.valueOf(venue.getId()));
        // mLocation is non-null here because list rows only exist after a successful fix.
        intent.putExtra("userlatitude", mLocation.getLatitude());
        intent.putExtra("userlongitude", mLocation.getLongitude());
        intent.putExtra("deslatitude", toDouble(venue.getLatitude()));
        intent.putExtra("deslongitude", toDouble(venue.getLongitude()));
        intent.putExtra("poiName", mLocation.getPoiName());
        intent.putExtra("cityCode", mLocation.getCityCode());
        intent.putExtra("title", venue.getInstitution_name());
        startActivity(intent);
    }

    /**
     * 场馆坐标为文本；没有坐标时为 0（场馆简介把 0 当作未提供）。
     */
    private double toDouble(String value) {
        // Empty or null text gives 0; otherwise the text is parsed, e.g. "30.25" gives 30.25.
        return TextUtils.isEmpty(value) ? 0 : Double.valueOf(value);
    }

    /**
     * 搜索到的场馆在附近列表中时，把列表滚到该场馆。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchOrganization(SearchOrganization event) {
        if (event.getOrganization() == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // Venues are matched by id and only the first match is selected; if the venue is not
            // in the nearby list, the list does not move.
            if (mData.get(i).getId() == event.getOrganization().getId()) {
                activity_study_map_lv.setSelection(i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and then released; it was built on the application
        // context, so it is released explicitly here.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 附近场馆列表：图片、名称、地址、负责人
     */
    class VenueAdapter extends CommonAdapter<Venue> {

        public VenueAdapter(Context context, List<Venue> list) {
            super(context, list, R.layout.adapter_study_map_list_item);
        }

        @Override
        public View convert(ViewHolder holder, Venue venue, int position) {
            // Only the first of the comma-separated image URLs is loaded, and nothing is loaded
            // when the field is empty.
            if (!TextUtils.isEmpty(venue.getImg_url())) {
                PicassoUtils.load(MyApplication.getmContext(), venue.getImg_url().split(",")[0],
                        holder.<ImageView>get(R.id.adapter_study_map_list_item_iv));
            }
            holder.<TextView>get(R.id.adapter_study_map_list_item_tv1).setText(venue.getInstitution_name());
            // Address and contact rows get a fixed label; a null value shows as the text "null"
            // after it.
            holder.<TextView>get(R.id.adapter_study_map_list_item_tv2).setText("地址：" + venue.getInstitution_address());
            holder.<TextView>get(R.id.adapter_study_map_list_item_tv3).setText("负责人：" + venue.getInstitution_header());
            return holder.convertView;
        }
    }
}
