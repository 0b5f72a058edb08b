/*
 * Shows a three-tab exam screen, with one fragment per tab: practice, evaluation and completed.
 * onCreate sends the first request before building the pager, tabs and fragments. The second and
 * third fragments are given the mEvaluationDate and mDoneDate lists. Each response refills its
 * list in place and notifies the pager adapter. The completed-list request is sent only from the
 * first request's callbacks, so the two requests always run one after the other.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.KSXTActivityAdapter;
import com.jaltavan.fcp.bean.Evaluation;
import com.jaltavan.fcp.fragment.KSXTFragment;
import com.jaltavan.fcp.service.GeneratedEvaluationService;
import com.jaltavan.fcp.view.CustomViewPager;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KSXTActivity extends BaseFragmentActivity implements View.OnClickListener {

    private SmartTabLayout smartTabLayout;
    private CustomViewPager vp;
    private KSXTActivityAdapter adapter;
    private List<String> mTitles;
    /**
     * These same list objects are passed to the second and third fragments in initView, and the
     * callbacks refill them in place.
     */
    private List<Evaluation> mEvaluationDate = new ArrayList<>();
    private List<Evaluation> mDoneDate = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData comes before initView, so the request is already in flight while the adapter is
        // still unset; the adapter is touched only inside the callbacks.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        new GeneratedEvaluationService().postGetTestList("",
                "0","", "", new SimpleListResultServiceCallBack<Evaluation>() {
                    @Override
                    public void onSuccess(List<Evaluation> t) {
                        try {
                            if (mEvaluationDate != null) {
                                mEvaluationDate.clear();
                                mEvaluationDate.addAll(t);
                            }
                            adapter.notifyDataSetChanged();
                            // initData2 sits inside the try after notifyDataSetChanged, so if
                            // anything here throws, the exception is logged and the second request
                            // is not sent.
                            initData2();
                        } catch (Exception e) {
                            LogUtil.e("",e);
                        }
                    }

                    @Override
                    public void onFailed(int responseCode, String showMessage, String detailMessage) {
                        // A failed first request still triggers the second one, so the completed
                        // tab can load even if the evaluation tab cannot.
                        initData2();
                    }
        });


    }


    /**
     * Same request as initData except that the third argument is "1"; its results fill mDoneDate,
     * which backs the third tab.
     */
    private void initData2() {
        new GeneratedEvaluationService().postGetTestList("",
                "0","1", "", new SimpleListResultServiceCallBack<Evaluation>() {
                @Override
                public void onSuccess(List<Evaluation> t) {
                    try {
                        if (mDoneDate != null) {
                            mDoneDate.clear();
                            mDoneDate.addAll(t);
                        }
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        LogUtil.e("",e);
                    }
                }

                // A failure is ignored, and mDoneDate keeps whatever it held before.
                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {

                }
            });
    }


    private void initView() {
        setContentView(R.layout.activity_patriarch_evaluation);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("考试系统");
        smartTabLayout = (SmartTabLayout) findViewById(R.id.activity_patriarch_evaluation_stl);
        vp = (CustomViewPager) findViewById(R.id.activity_patriarch_evaluation_vp);
        // With only three pages, a limit of 3 keeps every page retained instead of recreating them
        // on swipe.
        vp.setOffscreenPageLimit(3);
        vp.setPagingEnabled(true);
        // The practice fragment gets no list (null), unlike the other two, and takes "1" as its
        // second argument.
        KSXTFragment ks1 = new KSXTFragment(null,"1","");
        fragments.add(ks1);
        KSXTFragment ks2 = new KSXTFragment(mEvaluationDate,"0","");
        fragments.add(ks2);
        KSXTFragment ks3 = new KSXTFragment(mDoneDate,"0","1");
        fragments.add(ks3);
        // This logs both lists as they stand when the pages are built, which is before either
        // callback has refilled them.
        com.jaltavan.fcp.utils.LogUtil.LogLong("学生测评  ","ALL :  NULL   CENOTDONE  :" + mEvaluationDate.toString()+"CEDONE : " + mDoneDate.toString());


        // Titles must line up index by index with fragments: practice, evaluation, completed.
        mTitles = new ArrayList<>(Arrays.asList("练习", "测评", "已完成"));

        adapter = new KSXTActivityAdapter(
                getSupportFragmentManager(),
                fragments,
                mTitles
        );

        vp.setAdapter(adapter);
        // The tab strip is bound only after the pager has its adapter, because it takes its tab
        // labels from that adapter.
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
}
