/*
 * Shows one Notice passed as a Serializable intent extra: its title, its uploader with the update
 * date, and its content. If the extra is missing, the activity shows an error toast and finishes
 * without building its view. Otherwise initView, initEvent and refreshView run in that order.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Notice;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.TimeUtils;

import net.qingtian.dialog.DialogUtil;

public class NoticeDetailActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Intent extra key; callers must put a Serializable Notice under it.
     */
    public static final String NOTICE="NOTICE";

    private Notice notice;

    private TextView activity_notice_detail_tv1;
    private TextView activity_notice_detail_tv2;
    private TextView activity_notice_detail_tv3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notice = (Notice) this.getIntent().getSerializableExtra(NOTICE);

        if(notice==null){
            DialogUtil.showToast(this,"传递数据错误");
            // finish() does not end onCreate; the else branch is what stops the view code from
            // running without a notice.
            finish();
        }else {
            initView(); //initView 要放在refreshView前面
            initEvent();
            refreshView();
        }

    }


    private void initView() {
        setContentView(R.layout.activity_notice_detail);
        ((TextView)findViewById(R.id.layout_daohanglan_title)).setText("通知内容");

        activity_notice_detail_tv1 = (TextView) findViewById(R.id.activity_notice_detail_tv1);
        activity_notice_detail_tv2 = (TextView) findViewById(R.id.activity_notice_detail_tv2);
        activity_notice_detail_tv3 = (TextView) findViewById(R.id.activity_notice_detail_tv3);
    }


    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void refreshView(){
        try {
            activity_notice_detail_tv1.setText(notice.getTitle());
            // Uploader and yyyy-MM-dd update date share one TextView, separated by a run of
            // spaces.
            String _2_text = notice.getUpload_man() + "         " + TimeUtils.format("yyyy-MM-dd", notice.getUpdate_time());
            activity_notice_detail_tv2.setText(_2_text);

            activity_notice_detail_tv3.setText(notice.getNotice_content());
        }catch (Exception e){
            // An exception from a getter or from date formatting is logged, and any TextViews not
            // yet set keep their layout text.
            LogUtil.e("",e);
        }
    }

}
