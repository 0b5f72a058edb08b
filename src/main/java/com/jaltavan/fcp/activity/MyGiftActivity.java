/*
 * Shows the activity_my_gift layout under a title bar set to the gift packs title, and finishes
 * when the back button is tapped.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;

public class MyGiftActivity extends BaseFragmentActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_my_gift);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("我的礼包");
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Back clicks go to the anonymous listener in initEvent; nothing registers this method as a
     * listener.
     */
    @Override
    public void onClick(View v) {

    }


}
