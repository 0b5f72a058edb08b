/*
 * Shows images in ImageViews through Universal Image Loader, turning strings that do not start
 * with http into full URLs via Contact.getImageUrl. A shared default option set caches in memory
 * and on disk and shows the app logo while loading, on failure and for empty URIs; getName
 * separately cuts a path down to its last segment.
 */
package com.jaltavan.fcp.helpers;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageHelper {

    /**
     * RGB_565 uses two bytes per pixel instead of four and drops alpha; ImageScaleType.NONE
     * decodes at full size.
     */
    static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.app_logo)
            .showImageForEmptyUri(R.drawable.app_logo)
            .showImageOnFail(R.drawable.app_logo)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .resetViewBeforeLoading(true)
            .build();

    public static void showImage(String url, ImageView imageView){
        showImage(url,imageView,imageOptions);
    }
    /**
     * 显示图片
     * @param url url
     * @param imageView imageview
     */
    public static void showImage(String url, ImageView imageView, DisplayImageOptions imageOptions){
        // Null or empty URLs still go to the loader, which then shows the options' empty-URI
        // image.
        if(TextUtils.isEmpty(url)){
            ImageLoader.getInstance().displayImage(url, imageView,imageOptions);
        }else{
            if(url.startsWith("http")){
                ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
            }else{
                ImageLoader.getInstance().displayImage(Contact.getImageUrl(url), imageView, imageOptions);
            }
        }
    }


    public static String getName(String longName){
        if(longName!=null && longName.contains("/")){
            // Example: "a/b/c.png" gives "c.png"; a trailing slash gives an empty string.
            return longName.substring(longName.lastIndexOf("/") + 1, longName.length());
        }else{
            return longName;
        }

    }
}
