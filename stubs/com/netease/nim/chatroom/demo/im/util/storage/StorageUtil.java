/*
 * Stand-in for the NetEase chat-room demo's StorageUtil (no registry serves it): folders under
 * one storage root, by default the app's own files folder.
 */
package com.netease.nim.chatroom.demo.im.util.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class StorageUtil {

    private static String root;

    /**
     * @param rootPath the storage root, or null for the app's external files folder (its internal
     *                 one when there is none)
     */
    public static void init(Context context, String rootPath) {
        if (!TextUtils.isEmpty(rootPath)) {
            root = rootPath;
        } else {
            File dir = context.getExternalFilesDir(null);
            root = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
        }
        if (!root.endsWith("/")) {
            root = root + "/";
        }
    }

    /**
     * The folder for type, made if missing.
     */
    public static String getDirectoryByDirType(StorageType type) {
        String path = root + type.getStoragePath();
        new File(path).mkdirs();
        return path;
    }
}
