/*
 * Shows a screen that has only a title bar, titled for exchanges, and finishes when the back
 * button is tapped.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;

public class MyExchangeActivity extends BaseFragmentActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        // This layout is the one MyHonorActivity uses; only the title text set below differs.
        setContentView(R.layout.activity_my_honor);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("我的兑换");
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
