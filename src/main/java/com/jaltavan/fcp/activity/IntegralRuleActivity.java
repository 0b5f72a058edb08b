/*
 * Shows the integral rule screen: a fixed layout, a title, and a back button that finishes the
 * activity. The back button gets its own anonymous listener in initEvent, and the class-level
 * onClick has an empty body.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;

public class IntegralRuleActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_integral_rule);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("积分规则");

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
