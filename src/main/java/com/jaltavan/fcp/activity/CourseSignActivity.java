/*
 * Collects a course sign-up form (name, sex, age, phone, address) and submits it for the course id
 * passed in the launching intent. onCreate binds the views first, then reads the id, then wires
 * the listeners, because the listeners use the bound fields. Sex is picked through a popup that is
 * created on first use and writes "男" or "女" into a text view. The submit handler maps that text
 * to the code sent to the service. A successful response with a non-zero course id is broadcast as
 * a SignSuccessEvent on the default EventBus.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.SignInfo;
import com.jaltavan.fcp.bean.event.SignSuccessEvent;
import com.jaltavan.fcp.service.GeneratedActiveCourseDetailService;
import com.jaltavan.fcp.view.ChoseSexPopupWindow;
import com.elnovik.ptm.service.SimpleServiceCallBack;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public class CourseSignActivity extends BaseFragmentActivity {

    private TextView mTitle;
    private ImageView mBack;

    private EditText mName;
    private TextView mSexy;
    private EditText mAge;
    private EditText mPhone;
    private EditText mAddr;
    private TextView mSign;

    /**
     * Course id read from the "ActivieCourseId" extra; it is null if the extra is absent and is
     * passed unchanged to the service.
     */
    private String courseID;

    /**
     * Created on the first tap of the sex field and reused afterwards, so its choice listener is
     * attached only once.
     */
    private ChoseSexPopupWindow mSelecctSexy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_sign);

        initView();
        initData();
        initEvent();
    }

    private void initData() {
        courseID = getIntent().getStringExtra("ActivieCourseId");
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mName.getText().toString();
                String sexyStr = "";
                // Maps the displayed sex to the request code: empty stays "", "男" becomes "1", and
                // any other text becomes "0" (the popup only ever sets "女"). A field the user
                // never touched therefore yields "", which the checks below catch.
                if (mSexy.getText().toString()==null || mSexy.getText().toString().equals("")){
                    sexyStr = "";
                }else {
                    if (mSexy.getText().toString().equals("男")){
                        sexyStr = "1";
                    }else{
                        sexyStr = "0";
                    }
                }
                String sexy = sexyStr;
                String age = mAge.getText().toString();
                String phone = mPhone.getText().toString();
                String addr = mAddr.getText().toString();

                // Fields are checked in form order and only the first empty one is reported; with
                // the name filled but no sex picked, the user sees only the sex prompt. Values are
                // not trimmed, so input made only of spaces passes these checks.
                if (null == name || name.equals(""))
                    DialogUtil.showToast(CourseSignActivity.this, "请填写姓名");
                else if(null == sexy || sexy.equals(""))
                    DialogUtil.showToast(CourseSignActivity.this, "请选择性别");
                else if(null == age || age.equals(""))
                    DialogUtil.showToast(CourseSignActivity.this, "请填写年龄");
                else if(null == phone || phone.equals(""))
                    DialogUtil.showToast(CourseSignActivity.this, "请填写电话");
                else if(null == addr || addr.equals(""))
                    DialogUtil.showToast(CourseSignActivity.this, "请填写地址");
                else{
                    GeneratedActiveCourseDetailService service = new GeneratedActiveCourseDetailService();
                    SimpleServiceCallBack<SignInfo> callback = new SimpleServiceCallBack<SignInfo>() {
                        @Override
                        public void onSuccess(SignInfo signInfo) {
                            // A response without a non-zero course id shows nothing. The screen
                            // stays open in both cases, so any follow-up is left to subscribers of
                            // the event.
                            if (null != signInfo && signInfo.getCourse_id() != 0) {
                                DialogUtil.showToast(CourseSignActivity.this, "报名成功");
                                SignSuccessEvent signSuccessEvent = new SignSuccessEvent();
                                signSuccessEvent.setSignInfo(signInfo);
                                EventBus.getDefault().post(signSuccessEvent);
                            }
                        }

                        @Override
                        public void onFailed(int serviceIdentifier, String errorTitle, String errorMessage) {
                            // Shows the error message rather than the error title.
                            DialogUtil.showToast(CourseSignActivity.this, errorMessage);
                        }
                    };
                    service.postGetCourseJoin(courseID, name, age, phone, sexy, addr, callback);
                }
            }
        });


        mSexy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelecctSexy == null) {
                    mSelecctSexy = new ChoseSexPopupWindow(CourseSignActivity.this);
                    mSelecctSexy.setChoiceText("男", "女");
                    mSelecctSexy.setChoseListener(new ChoseSexPopupWindow.ChoseListener() {
                        @Override
                        public void onPickSecondChoice() {
                            mSexy.setText("女");
                        }

                        @Override
                        public void onPickFirstChoice() {
                            mSexy.setText("男");
                        }
                    });
                }
                // Keeps the popup from being opened a second time while it is already visible.
                if (!mSelecctSexy.isShowing()) {
                    mSelecctSexy.showPopWin(CourseSignActivity.this);
                }

            }
        });


    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.layout_daohanglan_title);
        mBack = (ImageView) findViewById(R.id.layout_daohanglan_fanhui);

        mName = (EditText) findViewById(R.id.sign_name);
        mSexy = (TextView) findViewById(R.id.sign_sexy);
        mAge = (EditText) findViewById(R.id.sign_age);
        mPhone = (EditText) findViewById(R.id.sign_phone);
        mAddr = (EditText) findViewById(R.id.sign_addr);
        mSign = (TextView) findViewById(R.id.sign_sign);

        mTitle.setText("课程报名");
    }
}
