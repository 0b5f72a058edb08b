/*
 * Builds the about screen: onCreate inflates the layout, fills the navigation-bar title and the
 * version text read through CheckVersionUtil.getVerrsion, then wires the back button to finish the
 * activity.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.utils.CheckVersionUtil;

/**
 * 关于我们：应用名称、当前版本和简介。
 */
public class AboutActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        // The layout must be set before the findViewById calls below, which return null without
        // it.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("关于我们");
        ((TextView) findViewById(R.id.activity_about_version)).setText("版本号：" + CheckVersionUtil.getVerrsion(this));
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
