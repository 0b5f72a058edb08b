/*
 * Collects a teacher application form and submits it. onCreateView inflates the form, then calls
 * initView to find the fields, initEvent to wire the sex picker and the submit button, and
 * initData to set the title. That order matters because the later steps use the views found first.
 * The sex picker writes the chosen label into mJsSexy. On submit that label is mapped to a code
 * and every field is checked in a fixed order, with a toast for the first empty one. Only a fully
 * filled form is sent to GeneratedTeacherApplicationService, together with the chosen
 * organization's name and code, and the result is reported only as a success or failure toast.
 */
package com.jaltavan.fcp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedTeacherApplicationService;
import com.jaltavan.fcp.view.ChoseSexPopupWindow;
import com.elnovik.ptm.service.SimpleServiceCallBack;

import net.qingtian.dialog.DialogUtil;

/**
 * 描    述：教师申请
 */
public class TeachApplicationFragment extends BaseFragment{

    private  View rootView;
    private  ImageView mBack;
    private  TextView mTitle;
    private  EditText mJsName;
    /**
     * Shows the chosen sex label; submit turns this text into the sex code, and no separate field
     * holds the choice.
     */
    private  TextView mJsSexy;
    private  EditText mAge;
    private  EditText mPhone;
    private  EditText mPersonZc;
    private  EditText mIntroduce;
    private  Button mButton;
    /**
     * Sex picker popup, created on the first tap and reused afterwards.
     */
    private ChoseSexPopupWindow mSelecctSexy;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**UI*/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_teacher_application,null);
        initView();
        initEvent();
        initData();
        return rootView;
    }
    private  void initData(){
    mTitle.setText("教师申请");
    }
    /**事件*/
    private  void initEvent(){
        // The back arrow of this title bar is hidden, so the form has no back control of its own.
        mBack.setVisibility(View.GONE);
        mJsSexy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built lazily, so the popup and its listener are created once and later taps
                // reuse them.
                if(mSelecctSexy==null){
                    mSelecctSexy=new ChoseSexPopupWindow(getActivity());
                    // The first choice is male and the second female; the listener writes the same
                    // labels back, and the submit handler compares against them.
                    mSelecctSexy.setChoiceText("男", "女");
                    mSelecctSexy.setChoseListener(new ChoseSexPopupWindow.ChoseListener() {
                        @Override
                        public void onPickSecondChoice() {
                            mJsSexy.setText("女");

                        }

                        @Override
                        public void onPickFirstChoice() {
                            mJsSexy.setText("男");
                        }
                    });
                }
                // Keeps a second tap from showing the popup again while it is already visible.
                if(!mSelecctSexy.isShowing()){
                    mSelecctSexy.showPopWin(getActivity());
                }

            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this returns null, the organization getters called at submit time throw.
                Organization organization = PreferenceHelper.getChoosedOrganization(getActivity());
                Log.e("教师申请： ","  dianjishenqing ");
                    String jsname=  mJsName.getText().toString();
                    // Stays empty while no sex has been picked, which stops validation at the sex
                    // check.
                    String jsexy=  "" ;
                   // Maps the label to a code: 男 gives "1", and any other non-empty text gives
                   // "0".
                   if(mJsSexy.getText().toString()!=null&& !mJsSexy.getText().toString().equals("")){
                       if(mJsSexy.getText().toString().equals("男")){
                           jsexy="1";
                       }else{
                           jsexy="0";
                       }
                   }

                    String age= mAge.getText().toString();
                    String phone= mPhone.getText().toString();
                    String personzc= mPersonZc.getText().toString();
                    String persongjj=  mIntroduce.getText().toString();
                    // Checks run in this order: name, sex, age, phone, specialty, introduction.
                    // Only the first empty field gets a toast and nothing is sent; text made only
                    // of spaces counts as filled.
                    if(jsname==null||jsname.equals("")){
                     DialogUtil.showToast(getActivity(),"请填写姓名");
                    }else{
                        if(jsexy==null||jsexy.equals("")){
                            DialogUtil.showToast(getActivity(),"请选择性别");
                        }else{
                            if(age==null||age.equals("")){
                                DialogUtil.showToast(getActivity(),"请填写年龄");
                            }else{
                                if(phone==null||phone.equals("")){
                                    DialogUtil.showToast(getActivity(),"请填写手机");
                                }else{
                                    if(personzc==null||personzc.equals("")){
                                        DialogUtil.showToast(getActivity(),"请填写专长");
                                    }else{
                                        if(persongjj==null||persongjj.equals("")){
                                            DialogUtil.showToast(getActivity(),"请填写个人简介");
                                        }else{
                                            // A new service object is created for each submission.
                                            GeneratedTeacherApplicationService generatedTeacherApplicationService = new GeneratedTeacherApplicationService();
                                            // The argument order differs from the form order:
                                            // phone comes before introduction and age, and the
                                            // organization name and code are appended last.
                                            generatedTeacherApplicationService.postTeacherApplication(
                                                    jsname, jsexy,phone, persongjj, age, personzc,organization.getInstitution_name(),organization.getInstitution_code(),
                                                    new SimpleServiceCallBack() {
                                                        @Override
                                                        public void onFailed(int responseCode, String showMessage, String detailMessage) {

                                                            // Shows only a generic failure toast; showMessage
                                                            // and detailMessage are not displayed.
                                                            DialogUtil.showToast(getActivity(),"申请失败");
                                                        }

                                                        @Override
                                                        public void onSuccess(Object o) {
                                                            // On success the fields keep their text; nothing is
                                                            // cleared and the screen is not closed.
                                                            DialogUtil.showToast(getActivity(),"申请成功");
                                                        }
                                                    }
                                            );
                                        }

                                    }
                                }
                            }
                        }

                    }





            }
        });

    }
    /**初始化*/
    private  void initView(){
        // Every view is looked up on rootView, so this must run after inflation and before
        // initEvent and initData.
        mBack=(ImageView)rootView.findViewById(R.id.layout_daohanglan_fanhui);
        mTitle=(TextView)rootView.findViewById(R.id.layout_daohanglan_title);
        mJsName=(EditText) rootView.findViewById(R.id.jssq_name);
        mJsSexy=(TextView) rootView.findViewById(R.id.jssq_sexy);
        mAge=(EditText) rootView.findViewById(R.id.jssq_nl);
        mPhone=(EditText) rootView.findViewById(R.id.jssqphone);
        mPersonZc=(EditText) rootView.findViewById(R.id.jssq_zc);
        mIntroduce=(EditText) rootView.findViewById(R.id.jssq_jj);
        mButton=(Button) rootView.findViewById(R.id.jssq_tj);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
