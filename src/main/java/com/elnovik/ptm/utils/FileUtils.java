/*
 * Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
 */
package com.elnovik.ptm.utils;

import android.os.Environment;

/**
 * 文件相关工具
 */
public class FileUtils {

    /**
     * 外部存储（SD卡）是否已挂载
     */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
