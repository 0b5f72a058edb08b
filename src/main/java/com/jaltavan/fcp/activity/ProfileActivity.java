/*
 * Shows the user's avatar, phone and nickname from PreferenceHelper and opens screens for changing
 * them or the password. Tapping the avatar row starts picture choosing in PictureUploadActivity;
 * its onFirst callback saves the picked bitmap to a file, uploads it with FileService, and sends
 * the returned image name to GeneratedAccountService.postUpdateParentsInfo. Only after that second
 * call succeeds is the name stored in preferences and the avatar reloaded. The screen re-reads
 * preferences on every resume and when the nickname editor returns, so values saved elsewhere show
 * up here.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.result.FileUploadResult;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.ImageHelper;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.FileService;
import com.jaltavan.fcp.service.GeneratedAccountService;
import com.jaltavan.fcp.utils.BitmapUtil;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.service.SimpleServiceCallBack;

import net.qingtian.dialog.DialogUtil;

public class ProfileActivity extends PictureUploadActivity implements View.OnClickListener{

    private TextView activity_profile_nick;
    private ImageView activity_profile_avator;
    private TextView activity_profile_phone;
    /**
     * Despite the name, it serves as the request code for the nickname editor; onActivityResult
     * switches on it.
     */
    private static final int RESULT_RESET_NICKNAME = 1;
    /**
     * Avatar target size in pixels, shared by refreshView and updateProfile so both loads request
     * the same square.
     */
    private int mHeight;
    private int mWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before refreshView runs, since the avatar load uses these sizes; both sides take the
        // pixel value of 50dp, so the requested image is square.
        mHeight = mWidth = DisplayUtil.dp2px(this, 50.0F);
        initView();
        initEvent();
        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the phone changed on EditPhoneActivity shows on return
        refreshView();
    }

    private void initView() {
        // setContentView lives here, so initView must run before initEvent and refreshView, which
        // look up views in this layout.
        setContentView(R.layout.activity_profile);
        ((TextView)findViewById(R.id.layout_daohanglan_title)).setText("个人信息");
        activity_profile_avator = (ImageView) findViewById(R.id.activity_profile_avator);
        activity_profile_phone = (TextView) findViewById(R.id.activity_profile_phone);
        activity_profile_nick = (TextView) findViewById(R.id.activity_profile_nicheng);

    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.activity_profile_ll1).setOnClickListener(this);
        findViewById(R.id.activity_profile_ll2).setOnClickListener(this);
        findViewById(R.id.activity_profile_ll3).setOnClickListener(this);
        findViewById(R.id.activity_nicheng_ll3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Password changes reuse EditPasswordActivity with a TYPE extra of TYPE_RESET_PASSWORD,
        // the same screen RegistActivity opens with TYPE_REGIST; only the nickname editor is
        // started for a result.
        switch (v.getId()){
            case R.id.activity_profile_ll1:
                choosePicture();
                break;
            case R.id.activity_profile_ll2:
                startActivity(new Intent(this, EditPhoneActivity.class));
                break;
            case R.id.activity_profile_ll3:
                Intent intent = new Intent(this, EditPasswordActivity.class);
                intent.putExtra("TYPE", "TYPE_RESET_PASSWORD");
                startActivity(intent);
                break;
            case R.id.activity_nicheng_ll3:
                Intent intent1 = new Intent(this, EditNickNameActivity.class);
                startActivityForResult(intent1, RESULT_RESET_NICKNAME);
                break;
        }
    }

    @Override
    public void onFirst() {

        try {
            // bitmap is the inherited field holding the chosen picture; it is written to a file
            // first because uploadFile takes a path. Any exception here, including from saving, is
            // only logged and no upload starts.
            final String path = BitmapUtil.saveMyBitmap(bitmap);
            new FileService().uploadFile(path, new SimpleServiceCallBack<FileUploadResult>() {
                @Override
                public void onStart() {
                    // The dialog opened here stays up across both network calls and is closed by
                    // updateProfile's callbacks or by an upload failure.
                    showProgressDialog(ProfileActivity.this, "请稍后...", false, true);
                }
                @Override
                public void onSuccess(FileUploadResult fileUploadResult) {
                    try {
                        // The upload's message is reduced to an image name by ImageHelper.getName,
                        // and that name, not the full message, is sent to the account service and
                        // later stored.
                        final String newImageName = ImageHelper.getName(fileUploadResult.getMessage());
                        updateProfile(newImageName);
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e("", e);
                    }
                }
                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(ProfileActivity.this, showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(ProfileActivity.this, showMessage);
                }
            });
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }

    }

    @Override
    public void onSecond() {

    }

    @Override
    public void onThird() {

    }

    /**
     * Reads image, phone and nickname from preferences on each call, so it reflects whatever was
     * last saved; app_logo is passed as the placeholder image, and any exception is only logged.
     */
    private void refreshView(){
        try {
            LogUtil.e("profileactivity",PreferenceHelper.getImgUrl(this));
            PicassoUtils.loadUrl(MyApplication.getmContext(),PreferenceHelper.getImgUrl(this),R.drawable.app_logo,mWidth,mHeight,activity_profile_avator);
            activity_profile_phone.setText(PreferenceHelper.getMobile(this));
            activity_profile_nick.setText(PreferenceHelper.getNickname(this));
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    private void updateProfile(final String newImageName){
        new GeneratedAccountService().postUpdateParentsInfo(newImageName, new SimpleServiceCallBack<Object>() {

            @Override
            public void onSuccess(Object o) {
                closeProgressDialog();
                try {
                    // The preference is written before the reload so that getImgUrl returns the
                    // new value for the avatar load.
                    PreferenceHelper.setImgUrl(ProfileActivity.this, newImageName);
                    PicassoUtils.loadUrl(MyApplication.getmContext(),PreferenceHelper.getImgUrl(ProfileActivity.this), R.drawable.app_logo,mWidth,mHeight,activity_profile_avator);
                } catch (Exception e) {
                    com.elnovik.ptm.utils.LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(ProfileActivity.this, showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(ProfileActivity.this, showMessage);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the nickname is re-read whenever the editor returns,
        // including after a cancel.
        switch (requestCode) {
            case RESULT_RESET_NICKNAME:
                refreshView();
                break;
        }
    }
}
