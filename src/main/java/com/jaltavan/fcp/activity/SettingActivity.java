/*
 * Shows the settings menu and routes each entry to its screen. The sign-out entry asks for
 * confirmation, runs the application's logout and restarts at the login screen.
 */
package com.jaltavan.fcp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.elnovik.ptm.utils.LogUtil;

import net.qingtian.dialog.DialogUtil;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("设置");
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Four entries share this activity's onClick. The back arrow has its own listener, which
        // only finishes.
        findViewById(R.id.activity_setting_yjfk).setOnClickListener(this);
        findViewById(R.id.activity_setting_fwxy).setOnClickListener(this);
        findViewById(R.id.activity_setting_gywm).setOnClickListener(this);
        findViewById(R.id.activity_setting_tcdl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_setting_yjfk:
                startActivity(new Intent(this,FeedbackActivity.class));
                break;
            case R.id.activity_setting_fwxy:
                startActivity(new Intent(this,ServiceProtocolActivity.class));
                break;
            case R.id.activity_setting_gywm:
                startActivity(new Intent(this,AboutActivity.class));
                break;
            case R.id.activity_setting_tcdl:
                // Any exception thrown while building the confirmation dialog is logged, and the
                // settings screen stays open.
                try {
                    exit();
                } catch (Exception e) {
                    LogUtil.e("",e);
                }
                break;
        }
    }

    /**
     * 退出登陆
     */
    private void exit() {
        // Only onOk is overridden, so cancelling just dismisses the dialog and the user stays
        // logged in.
        DialogUtil.showDialog(this, -1, "退出", "确认退出登录吗？", "确定", "取消", new DialogUtil.DialogCallback() {
            @Override
            public void onOk(DialogInterface dialog) {
                // Logout runs on the application object before LoginActivity starts. finish() then
                // removes only this screen from the back stack.
                MyApplication.getInstance().onLogout();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
