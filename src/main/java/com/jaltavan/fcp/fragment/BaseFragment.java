/*
 * Lets fragments show and close DialogUtil's progress dialog on a given activity's UI thread, so
 * network callbacks on any thread can call them. A null activity, such as after detaching, makes
 * both calls do nothing. The alert helper forwards directly to DialogUtil on the calling thread.
 */
package com.jaltavan.fcp.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import net.qingtian.dialog.DialogUtil;

public class BaseFragment extends Fragment {
    public void showProgressDialog(final Activity activity, final String content, final boolean b1,final boolean b2){
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showProgressDialog(activity, content, b1, b2);
                }
            });
        }
    }
    public void closeProgressDialog(final Activity activity){
        if(activity!=null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No activity is passed here, so the activity only selects the thread.
                    DialogUtil.closeProgressDialog();
                }
            });
        }
    }

    public void showAlertDialog(Context context, int titleid, String title, String msg,
                                String okbutton, String cancelbutton, final DialogUtil.DialogCallback callback){
        DialogUtil.showDialog(context,titleid,title,msg,okbutton,cancelbutton,callback);
    }
}
