/*
 * Stand-in for the net.qingtian dialog helper (no registry serves it), written from the app's
 * calls: toasts, one shared progress dialog and confirm dialogs built on android.app.AlertDialog.
 */
package net.qingtian.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class DialogUtil {

    private static ProgressDialog sProgressDialog;

    /**
     * What the buttons of a confirm dialog run. onOk runs on the OK button, onCancel on the cancel
     * button or when the dialog is cancelled (back key). Both dismiss the dialog by default.
     */
    public static class DialogCallback {
        public void onOk(DialogInterface dialog) {
            dialog.dismiss();
        }

        protected void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }
    }

    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    /**
     * Shows the one shared progress dialog; a dialog still showing is closed first.
     */
    public static void showProgressDialog(Context context, String msg, boolean cancelable,
                                          boolean canceledOnTouchOutside) {
        if (context == null) {
            return;
        }
        closeProgressDialog();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setMessage(msg);
        sProgressDialog.setIndeterminate(true);
        sProgressDialog.setCancelable(cancelable);
        sProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        sProgressDialog.show();
    }

    /**
     * Closes the shared progress dialog; does nothing when none is showing.
     */
    public static void closeProgressDialog() {
        ProgressDialog dialog = sProgressDialog;
        sProgressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window of the dialog's activity is already gone
            }
        }
    }

    /**
     * A confirm dialog. titleId, when it names a resource (greater than 0), is the icon; an empty
     * cancelText leaves the cancel button out.
     */
    public static void showDialog(Context context, int titleId, String title, String msg,
                                  String okText, String cancelText, DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleId > 0) {
            builder.setIcon(titleId);
        }
        show(builder, title, msg, okText, cancelText, callback);
    }

    /**
     * The same confirm dialog in the light device theme.
     */
    public static void showDialogTheme1(Context context, String title, String msg, String okText,
                                        String cancelText, DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        show(builder, title, msg, okText, cancelText, callback);
    }

    private static void show(AlertDialog.Builder builder, String title, String msg, String okText,
                             String cancelText, DialogCallback callback) {
        final DialogCallback cb = callback != null ? callback : new DialogCallback();
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cb.onOk(dialog);
            }
        });
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cb.onCancel(dialog);
                }
            });
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cb.onCancel(dialog);
            }
        });
        builder.show();
    }
}
