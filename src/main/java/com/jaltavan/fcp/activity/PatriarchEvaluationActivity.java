/*
 * Shows the online evaluations of the organization chosen in preferences in three tabs: all, not
 * done and done. SmartTabLayout and a CustomViewPager switch between three fragments, each built
 * around one of three evaluation lists. GeneratedEvaluationService fills the lists with requests
 * that differ only in their third argument: "", "0" or "1". The requests are chained in that order
 * and share one progress dialog. initData starts the chain before initView creates the adapter,
 * and the callbacks call that adapter when results arrive.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.PatriarchEvaluationAdapter;
import com.jaltavan.fcp.bean.Evaluation;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.fragment.PatriarchEvaluationFragment;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedEvaluationService;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.view.CustomViewPager;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatriarchEvaluationActivity extends BaseFragmentActivity implements View.OnClickListener {

    private SmartTabLayout smartTabLayout;
    private CustomViewPager vp;
    private List<String> mTitles;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private PatriarchEvaluationAdapter adapter;
    /**
     * Each of these three lists is given to one tab's fragment in initView and later cleared and
     * refilled in place by its request's success callback.
     */
    private List<Evaluation> mDateAll = new ArrayList<Evaluation>();
    private List<Evaluation> mDateNotDone = new ArrayList<Evaluation>();
    private List<Evaluation> mDateDone = new ArrayList<Evaluation>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化数据
        initData();
        // 初始化视图
        initView();
        // 初始化监听事件
        initEvent();
    }

    /**
     * Chain order is all, then not done, then done; a failed step still starts the next, and the
     * last step closes the dialog on success or failure.
     */
    private void initData() {
        Organization organization = PreferenceHelper.getChoosedOrganization(PatriarchEvaluationActivity.this);
        // This single dialog covers all three chained requests; only requestStatusDone closes it.
        showProgressDialog(PatriarchEvaluationActivity.this, "请稍后。。。", false, true);
        String userId = "";
        if (TextUtils.isEmpty(userId)) {
            GeneratedEvaluationService service = new GeneratedEvaluationService();
            // An empty third argument asks for every status. The organization id is sent as a
            // decimal string.
            service.postGetTestList("0", "", "", String.valueOf(organization.getId()), new SimpleListResultServiceCallBack<Evaluation>() {
                @Override
                public void onSuccess(List<Evaluation> t) {
                    try {
                        mDateAll.clear();
                        LogUtil.e("patriarchevaluation1", t.toString());
                        mDateAll.addAll(t);
                        adapter.notifyDataSetChanged();

                        // The next request starts only after this list has been filled, which
                        // keeps the three requests strictly one after another.
                        requestStatusNotDone();
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e("", e);
                    }
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    requestStatusNotDone();
                }
            });
        }
    }

    private void initView() {
        setContentView(R.layout.activity_patriarch_evaluation);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("在线测评");
        smartTabLayout = (SmartTabLayout) findViewById(R.id.activity_patriarch_evaluation_stl);
        vp = (CustomViewPager) findViewById(R.id.activity_patriarch_evaluation_vp);
        // With exactly three pages, a limit of 3 keeps every fragment alive, so switching tabs
        // does not rebuild them.
        vp.setOffscreenPageLimit(3);
        vp.setPagingEnabled(true);
        mTitles = new ArrayList<String>(Arrays.asList(
                "全部",
                "未完成",
                "已完成"
        ));
        // Each fragment's first argument matches the status value its list is requested with: ""
        // for all, "0" for not done, "1" for done.
        PatriarchEvaluationFragment p1 = new PatriarchEvaluationFragment("", mDateAll);
        mFragments.add(p1);
        PatriarchEvaluationFragment p2 = new PatriarchEvaluationFragment("0", mDateNotDone);
        mFragments.add(p2);
        PatriarchEvaluationFragment p3 = new PatriarchEvaluationFragment("1", mDateDone);
        mFragments.add(p3);

        // Titles and fragments are paired by index, so their order must stay the same in both
        // lists.
        adapter = new PatriarchEvaluationAdapter(getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(adapter);
        smartTabLayout.setViewPager(vp);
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

    public void requestStatusDone() {
        LogUtil.e("patriarchevaluation2", "requestStatusDone");
        Organization organization = PreferenceHelper.getChoosedOrganization(PatriarchEvaluationActivity.this);

        GeneratedEvaluationService service = new GeneratedEvaluationService();
        // Third argument "1" requests the done evaluations. This is the last step of the chain.
        service.postGetTestList("0", "", "1", String.valueOf(organization.getId()), new SimpleListResultServiceCallBack<Evaluation>() {
            @Override
            public void onSuccess(List<Evaluation> t) {
                try {
                    mDateDone.clear();
                    LogUtil.e("patriarchevaluation2", t.toString());
                    mDateDone.addAll(t);
                    adapter.notifyDataSetChanged();
                    // The dialog is closed only after the list is filled and the adapter notified.
                    closeProgressDialog();
                } catch (Exception e) {
                    com.elnovik.ptm.utils.LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
            }
        });

    }

    public void requestStatusNotDone() {
        LogUtil.e("patriarchevaluation2", "requestStatusNotDone");

        Organization organization = PreferenceHelper.getChoosedOrganization(PatriarchEvaluationActivity.this);
        GeneratedEvaluationService service = new GeneratedEvaluationService();
        // Third argument "0" requests the not-done evaluations. On success or failure it moves on
        // to requestStatusDone, so the chain always reaches its last step.
        service.postGetTestList("0", "", "0", String.valueOf(organization.getId()), new SimpleListResultServiceCallBack<Evaluation>() {
            @Override
            public void onSuccess(List<Evaluation> t) {
                try {
                    mDateNotDone.clear();
                    LogUtil.e("patriarchevaluationNotF", t.toString());
                    mDateNotDone.addAll(t);
                    adapter.notifyDataSetChanged();

                    requestStatusDone();
                } catch (Exception e) {
                    com.elnovik.ptm.utils.LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                requestStatusDone();
            }
        });
    }
}
