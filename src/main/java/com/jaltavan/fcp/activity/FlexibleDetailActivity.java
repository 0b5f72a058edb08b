/*
 * Shows one activity's details fetched from AboutFlexibleService by an id from the intent.
 * onCreate reads the id, inflates the layout, starts the request and wires the navigation bar. The
 * success callback fills title, address, start time, creator, picture and description, then closes
 * the progress dialog; failure only closes it.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.result.FlexibleDetail;
import com.jaltavan.fcp.service.AboutFlexibleService;
import com.jaltavan.fcp.utils.DateUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.service.SimpleServiceCallBack;

public class FlexibleDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String flexibleId;

    /**
     * Builds the intent with the id under "id", the same key onCreate reads, and starts this
     * screen from the given context.
     */
    public void newInstance(Context context, String flexibleID) {
        Intent intent = new Intent(context, FlexibleDetailActivity.class);
        intent.putExtra("id", flexibleID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be present in the extras, because the detail request is keyed on it.
        flexibleId = getIntent().getExtras().getString("id");
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_flexible_detail);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("活动详情");
        ((TextView) findViewById(R.id.layout_daohanglan_right)).setText("编辑");
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_daohanglan_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.layout_daohanglan_right_share).setOnClickListener(this);
    }

    private void initData() {
        // The dialog opens before the request and is closed in both callbacks, so it never
        // outlives the call.
        showProgressDialog(FlexibleDetailActivity.this, "请稍等。。。", false, false);
        new AboutFlexibleService().postGetFlexibleDetail(flexibleId, new SimpleServiceCallBack<FlexibleDetail>() {
            @Override
            public void onSuccess(FlexibleDetail flexibleDetail) {
                ((TextView) findViewById(R.id.activity_flexible_detail_title)).setText(flexibleDetail.getBody().getActivity_title());
                ((TextView) findViewById(R.id.activity_flexible_detail_address)).setText(flexibleDetail.getBody().getAddr());
                ((TextView) findViewById(R.id.activity_flexible_detail_start_t)).setText(DateUtil.time(String.valueOf(flexibleDetail.getBody().getStart_time() + "")));
                ((TextView) findViewById(R.id.activity_flexible_detail_user)).setText(flexibleDetail.getBody().getCreate_user_name());
                // The picture URL is loaded into the image view, passing app_logo as the drawable
                // resource.
                PicassoUtils.load(FlexibleDetailActivity.this, flexibleDetail.getBody().getPic_url(), R.drawable.app_logo,
                        (ImageView) findViewById(R.id.activity_flexible_detail_pic));
                ((TextView) findViewById(R.id.activity_flexible_detail_desc)).setText(flexibleDetail.getBody().getActivity_des());
                closeProgressDialog();
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
