/*
 * Shows the student's evaluations in three swipeable tabs, all, not done and done, each tab a
 * fragment holding one of three lists that this activity fills. The lists are loaded by a chain of
 * requests for the chosen organization: the full list first, then status "0", then status "1".
 * Each step is started from the previous step's callback, whether that step succeeded or failed.
 * Each success refills its list in place and notifies the pager adapter.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.StudentEvaluationAdapter;
import com.jaltavan.fcp.bean.Evaluation;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.fragment.StudentEvaluationFragment;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedEvaluationService;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.view.CustomViewPager;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentEvaluationActivity extends BaseFragmentActivity implements View.OnClickListener {

    private SmartTabLayout smartTabLayout;
    private CustomViewPager vp;
    private List<Fragment> mFragments = new ArrayList<>();

    private StudentEvaluationAdapter adapter;
    private List<String> mTitles;
    /**
     * The three lists are handed to the fragments by reference in initView, so they are cleared
     * and refilled but never replaced.
     */
    private List<Evaluation> mDateAll = new ArrayList<>();
    private List<Evaluation> mDateNotDone = new ArrayList<>();
    private List<Evaluation> mDateDone = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initEvent();
    }

    /**
     * If reading the chosen organization or its id throws, the error is logged and none of the
     * three requests start.
     */
    private void initData() {
        try {
            Organization organization = PreferenceHelper.getChoosedOrganization(this);
            new GeneratedEvaluationService().postGetTestList("1", "", "", String.valueOf(organization.getId()), new SimpleListResultServiceCallBack<Evaluation>() {

                @Override
                public void onSuccess(List<Evaluation> t) {
                    try {
                        mDateAll.clear();
                        mDateAll.addAll(t);
                        LogUtil.e("StudentEvaluationActivity  all", t.toString());
                        adapter.notifyDataSetChanged();
                        // The next request starts only after the refresh. If anything above
                        // throws, the catch logs it and the not-done and done lists are never
                        // requested.
                        requestStatusNotDone();
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e("", e);
                    }
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    // A failed request still moves the chain on, so one empty tab does not block
                    // the others.
                    requestStatusNotDone();

                }
            });
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    /**
     * Loads the status "0" list, the same status string given to the not-done tab's fragment, then
     * hands on to requestStatusDone.
     */
    public void requestStatusNotDone() {
        try {
            Organization organization = PreferenceHelper.getChoosedOrganization(this);
            new GeneratedEvaluationService().postGetTestList("1", "", "0", String.valueOf(organization.getId()), new SimpleListResultServiceCallBack<Evaluation>() {

                @Override
                public void onSuccess(List<Evaluation> t) {
                    try {
                        mDateNotDone.clear();
                        mDateNotDone.addAll(t);
                        LogUtil.e("StudentEvaluationActivity notdone", t.toString());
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
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    /**
     * This is the last link of the chain. It loads the status "1" list for the done tab; its
     * failure is ignored and nothing follows it.
     */
    public void requestStatusDone() {
        try {
            Organization organization = PreferenceHelper.getChoosedOrganization(this);
            new GeneratedEvaluationService().postGetTestList("1", "", "1", String.valueOf(organization.getId()), new SimpleListResultServiceCallBack<Evaluation>() {

                @Override
                public void onSuccess(List<Evaluation> t) {
                    try {
                        mDateDone.clear();
                        mDateDone.addAll(t);
                        LogUtil.e("StudentEvaluationActivity  done", t.toString());
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        com.elnovik.ptm.utils.LogUtil.e("", e);
                    }
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                }
            });
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_student_evaluation);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("学生测评");

        smartTabLayout = (SmartTabLayout) findViewById(R.id.activity_student_evaluation_stl);
        vp = (CustomViewPager) findViewById(R.id.activity_student_evaluation_vp);
        // With three pages and a limit of 3, no page is taken down as the user swipes, so every
        // fragment stays alive with its list.
        vp.setOffscreenPageLimit(3);
        vp.setPagingEnabled(true);
        // The titles are in the same order as the fragments added below, so tab positions match:
        // all, not done, done.
        mTitles = new ArrayList<>(Arrays.asList("全部", "未完成", "已完成"));


        // Each fragment gets the status string matching the request that fills its list: empty for
        // all, "0" and "1" for the others.
        StudentEvaluationFragment f = new StudentEvaluationFragment("", mDateAll);
        mFragments.add(f);
        StudentEvaluationFragment f1 = new StudentEvaluationFragment("0", mDateNotDone);
        mFragments.add(f1);
        StudentEvaluationFragment f2 = new StudentEvaluationFragment("1", mDateDone);
        mFragments.add(f2);
        // Logs the lists as they stand when the view is built, which may be before any request has
        // returned.
        LogUtil.LogLong("学生测评  ", "ALL : " + mDateAll.toString()+ " NOTDONE  :" + mDateNotDone.toString() + "DONE : " + mDateDone.toString());

        adapter = new StudentEvaluationAdapter(getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(adapter);
        smartTabLayout.setViewPager(vp);
    }


    private void addFragment(FragmentPagerItems.Creator creator, String title, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("STATUS", status);
        creator.add(title, StudentEvaluationFragment.class, bundle);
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

}
