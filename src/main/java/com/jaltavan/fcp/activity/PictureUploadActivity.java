/*
 * Base for screens that let the user take or pick a photo. choosePicture shows a two-item popup
 * that launches the camera or the gallery for a result; onActivityResult decodes what comes back,
 * stores it in bitmap and reports the outcome through onFirst, onSecond or onThird.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.view.PickChosePopupWindow;

import java.io.InputStream;

/**
 * 选择图片的界面基类：choosePicture 弹出拍照/相册选择，取到图片后放入 bitmap。
 * 取到图片时调用 onFirst，放弃选择时调用 onSecond，图片读取失败时调用 onThird。
 */
public abstract class PictureUploadActivity extends BaseFragmentActivity {

    /**
     * The request codes tell this class's own results apart from those started by subclasses.
     */
    private static final int REQUEST_CODE_CAMERA = 11;
    private static final int REQUEST_CODE_LOCAL = 12;

    private PickChosePopupWindow pickPicture;

    /**
     * 最近一次取到的图片
     */
    protected Bitmap bitmap;

    /**
     * 弹出选择：第一项拍照，第二项从相册选择
     */
    protected void choosePicture() {
        // The popup and its listener are built once and reused on later calls.
        if (pickPicture == null) {
            pickPicture = new PickChosePopupWindow(this);
            pickPicture.setChoseListener(new PickChosePopupWindow.ChoseListener() {
                @Override
                public void onPickFirstChoice() {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
                }

                @Override
                public void onPickSecondChoice() {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_CODE_LOCAL);
                }
            });
        }
        // Skips showing the popup again while it is already on screen.
        if (!pickPicture.isShowing()) {
            pickPicture.showPopWin(this);
        }
    }

    /**
     * 已取到图片（在 bitmap 中）
     */
    public abstract void onFirst();

    /**
     * 放弃了选择
     */
    public abstract void onSecond();

    /**
     * 图片读取失败
     */
    public abstract void onThird();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code leave bitmap untouched and trigger none of the three
        // callbacks.
        if (requestCode != REQUEST_CODE_CAMERA && requestCode != REQUEST_CODE_LOCAL) {
            return;
        }
        // Any result other than RESULT_OK, including a cancel, counts as giving up the choice.
        if (resultCode != RESULT_OK) {
            onSecond();
            return;
        }
        Bitmap picture = null;
        // A returned content Uri is decoded as a full image; a read error is only logged and
        // leaves picture null.
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                picture = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                LogUtil.e("PictureUploadActivity", "读取图片失败：" + e);
            }
        } else if (data != null && data.getExtras() != null) {
            // 拍照未返回地址时，缩略图在 "data" 中
            picture = (Bitmap) data.getExtras().get("data");
        }
        // bitmap keeps its previous value when decoding fails, so only onFirst may rely on it
        // being fresh.
        if (picture == null) {
            onThird();
        } else {
            bitmap = picture;
            onFirst();
        }
    }
}
