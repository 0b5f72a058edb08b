/*
 * Static helpers that load images into ImageViews through Picasso. Each helper builds the source
 * from an id via Contact, a fixed upload directory, or a size-suffixed id, or else takes a URL,
 * resource or file as given. Most helpers add a placeholder and decode as RGB_565, which uses two
 * bytes per pixel instead of four. Some resize or apply one of the two nested transformations: a
 * centered square crop, or a scale to a target width that keeps the aspect ratio.
 */
package com.jaltavan.fcp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

public class PicassoUtils {
    private static final String TAG = "PicassoUtils";

    public static void load(Context context, String id, ImageView imageView) {
        Picasso.with(context)
                .load(Contact.getImageUrl(id))
                .placeholder(R.drawable.pic_qjl_banner_temp)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
        LogUtil.d(TAG, "图片地址nosize：" + id);
    }

    /**
     * The id is appended to the server upload directory, and the caller chooses the placeholder.
     */
    public static void load(Context context, String id,int res, ImageView imageView) {
        Picasso.with(context)
                .load(Contact.onServer("http://203.0.113.10/app/uploadFiles/")+id)
                .placeholder(res)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
        LogUtil.d(TAG, "图片地址nosize：" + id);
    }

    /**
     * Requests the size-suffixed variant and also resizes locally to the same box, for example id
     * "abc" at 200 by 100 loads "abc.200x100".
     */
    public static void load(Context context, String id, int res, int width, int height, ImageView imageView) {
        Picasso.with(context)
                .load(getImgUrl(id, width, height))
                .placeholder(res)
                .config(Bitmap.Config.RGB_565)
                .resize(width, height)
                .into(imageView);
        LogUtil.d(TAG, "图片地址：" + getImgUrl(id, width, height));
    }

    /**
     * Same URL resolution as the first load overload, plus a caller placeholder and a fixed
     * resize.
     */
    public static void loadUrl(Context context, String url, int res, int width, int height, ImageView imageView) {
        Picasso.with(context)
                .load(Contact.getImageUrl(url))
                .placeholder(res)
                .config(Bitmap.Config.RGB_565)
                .resize(width, height)
                .into(imageView);
        LogUtil.d(TAG, "图片地址url：" + url);
    }

    /**
     * Uses the upload directory like the second overload but with the app logo as the fixed
     * placeholder.
     */
    public static void loadUrl(Context context, String url, int width, int height, ImageView imageView) {
        Picasso.with(context)
                .load(Contact.onServer("http://203.0.113.10/app/uploadFiles/")+url)
                .placeholder(R.drawable.app_logo)
                .config(Bitmap.Config.RGB_565)
                .resize(width, height)
                .into(imageView);
        LogUtil.d(TAG, "图片地址url：" + url);
    }

    public static void loadRes(Context context, int res, ImageView imageView) {
        Picasso.with(context)
                .load(res)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    public static void loadFile(Context context, File file, ImageView imageView) {
        Picasso.with(context)
                .load(file)
                .config(Bitmap.Config.RGB_565)
                .into(imageView);
    }

    /**
     * Appends ".WIDTHxHEIGHT" to the id, e.g. ("p1", 80, 60) gives "p1.80x60".
     */
    public static String getImgUrl(String imageId, int width, int height) {
        return imageId + "." + width + "x" + height;
    }

    /**
     * The url goes to Picasso unchanged, with no placeholder or RGB_565 setting, and is cropped to
     * a centered square.
     */
    public static void loadImageViewCrop(Context mContext, String url, ImageView imageView ){
        Picasso.with(mContext).load(url).transform(new SquareTransformation()).into(imageView);
    }
    /**
     * The id is passed straight to Picasso as a full path. The image is scaled to the given width
     * with no fade-in.
     */
    public static void loadSquare(Context context, String id, int res, int width, ImageView imageView) {
        Picasso.with(context)
                .load(id)
                .placeholder(res)
                .transform(new CropSquareTransformation(width))
                .config(Bitmap.Config.RGB_565)
                .noFade()
                .into(imageView);
        LogUtil.d(TAG, "图片地址Square：" + id);
    }
    public static class SquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The shorter side sets the square; a 400x300 source gives size 300, x 50, y 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

                Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
                // createBitmap can hand back the source itself when the crop covers it fully.
                // Recycling is only done for a new bitmap, as Picasso expects a transformation to
                // release a source it replaced.
                if (result != source) {
                    source.recycle();
                }
                return result;

        }
        @Override
        public String key() {
            // Picasso uses this key to cache transformed results; it is constant because the crop
            // has no parameters.
            return "lgl";
        }
    }

    /**
     * Scales a bitmap to a fixed width and derives the height from the source's aspect ratio.
     */
    private static class CropSquareTransformation implements Transformation {
        int targetWidth = 0;
        int targetHeight = 0;
        public CropSquareTransformation(int width) {
            targetWidth = width;
        }

        @Override public Bitmap transform(Bitmap source) {
            Bitmap result;
            // Bitmaps with a zero side are returned untouched instead of being scaled by a ratio
            // built from a zero width.
            if (source.getWidth() != 0 && source.getHeight() != 0) {
                // scale to the target width, keeping the aspect ratio
                double scale = (double) targetWidth / source.getWidth();
                // Adding 0.5 before truncating rounds to nearest: target 300 from 600x401 gives
                // scale 0.5, 200.5 + 0.5 = 201.
                int height = (int)(source.getHeight() * scale + 0.5);
                result = Bitmap.createScaledBitmap(source, targetWidth, height, false);
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
            } else {
                result = source;
            }
            return result;
        }

        @Override public String key() {
            // Including the width keeps results for different widths apart in Picasso's cache.
            return "desiredWidth" + " " + targetWidth;
        }
    }
}
