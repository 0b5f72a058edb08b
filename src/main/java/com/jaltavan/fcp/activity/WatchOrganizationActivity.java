/*
 * Collects a parent's details and a chosen school class, then submits a request linking that
 * parent to the Organization passed in the launching intent. onCreate reads the organization, then
 * initView binds the form fields and initEvent routes the option views and the submit button to
 * onClick. The class view opens ChooseClassActivity, and onActivityResult stores the picked Class1
 * in schoolClass. The nan and nv views switch the sex field. submit validates the inputs, sends
 * them through GeneratedOrganizationService, and on success finishes with RESULT_OK.
 */
package com.jaltavan.fcp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Class1;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedOrganizationService;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.AndroidUtil;
import com.elnovik.ptm.utils.LogUtil;

import net.qingtian.dialog.DialogUtil;

/**
 * 关联机构
 */
public class WatchOrganizationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once in onCreate and never reassigned; its id goes both to the class picker and into the
     * submit request.
     */
    private Organization organization;

    /**
     * Intent extra key. The value must be an Organization, otherwise onCreate shows a toast and
     * finishes without building any views.
     */
    public static final String ORGANIZATION = "ORGANIZATION";
    public static final int REQUEST_CODE = 20002;

    private EditText activity_watch_organization_et1;
    private TextView activity_watch_organization_nan;
    private TextView activity_watch_organization_nv;
    private EditText activity_watch_organization_et3;
    private EditText activity_watch_organization_et4;
    private TextView activity_watch_organization_banji;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            organization = (Organization)getIntent().getSerializableExtra(ORGANIZATION);
            if (organization == null) {
                DialogUtil.showToast(this, "传递数据错误");
                // finish() runs before initView, so no layout is set and no listeners exist when
                // the organization is missing.
                finish();
            } else {
                initView();
                initEvent();
            }
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    /**
     * 加载视图
     */
    private void initView() {
        // Must run before the findViewById calls below, which return null until the layout is set.
        setContentView(R.layout.activity_watch_organization);

        // 导航栏
        TextView layout_daohanglan_title = (TextView)findViewById(R.id.layout_daohanglan_title);
        layout_daohanglan_title.setText("输入基本信息");

        activity_watch_organization_et1 = (EditText)findViewById(R.id.activity_watch_organization_et1);
        activity_watch_organization_nan = (TextView)findViewById(R.id.activity_watch_organization_nan);
        activity_watch_organization_nv = (TextView)findViewById(R.id.activity_watch_organization_nv);
        activity_watch_organization_et3 = (EditText)findViewById(R.id.activity_watch_organization_et3);
        activity_watch_organization_et4 = (EditText)findViewById(R.id.activity_watch_organization_et4);
        activity_watch_organization_banji = (TextView)findViewById(R.id.activity_watch_organization_banji);
    }

    /**
     * 加载事件监听器
     */
    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These three views and the submit button share this activity's onClick, which dispatches
        // on the view id.
        findViewById(R.id.activity_watch_organization_nan).setOnClickListener(this);
        findViewById(R.id.activity_watch_organization_nv).setOnClickListener(this);
        findViewById(R.id.activity_watch_organization_banji).setOnClickListener(this);
        // The submit button is looked up under the id activity_edit_password_submit, so the
        // inflated layout must contain a view with that id.
        findViewById(R.id.activity_edit_password_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_password_submit:
                try {
                    // Any exception thrown while submitting is logged here, so a click never
                    // crashes the activity.
                    submit();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
                break;
            case R.id.activity_watch_organization_nan:
                // Stores "1" for the nan view and recolors both views so that only the selected
                // option is orange. The nv case below mirrors this with "0".
                sex = "1";
                activity_watch_organization_nan.setTextColor(getResources().getColor(R.color.style_orange_1));
                activity_watch_organization_nv.setTextColor(getResources().getColor(R.color.style_gray_1));
                break;
            case R.id.activity_watch_organization_nv:
                sex = "0";
                activity_watch_organization_nan.setTextColor(getResources().getColor(R.color.style_gray_1));
                activity_watch_organization_nv.setTextColor(getResources().getColor(R.color.style_orange_1));
                break;
            case R.id.activity_watch_organization_banji:
                try {
                    Intent intent = new Intent(this, ChooseClassActivity.class);
                    // Sends the organization id as a String under "ID". The request code 10007
                    // must match the check in onActivityResult.
                    intent.putExtra("ID", String.valueOf(organization.getId()));
                    startActivityForResult(intent, 10007);
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the class picker is handled. A cancelled pick keeps any
        // class chosen earlier.
        if (requestCode == 10007 && resultCode == RESULT_OK) {
            try {
                // Expects a Class1 under "RESULT". If data is null, the exception is logged and
                // schoolClass keeps its previous value.
                schoolClass = (Class1)data.getSerializableExtra("RESULT");
                activity_watch_organization_banji.setText(schoolClass.getClass_name()); // 本地显示班级名字
            } catch (Exception e) {
                LogUtil.e("", e);
            }
        }
    }

    /**
     * Defaults to "1", the same value as tapping nan, so that value is sent if neither option is
     * tapped.
     */
    private String sex = "1";
    /**
     * Null until a class is picked; submit refuses to send while it is null.
     */
    private Class1 schoolClass;

    /**
     * 提交
     */
    private void submit() {
        // Input is trimmed, so a field holding only spaces counts as empty in the checks below.
        String parentName = activity_watch_organization_et1.getText().toString().trim();
        String relation = activity_watch_organization_et3.getText().toString().trim();
        String studentName = activity_watch_organization_et4.getText().toString().trim();

        // The checks run in order and return at the first failure, so at most one toast shows per
        // tap.
        if (TextUtils.isEmpty(parentName)) {
            DialogUtil.showToast(this, "姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(relation)) {
            DialogUtil.showToast(this, "关系不能为空");
            return;
        }
        if (TextUtils.isEmpty(studentName)) {
            DialogUtil.showToast(this, "学成姓名不能为空");
            return;
        }
        if (schoolClass == null) {
            DialogUtil.showToast(this, "必须选择孩子班级");
            return;
        }

        // Hides the soft keyboard before the progress dialog appears.
        AndroidUtil.hideSoftInput(this, null);

        GeneratedOrganizationService service = new GeneratedOrganizationService();
        // Argument order is parent name, organization id, class id, class name, sex, relation,
        // then student name. Both ids are sent as Strings.
        service.postInsertParentInstitutionInfo(
                parentName, String.valueOf(organization.getId()), String.valueOf(schoolClass.getId()), schoolClass.getClass_name(), sex, relation,studentName
                , new SimpleServiceCallBack<Object>() {
                    @Override
                    public void onStart() {
                        DialogUtil.showProgressDialog(WatchOrganizationActivity.this, "请稍等...", false, true);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        DialogUtil.closeProgressDialog();
                        DialogUtil.showToast(WatchOrganizationActivity.this, "已关注，请等待审核");
                        // Hands the launching intent back with RESULT_OK, so a caller that started
                        // this for a result sees the success.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String nullDataMes, String errorMes) {
                        DialogUtil.closeProgressDialog();
                        // Closes the dialog first, as onSuccess does, then shows nullDataMes and
                        // passes that same message to ActivityHelper.goToLoginActivityIfNecessary.
                        DialogUtil.showToast(WatchOrganizationActivity.this, nullDataMes);
                        ActivityHelper.goToLoginActivityIfNecessary(WatchOrganizationActivity.this, nullDataMes);
                    }
                });
    }
}
