/*
 * Builds the user's personal page: a header with avatar, name and chosen background, plus entries
 * that each open another screen. Every entry is wired to this fragment in initEvent and routed by
 * view id in onClick. A route either starts an activity directly or goes through ActivityHelper
 * with an order status. refreshView draws the header from stored preferences. It runs once after
 * the view is built and again in every onResume, so edits made on other screens show on return.
 */
package com.jaltavan.fcp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.ChangeLooksActivity;
import com.jaltavan.fcp.activity.ExpertQAActivity;
import com.jaltavan.fcp.activity.MyCollectionActivity;
import com.jaltavan.fcp.activity.MyEvaluationRecordActivity;
import com.jaltavan.fcp.activity.MyExchangeActivity;
import com.jaltavan.fcp.activity.MyGiftActivity;
import com.jaltavan.fcp.activity.MyHonorActivity;
import com.jaltavan.fcp.activity.MyIntegralActivity;
import com.jaltavan.fcp.activity.MyLearningRecordActivity;
import com.jaltavan.fcp.activity.MyOrderActivity;
import com.jaltavan.fcp.activity.ProfileActivity;
import com.jaltavan.fcp.activity.SettingActivity;
import com.jaltavan.fcp.activity.ShoppingCartActivity;
import com.jaltavan.fcp.base.OrderConstant;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.LooksHelper;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.utils.LogUtil;

import net.qingtian.dialog.DialogUtil;

/**
 * 我的
 */
public class MainFragment4 extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private ImageView fragment_main_4_header_bg;
    private ImageView fragment_main_4_header_avator;
    private TextView fragment_main_4_header_nickname;

    /**
     * Target avatar size in pixels. Both sides use the same value, so the image is requested
     * square.
     */
    private int mWidth;
    private int mHeight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_4, null);

        // Must be set before refreshView, which passes these dimensions to the image loader. One
        // dp2px call on 60 fills both.
        mWidth = mHeight = DisplayUtil.dp2px(MyApplication.getmContext(), 60);
        initView();
        initEvent();
        initData();

        // First header draw. onResume draws again later, and each draw reads preference values
        // afresh.
        refreshView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads avatar, name and background so that changes saved on other screens appear when
        // the user comes back.
        refreshView();
    }

    private void initView() {
        fragment_main_4_header_bg = (ImageView) rootView.findViewById(R.id.fragment_main_4_header_bg);
        fragment_main_4_header_avator = (ImageView) rootView.findViewById(R.id.fragment_main_4_header_avator);
        fragment_main_4_header_nickname = (TextView) rootView.findViewById(R.id.fragment_main_4_header_nickname);
    }

    private void initEvent() {
        // Every id registered here needs a case in onClick; a registered id with no case does
        // nothing on tap.
        rootView.findViewById(R.id.fragment_main_4_wddd_ll).setOnClickListener(this);

        rootView.findViewById(R.id.fragment_main_4_jf_fl).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_ry_fl).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_dh_fl).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_lb_fl).setOnClickListener(this);

        rootView.findViewById(R.id.fragment_main_4_dfk_fl).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_dfh_fl).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_dsh_fl).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_dpj_fl).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_tksh_fl).setOnClickListener(this);

        rootView.findViewById(R.id.fragment_main_4_gwc_ll).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_sc_ll).setOnClickListener(this);

        rootView.findViewById(R.id.fragment_main_4_xxjl_ll).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_cpjl_ll).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_wzj_ll).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_zthf_ll).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_main_4_sz_ll).setOnClickListener(this);

        rootView.findViewById(R.id.fragment_main_4_header_editor).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_main_4_jf_fl:
                startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                break;
            case R.id.fragment_main_4_ry_fl:
                startActivity(new Intent(getActivity(), MyHonorActivity.class));
                break;
            case R.id.fragment_main_4_dh_fl:
                startActivity(new Intent(getActivity(), MyExchangeActivity.class));
                break;
            case R.id.fragment_main_4_lb_fl:
                startActivity(new Intent(getActivity(), MyGiftActivity.class));
                break;
            case R.id.fragment_main_4_wddd_ll:
                // The order entries share one screen and differ only in the status constant
                // passed. STATUS_EMPTY is used for the whole-order entry.
                ActivityHelper.goToMyOrderActivity(getActivity(), OrderConstant.STATUS_EMPTY);
                break;
            case R.id.fragment_main_4_dfk_fl:
                ActivityHelper.goToMyOrderActivity(getActivity(), OrderConstant.STATUS_0);
                break;
            case R.id.fragment_main_4_dfh_fl:
                ActivityHelper.goToMyOrderActivity(getActivity(), OrderConstant.STATUS_2);
                break;
            case R.id.fragment_main_4_dsh_fl:
                ActivityHelper.goToMyOrderActivity(getActivity(), OrderConstant.STATUS_3);
                break;
            case R.id.fragment_main_4_dpj_fl:
                ActivityHelper.goToMyOrderActivity(getActivity(), OrderConstant.STATUS_4);
                break;
            case R.id.fragment_main_4_tksh_fl:
                // This entry starts the order screen directly, passing no status through
                // ActivityHelper.
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.fragment_main_4_gwc_ll:
                startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                break;
            case R.id.fragment_main_4_sc_ll:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.fragment_main_4_xxjl_ll:
                startActivity(new Intent(getActivity(), MyLearningRecordActivity.class));
                break;
            case R.id.fragment_main_4_cpjl_ll:
                startActivity(new Intent(getActivity(), MyEvaluationRecordActivity.class));
                break;
            case R.id.fragment_main_4_wzj_ll:
                try {
                    // The expert screen opens only when a chosen organization is stored. A null
                    // one shows a toast and returns without starting anything.
                    Organization organization = PreferenceHelper.getChoosedOrganization(getActivity());
                    if (organization == null) {
                        DialogUtil.showToast(getActivity(), "未选择专家");
                        return;
                    } else {
                        startActivity(new Intent(getActivity(), ExpertQAActivity.class));
                    }
                } catch (Exception e) {
                    // Logs failures from reading the stored organization or starting the screen.
                    LogUtil.e("", e);
                }
                break;
            case R.id.fragment_main_4_zthf_ll:
                startActivity(new Intent(getActivity(), ChangeLooksActivity.class));
                break;
            case R.id.fragment_main_4_sz_ll:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.fragment_main_4_header_editor:
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                break;
        }
    }

    private void initData() {

    }

    /**
     * Synchronized on the fragment instance, so overlapping calls run one after another. Any
     * exception from preferences or image loading is logged, and the header keeps whatever was set
     * before the failure.
     */
    private synchronized void refreshView() {
        try {
            // Loads the stored avatar URL into the avatar view at the mWidth by mHeight size.
            PicassoUtils.loadUrl(MyApplication.getmContext(), PreferenceHelper.getImgUrl(getActivity()), mWidth, mHeight, fragment_main_4_header_avator);
            // A non-empty nickname is shown first; otherwise the stored parents name is used. For
            // example, an empty nickname with a parents name set displays that parents name.
            if (TextUtils.isEmpty(PreferenceHelper.getNickname(getActivity()))) {
                fragment_main_4_header_nickname.setText(PreferenceHelper.getParentsName(getActivity()));
            } else {
                fragment_main_4_header_nickname.setText(PreferenceHelper.getNickname(getActivity()));
            }

            // The background comes from the look chosen in LooksHelper, so a newly picked look
            // shows on the next refreshView.
            fragment_main_4_header_bg.setImageResource(LooksHelper.getChoosedLooksResId());
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }
}
