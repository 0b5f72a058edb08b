/*
 * Shows the feedback page: onCreate inflates the layout, sets the navigation-bar title and makes
 * the back button finish the activity; no other input is wired here.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;

/**
 * 意见反馈页。
 */
public class FeedbackActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        // Set the layout first so the findViewById calls that follow can find their views.
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("意见反馈");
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
