/*
 * Downloads the install package from Contact.DOWNLOAD_FILE_URL on a worker thread and opens the
 * system installer on the saved file. onPreExecute shows the caller's ProgressDialog, and
 * doInBackground streams the HTTP response into APK_NAME and returns the File, or null on any
 * failure. After that, onPostExecute runs on the main thread, or onCancelled runs instead if the
 * task was cancelled. Both of them dismiss the dialog. A null result in onPostExecute ends in a
 * toast instead of an install intent.
 */
package com.jaltavan.fcp.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.utils.LogUtil;

import net.qingtian.dialog.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（Contact.DOWNLOAD_FILE_URL），下载时显示进度框，下载完成后交给系统安装界面。
 * cancel(true) 会中止下载。Android 7.0 起安装包经 FileProvider（authority 为 包名 + ".fileprovider"）交给安装界面。
 */
public class DownloadTaskService extends AsyncTask<Void, Void, File> {

    private static final String TAG = DownloadTaskService.class.getSimpleName();
    private static final String APK_NAME = "parent_apk.apk";

    private Context mContext;
    private ProgressDialog pBar;

    public DownloadTaskService(Context context, ProgressDialog pBar) {
        this.mContext = context;
        this.pBar = pBar;
    }

    @Override
    protected void onPreExecute() {
        pBar.show();
    }

    @Override
    protected File doInBackground(Void... params) {
        // Declared outside the try so the outer finally can disconnect it even when the status
        // check, the stream or the file write throws.
        HttpURLConnection connection = null;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files dir is the fallback location.
            File dir = mContext.getExternalFilesDir(null);
            if (dir == null) {
                dir = mContext.getFilesDir();
            }
            // The name is fixed, so each download truncates and overwrites the package left by the
            // previous one.
            File apk = new File(dir, APK_NAME);
            connection = (HttpURLConnection) new URL(Contact.DOWNLOAD_FILE_URL).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Only 200 counts as success, so any other status, even another 2xx, returns null and
            // leads to the failure toast.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "下载失败：" + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Cancellation is checked once per chunk of up to 8 KB, so cancel(true) stops
                    // at the next chunk boundary and leaves the partial file on disk; the finally
                    // blocks still close the streams and disconnect.
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            return apk;
        } catch (Exception e) {
            LogUtil.e(TAG, "下载失败：" + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(File apk) {
        // Dismissed before the null check so the dialog closes on both the failure and the install
        // path.
        pBar.dismiss();
        if (apk == null) {
            DialogUtil.showToast(mContext, "下载失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because mContext may be a non-Activity context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCancelled() {
        // After cancel, onCancelled runs in place of onPostExecute, so without this the dialog
        // would stay on screen.
        pBar.dismiss();
    }
}
