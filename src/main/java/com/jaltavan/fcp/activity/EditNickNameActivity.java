/*
 * Lets the user change their nickname: the trimmed input is checked, sent to the account service,
 * and after success stored in UserHolder before the screen closes. One onClick handles both the
 * submit and back buttons.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.UserHolder;
import com.jaltavan.fcp.service.GeneratedAccountService;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.AndroidUtil;

import net.qingtian.dialog.DialogUtil;

public class EditNickNameActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEtNick;
    /**
     * Set in submit and read in the success callback, so the stored nickname is the same value
     * that was sent.
     */
    private String mNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.activity_edit_nick_submit).setOnClickListener(this);
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(this);
    }

    private void initView(){
        setContentView(R.layout.activity_nick_name);
        mEtNick = (EditText) findViewById(R.id.activity_et_input_nickname);
        ((TextView)findViewById(R.id.layout_daohanglan_title)).setText("修改昵称");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_edit_nick_submit:
                submit();
                break;
            case R.id.layout_daohanglan_fanhui:
                finish();
                break;
        }
    }

    private void submit(){
        mNickName = mEtNick.getText().toString().trim();
        // Input of only spaces trims to empty and is rejected without a request.
        if (TextUtils.isEmpty(mNickName)){
            DialogUtil.showToast(this,"昵称不能为空");
            return;
        }
        AndroidUtil.hideSoftInput(this, null);

        // The progress dialog is not cancelable; both callbacks close it.
        showProgressDialog(this, "操作进行中...", false, false);
        new GeneratedAccountService().postResetNickName(mNickName, new SimpleServiceCallBack<Object>() {
            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(EditNickNameActivity.this, showMessage);
            }

            @Override
            public void onSuccess(Object o) {
                closeProgressDialog();
                // The local nickname changes only after the server accepts it; on failure
                // UserHolder is left unchanged and the screen stays open.
                UserHolder.getInstance().setNickName(mNickName);
                DialogUtil.showToast(EditNickNameActivity.this, "操作成功");
                finish();
            }
        });

    }
}
