/*
 * Base for plain activities: it registers each instance with the DemoHelper singleton in onCreate
 * and removes it in onDestroy, so the helper tracks live screens. It also offers progress-dialog
 * helpers that can be called from any thread, because they hop to the UI thread before touching
 * DialogUtil.
 */
package com.jaltavan.fcp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.chatuidemo.DemoHelper;

import net.qingtian.dialog.DialogUtil;

public class BaseActivity extends Activity {

    protected void showProgressDialog(final Context context , final String content ,
                                      final boolean cancelable, final boolean canceledOnTouchOutside){
        // Posting through runOnUiThread lets network callbacks on worker threads show the dialog;
        // on the UI thread it runs at once.
        runOnUiThread(new Runnable(){
            @Override public void run() {
                DialogUtil.showProgressDialog(context, content, cancelable, canceledOnTouchOutside);
            }
        });
    }

    protected void closeProgressDialog(){
        runOnUiThread(new Runnable() { public void run() { DialogUtil.closeProgressDialog();  } });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DemoHelper.getInstance().pushActivity(this);
    }

    @Override protected void onDestroy() {
        // Closed before deregistering so a dialog left open by a pending request does not outlive
        // its activity.
        closeProgressDialog();
        DemoHelper.getInstance().popActivity(this);
        super.onDestroy();
    }
}
