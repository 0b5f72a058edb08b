/*
 * Lets the user type a keyword, searches organizations through GeneratedOrganizationService and
 * lists the matches; tapping a match saves it and opens its introduction screen. onCreate reads
 * the launch bundle, initView binds the list to mData through SearchAdapter, and initEvent wires
 * the back, search and item-click handlers. A successful search refills mData in place, so the
 * adapter built over that same list only needs notifyDataSetChanged. The item-click path uses
 * mCurrentLocation from the launch bundle to pass the user's position on to the next screen.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.SearchResult;
import com.jaltavan.fcp.bean.event.ChoosedOrganization;
import com.jaltavan.fcp.bean.event.SearchOrganization;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedOrganizationService;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public class MapSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String type;
    /**
     * Device location from the launch bundle; its coordinates, POI name and city code are
     * forwarded when a result is picked.
     */
    private AMapLocation mCurrentLocation;

    private EditText activity_search_et;
    private ListView activity_search_lv;
    /**
     * SearchAdapter is built over this exact list, so it is changed in place with clear and addAll
     * and never reassigned.
     */
    private List<Organization> mData = new ArrayList<>();
    private SearchAdapter mAdapter;
    private int pageSize;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch intent must carry a userLocation bundle extra holding OriginType and a
        // parcelable location under these keys.
        type = getIntent().getBundleExtra("userLocation").getString("OriginType");
        mCurrentLocation = getIntent().getBundleExtra("userLocation").getParcelable("location");

        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_search);
        activity_search_et = (EditText) findViewById(R.id.activity_search_et);
        activity_search_lv = (ListView) findViewById(R.id.activity_search_lv);

        mAdapter = new SearchAdapter(this, mData);
        activity_search_lv.setAdapter(mAdapter);
    }

    private void initEvent() {
        findViewById(R.id.activity_search_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard action to default handling, so only the
                // search button starts a search.
                return false;

            }

        });
        findViewById(R.id.activity_search_search).setOnClickListener(this);
        activity_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order is: save the choice to preferences, post both events, open the
                // introduction screen, then finish this one.
                PreferenceHelper.setChoosedOrganization(MapSearchActivity.this, mData.get(position));
                // Home reloads its page for the chosen organization.
                ChoosedOrganization choosed = new ChoosedOrganization();
                choosed.organization = mData.get(position);
                EventBus.getDefault().post(choosed);
                // the study map's list goes to this venue
                SearchOrganization search = new SearchOrganization();
                search.setOrganization(mData.get(position));
                EventBus.getDefault().post(search);
                Intent mIntent = new Intent(MapSearchActivity.this, OrganizationIntroductionActivity.class);

                // The id is sent as a string, and the user's coordinates come from
                // mCurrentLocation, which must be set by this point.
                mIntent.putExtra("inst_id", String.valueOf(mData.get(position).getId()));

                mIntent.putExtra("userlatitude", mCurrentLocation.getLatitude());
                mIntent.putExtra("userlongitude", mCurrentLocation.getLongitude());
                mIntent.putExtra("deslatitude", Double.valueOf(mData.get(position).getLatitude()));
                mIntent.putExtra("deslongitude", Double.valueOf(mData.get(position).getLongitude()));
                mIntent.putExtra("poiName", mCurrentLocation.getPoiName());
                mIntent.putExtra("cityCode", mCurrentLocation.getCityCode());
                mIntent.putExtra("title", mData.get(position).getInstitution_name());
                startActivity(mIntent);

                // Finishing takes the search screen off the back stack, so backing out of the
                // introduction does not return here.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_search:
                search();
                break;
        }
    }

    private void search() {
        // Input is trimmed first, so text made only of spaces counts as empty and shows a toast
        // instead of sending a request.
        String s = activity_search_et.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            DialogUtil.showToast(this, "请输入内容");
        } else {
            // Asks for start "0" and length "20" with the keyword; no later pages are requested.
            new GeneratedOrganizationService().postGetAllInstitutionInfoList("0", "20", s, new SimpleListResultServiceCallBack<Organization>() {
                @Override
                public void onStart() {
                    // The progress dialog opened here is closed in both onFailed and onSuccess.
                    showProgressDialog(MapSearchActivity.this, "请稍后", false, true);
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(MapSearchActivity.this, "responseCode:" + responseCode + "," + showMessage);
                }

                @Override
                public void onSuccess(List<Organization> t) {
                    closeProgressDialog();
                    // A new search replaces earlier results rather than adding to them.
                    mData.clear();
                    mData.addAll(t);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen started with request code 20002 that returns RESULT_OK closes this search
        // screen as well.
        if (requestCode == 20002 && resultCode == RESULT_OK) {
            finish();
        }
    }


    class SearchAdapter extends CommonAdapter<Organization> {

        private Context mContext;

        public SearchAdapter(Context context, List<Organization> list) {
            super(context, list, R.layout.adapter_search_list_item);
            mContext = context;
        }

        @Override
        public View convert(ViewHolder holder, final Organization team, int position) {
            // A null item leaves the recycled row unchanged.
            if (team == null) return holder.convertView;

            try {
                // With no image URL the image is cleared, so a recycled row does not keep another
                // organization's picture.
                if (team.getImg_url() != null && !TextUtils.isEmpty(team.getImg_url())) {
                    PicassoUtils.load(MyApplication.getmContext(), team.getImg_url(), holder.<ImageView>get(R.id.adapter_search_list_item_iv));
                } else {
                    holder.<ImageView>get(R.id.adapter_search_list_item_iv).setImageDrawable(null);
                }
                holder.<TextView>get(R.id.adapter_search_list_item_tv1).setText("名    称：" + team.getInstitution_name());
                holder.<TextView>get(R.id.adapter_search_list_item_tv2).setText("负责人：" + team.getInstitution_header());


            } catch (Exception e) {
                // A binding error is logged and the row is still returned, so one bad item does
                // not stop the list.
                LogUtil.e("", e);
            }


            return holder.convertView;
        }

        /**
         * Posts a follow request with the result's id and every other field empty; the progress
         * dialog is closed on both outcomes, and on failure the message also goes to
         * ActivityHelper, which may send the user to login.
         */
        private void watch(SearchResult organization) {

            try {
                new GeneratedOrganizationService().postInsertParentInstitutionInfo("", String.valueOf(organization.getId()), "", "", "", "", "", new SimpleServiceCallBack<Object>() {
                    @Override
                    public void onStart() {
                        DialogUtil.showProgressDialog(MapSearchActivity.this, "请稍等...", false, true);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        DialogUtil.closeProgressDialog();
                        DialogUtil.showToast(MapSearchActivity.this, "已关注该场馆");
                    }

                    @Override
                    public void onFailed(int responseCode, String showMessage, String detailMessage) {
                        DialogUtil.closeProgressDialog();
                        DialogUtil.showToast(MapSearchActivity.this, showMessage);
                        ActivityHelper.goToLoginActivityIfNecessary(MapSearchActivity.this, showMessage);
                    }
                });
            } catch (Exception e) {
                LogUtil.e("", e);
            }

        }


    }
}
