/*
 * Hub for the points pages: after setting the layout and title, the back button finishes the
 * activity and two entries open the earn-points and points-rules screens through the shared
 * onClick.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;

/**
 * 我的积分：进入赚积分和积分规则。
 */
public class MyIntegralActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_my_integral);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("我的积分");
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both entries use this activity as their listener, so onClick tells them apart by view
        // id.
        findViewById(R.id.activity_my_integral_zjf).setOnClickListener(this);
        findViewById(R.id.activity_my_integral_jfgz).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed in the switch do nothing; the back button never reaches here because it
        // has its own listener.
        switch (v.getId()) {
            case R.id.activity_my_integral_zjf:
                startActivity(new Intent(this, MakeIntegralActivity.class));
                break;
            case R.id.activity_my_integral_jfgz:
                startActivity(new Intent(this, IntegralRuleActivity.class));
                break;
        }
    }
}
