/*
 * Same base behaviour as BaseActivity, but for FragmentActivity subclasses. Each instance is
 * pushed onto the DemoHelper activity list in onCreate and popped in onDestroy. The
 * progress-dialog helpers are public, unlike BaseActivity's protected ones, and hop to the UI
 * thread before calling DialogUtil.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.hyphenate.chatuidemo.DemoHelper;

import net.qingtian.dialog.DialogUtil;

public class BaseFragmentActivity extends FragmentActivity {

    public void showProgressDialog(final Context context , final String content ,
                                      final boolean cancelable, final boolean canceledOnTouchOutside){
        // Callable from service callbacks on any thread; the dialog work always happens on the UI
        // thread.
        runOnUiThread(new Runnable(){
            @Override public void run() {
                DialogUtil.showProgressDialog(context, content, cancelable, canceledOnTouchOutside);
            }
        });
    }

    public void closeProgressDialog(){
        runOnUiThread(new Runnable() { public void run() { DialogUtil.closeProgressDialog();  } });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DemoHelper.getInstance().pushActivity(this);
    }

    /**
     * Any open progress dialog is closed first, then the activity is deregistered before the
     * framework tears it down.
     */
    @Override protected void onDestroy() {
        closeProgressDialog();
        DemoHelper.getInstance().popActivity(this);
        super.onDestroy();
    }
}
