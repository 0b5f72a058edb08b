/*
 * Shows a pull-to-refresh list of evaluations filtered by a status code, and opens a detail screen
 * when a row is tapped. The status and the starting list come in through the constructor and are
 * stored in the fragment arguments. onCreate reads both back, and onCreateView builds the list
 * view with an adapter over mDate. A pull-down calls initData, which asks
 * GeneratedEvaluationService for the chosen organization's tests and replaces mDate's contents
 * when the request succeeds. The refresh indicator is stopped by a handler message delayed by a
 * fixed two seconds, whether or not the request has finished.
 */
package com.jaltavan.fcp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.EvaluationDetailActivity;
import com.jaltavan.fcp.bean.Evaluation;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedEvaluationService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.TimeUtils;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentEvaluationFragment extends BaseFragment implements View.OnClickListener ,WaterDropListView.IWaterDropListViewListener{

    private View rootView;
    private WaterDropListView fragment_student_evaluation_lv;
    private StudentEvaluationFragmentAdapter mAdapter;
    /**
     * Delay in milliseconds between starting a refresh or load-more and stopping its indicator;
     * nothing waits for the network reply.
     */
    private final int ANIMATION_TIME = 2000;
    /**
     * Message codes sent to handler: STOP_REFRESH closes the pull-down indicator and
     * STOP_LOAD_MORE closes the footer indicator.
     */
    private final int STOP_REFRESH = 0;
    private final int STOP_LOAD_MORE = 1;
    /**
     * Row data; initData refills it in place and the item-click listener reads it by position.
     */
    private List<Evaluation> mDate = new ArrayList<>();
    /**
     * Passed as the third argument to postGetTestList on every refresh.
     */
    private String status;

    /**
     * Android recreates fragments through this no-argument constructor; onCreate then reads the
     * status and the list from the arguments.
     */
    public StudentEvaluationFragment(){}

    /**
     * The values passed here also go into the arguments, which the system restores when it
     * recreates the fragment through the no-argument constructor.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public StudentEvaluationFragment(String status,List<Evaluation> dates){
        this.status = status;
        mDate = dates;
        Bundle bundle = new Bundle();
        bundle.putString(STATUS, status);
        // The cast requires the given list to be Serializable, as ArrayList is; a list type that
        // is not Serializable fails here with ClassCastException.
        bundle.putSerializable(DATA, (Serializable) dates);
        setArguments(bundle);
    }

    /**
     * 测试的状态
     */
    public static final String STATUS = "STATUS";
    /**
     * Argument key for the starting evaluation list.
     */
    public static final String DATA = "DATA";
    /**
     * 所有
     */
    public static final String STATUS_ALL = "";
    /**
     * 没有做
     */
    public static final String STATUS_NOT_DONE = "0";
    /**
     * 已经做
     */
    public static final String STATUS_DONE = "1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to have been set, as the two-argument constructor does; the values read
        // here replace the ones that constructor assigned.
        status = getArguments().getString(STATUS);
        // Unchecked cast; the DATA argument must hold a List of Evaluation.
        mDate = (List<Evaluation>) getArguments().getSerializable(DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_student_evaluation, null);
        initView();
        initEvent();
        return rootView;
    }

    private void initView() {
        fragment_student_evaluation_lv = (WaterDropListView) rootView.findViewById(R.id.fragment_student_evaluation_lv);
        // The adapter is built over the list read in onCreate, so onCreate must run before
        // onCreateView.
        mAdapter = new StudentEvaluationFragmentAdapter(getActivity(),mDate);
        fragment_student_evaluation_lv.setAdapter(mAdapter);
        // Pull-up loading is turned off here, so data arrives only through onRefresh.
        fragment_student_evaluation_lv.setPullLoadEnable(false);
    }

    private void initEvent() {
        fragment_student_evaluation_lv.setWaterDropListViewListener(this);
        fragment_student_evaluation_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of mDate, so position 1 maps to mDate index 0 and
                // the first data row is the second list position.
                Evaluation evaluation = mDate.get(position -1);
                Intent intent = new Intent(getActivity(), EvaluationDetailActivity.class);
                // The receiving activity must read the item under the same EVALUATION key.
                intent.putExtra("EVALUATION",evaluation);
                startActivity(intent);
            }
        });
    }



    @Override
    public void onClick(View v) {

    }

    /********************
     * WaterDropListViewListener
     ********************/
    @Override
    public void onRefresh() {
        // The stop message is queued right after initData returns, so the indicator closes two
        // seconds later even if the reply is slow or never comes.
        initData();
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }

    @Override
    public void onLoadMore() {
        addDataPage();
        handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
    }

    /**
     * Handles the two delayed stop messages; any other what value falls through the switch and is
     * ignored.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case STOP_REFRESH:
                    fragment_student_evaluation_lv.stopRefresh();
                    break;
                case STOP_LOAD_MORE:
                    fragment_student_evaluation_lv.stopLoadMore();
                    break;
            }
            return false;
        }
    });
    //初始化数据
    private void initData() {
        try {
            // If the chosen organization is null, organization.getId() throws, the catch below
            // logs it and no request is sent.
            Organization organization = PreferenceHelper.getChoosedOrganization(getActivity());
            GeneratedEvaluationService generatedEvaluationService = new GeneratedEvaluationService();
            // The first two arguments are fixed; only status and the organization id change
            // between calls.
            generatedEvaluationService.postGetTestList(
                    "1","",status,String.valueOf(organization.getId()),
                    new SimpleListResultServiceCallBack<Evaluation>() {
                @Override
                public void onSuccess(List<Evaluation> t) {
                    try {
                        // Clearing and refilling keeps the same list instance that the click
                        // handler reads; if t is null, addAll throws after the clear, the list
                        // stays empty and notifyDataSetChanged still runs.
                        mDate.clear();
                        mDate.addAll(t);
                    }catch (Exception e){
                        LogUtil.e("",e);
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {

                }
            });
        }catch (Exception e){
            LogUtil.e("",e);
        }
    }

    //添加数据
    private void addDataPage() {

    }



    /**
     * Binds each Evaluation to a row of adapter_student_evaluation_list_item through
     * CommonAdapter's ViewHolder.
     */
    class StudentEvaluationFragmentAdapter extends CommonAdapter<Evaluation> {
        private Context mContext;
        public StudentEvaluationFragmentAdapter(Context context, List<Evaluation>list) {
            super(context, list, R.layout.adapter_student_evaluation_list_item);
            mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, Evaluation evaluation, int position) {

            // A null item leaves the recycled row unchanged.
            if(evaluation == null){return viewHolder.convertView;}
            try {
                TextView adapter_student_evaluation_name = viewHolder.get(R.id.adapter_student_evaluation_name);
                adapter_student_evaluation_name.setText(evaluation.getTest_name());

                // Only is_tested equal to 0 gets the untested label; any other value, including a
                // negative one, counts as tested.
                if (evaluation.getIs_tested() == 0){
                    TextView adapter_student_evaluation_status = viewHolder.get(R.id.adapter_student_evaluation_status);
                    adapter_student_evaluation_status.setText("未测");
                }else{
                    TextView adapter_student_evaluation_status = viewHolder.get(R.id.adapter_student_evaluation_status);
                    adapter_student_evaluation_status.setText("已测");
                }
                TextView adapter_student_evaluation_time_and_grade = viewHolder.get(R.id.adapter_student_evaluation_time_and_grade);
                // Only the yyyy-MM-dd part of create_time is shown, after the publish-time prefix.
                adapter_student_evaluation_time_and_grade.setText("发布时间:" + TimeUtils.format("yyyy-MM-dd",evaluation.getCreate_time()));
            }catch (Exception e){
                LogUtil.e("",e);
            }
            return viewHolder.convertView;
        }
    }
}
