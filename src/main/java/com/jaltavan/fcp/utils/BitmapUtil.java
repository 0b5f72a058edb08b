/*
 * Writes a Bitmap as a JPEG at quality 90 into PathHelper's bitmap cache dir, names it after the
 * current millisecond, and returns its absolute path.
 */
package com.jaltavan.fcp.utils;

import android.graphics.Bitmap;

import com.jaltavan.fcp.helpers.PathHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存成本地文件，供上传使用。
 */
public class BitmapUtil {

    /**
     * 以 JPEG 存入图片缓存目录
     *
     * @return 文件的绝对路径
     */
    public static String saveMyBitmap(Bitmap bitmap) throws IOException {
        // Two saves in the same millisecond get the same name, and the second overwrites the
        // first.
        File file = new File(PathHelper.getBitmapCachePath(), System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // Closing in finally releases the file handle when compress or flush throws; the
            // IOException still reaches the caller.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
