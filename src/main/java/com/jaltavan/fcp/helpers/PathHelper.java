/*
 * Both public getters go through getDir. getDir picks a cache root from the application context,
 * appends the folder name, creates the folder if it is absent, and returns its absolute path.
 */
package com.jaltavan.fcp.helpers;

import android.content.Context;

import com.jaltavan.fcp.MyApplication;

import java.io.File;

/**
 * 本地缓存目录：外部存储的应用缓存目录（不可用时用内部缓存目录）下的 image（图片加载缓存）
 * 和 bitmap（拍照、上传前保存的图片）。
 */
public class PathHelper {

    public static String getCachePath() {
        return getDir("image");
    }

    public static String getBitmapCachePath() {
        return getDir("bitmap");
    }

    private static String getDir(String name) {
        Context context = MyApplication.getmContext();
        File root = context.getExternalCacheDir();
        // getExternalCacheDir() returns null when shared storage is unavailable; only then is the
        // internal cache used.
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
