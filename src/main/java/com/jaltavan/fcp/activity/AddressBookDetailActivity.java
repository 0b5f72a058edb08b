/*
 * Shows a teacher's profile, passed as a Serializable Teacher under the TEACHER extra, with
 * buttons to dial the teacher's mobile number or open a chat with them. onCreate ends the activity
 * with a toast when the extra is missing; otherwise it sets the layout and binds views (initView),
 * wires the clicks (initEvent), then fills the views (initData). Exceptions in click handling and
 * data binding are caught and logged, not raised.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Teacher;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.elnovik.ptm.utils.AndroidUtil;

import net.qingtian.dialog.DialogUtil;

public class AddressBookDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers must put the Teacher object.
     */
    public static final String TEACHER = "TEACHER";

    private ImageView activity_address_book_detail_avator;
    private TextView activity_address_book_detail_nickname;
    private TextView activity_address_book_detail_desc;
    private TextView activity_address_book_detail_city;
    private TextView activity_address_book_detail_school;
    private Teacher mTeacher;
    private int mWidth;
    private int mHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One 75dp value is used for both the width and the height that are passed to the avatar
        // loader.
        mWidth = mHeight = DisplayUtil.dp2px(this, 75);
        mTeacher = (Teacher) getIntent().getSerializableExtra(TEACHER);
        LogUtil.e("AddressBookDetailActivity", String.valueOf(mTeacher));
        // The layout is only set in initView, so when the extra is missing no views are created
        // and the activity simply finishes.
        if (mTeacher == null) {
            DialogUtil.showToast(this, "传递数据错误");
            finish();
        } else {
            initView();
            initEvent();
            initData();
        }
    }

    private void initView() {
        // The content view is set here rather than in onCreate, so it happens only when a teacher
        // was passed.
        setContentView(R.layout.activity_address_book_detail);

        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("详细资料");
        activity_address_book_detail_avator = (ImageView) findViewById(R.id.activity_address_book_detail_avator);
        activity_address_book_detail_nickname = (TextView) findViewById(R.id.activity_address_book_detail_nickname);
        activity_address_book_detail_desc = (TextView) findViewById(R.id.activity_address_book_detail_desc);
        activity_address_book_detail_city = (TextView) findViewById(R.id.activity_address_book_detail_city);
        activity_address_book_detail_school = (TextView) findViewById(R.id.activity_address_book_detail_school);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both buttons share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.activity_address_book_detail_bddh).setOnClickListener(this);
        findViewById(R.id.activity_address_book_detail_gtfdx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.activity_address_book_detail_bddh:
                    AndroidUtil.dial(this, mTeacher.getMobile());
                    break;

                case R.id.activity_address_book_detail_gtfdx:
                    Intent intent = new Intent(this, ChatActivity.class);
                    // The chat screen receives the teacher's numeric id as a string under
                    // "userId".
                    intent.putExtra("userId", String.valueOf(mTeacher.getId()));
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    private void initData() {
        try {
            // The application context is used for the image load, and app_logo and the 75dp size
            // are passed along with the URL.
            PicassoUtils.loadUrl(MyApplication.getmContext(), mTeacher.getImg_url(), R.drawable.app_logo, mWidth, mHeight, activity_address_book_detail_avator);
            activity_address_book_detail_nickname.setText(mTeacher.getTeacher_name());
            activity_address_book_detail_desc.setText(mTeacher.getTeacher_introduction());
            activity_address_book_detail_city.setText(mTeacher.getCity());
            activity_address_book_detail_school.setText(mTeacher.getInstitution_name());
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }
}
