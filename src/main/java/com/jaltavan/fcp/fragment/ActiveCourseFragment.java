/*
 * Shows a vertical list of active courses for the institution whose id comes from the host
 * activity's "inst_id" intent extra. The list loads only when a GetNext event arrives. The
 * fragment registers on EventBus in onCreate and unregisters in onDestroy, so every GetNext posted
 * between those calls starts a new request. initData sends the id to the course service. It shows
 * a progress dialog on start, then on success refills the dataList that initView handed to the
 * adapter and notifies it.
 */
package com.jaltavan.fcp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.ActiveCourseAdapter;
import com.jaltavan.fcp.bean.ActiveCourse;
import com.jaltavan.fcp.bean.event.GetNext;
import com.jaltavan.fcp.service.GeneratedActiveCourseService;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：活动课程
 */
public class ActiveCourseFragment extends BaseFragment {

    private RecyclerView mCourseList;
    private View rootView;
    /**
     * The same list object is passed to the adapter and is never reassigned; results replace its
     * contents in place.
     */
    private List<ActiveCourse> dataList = new ArrayList<>();
    /**
     * Sent to the adapter as its third argument.
     */
    private String type = "active";
    private ActiveCourseAdapter mAdapter;
    /**
     * Read in initView; if the extra is absent it stays null and is sent as is.
     */
    private String instID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, not just while the view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the framework attaches the returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_active_course,null);
        initView();
        return rootView;
    }

    private void initView() {
        mCourseList = (RecyclerView) rootView.findViewById(R.id.active_course_list);
        // Comes from the activity's intent, not from fragment arguments.
        instID = getActivity().getIntent().getStringExtra("inst_id");
        LogUtil.e("ActiveCourse",""+instID);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mCourseList.setLayoutManager(manager);
        mCourseList.setItemAnimator(new DefaultItemAnimator());
        mCourseList.setHasFixedSize(true);
        mCourseList.setNestedScrollingEnabled(true);
        mAdapter = new ActiveCourseAdapter(getActivity(),dataList,type);
        mCourseList.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
    }
    /**
     * EventBus
     * 收到 GetNext 事件后加载活动课程列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNext(GetNext event) {
        initData();
    }
    private void initData() {
        GeneratedActiveCourseService getActiveService= new GeneratedActiveCourseService();
        // The second argument "1" is passed to the service unchanged.
        getActiveService.postActiveCourseList(instID, "1", new SimpleListResultServiceCallBack<ActiveCourse>() {
            @Override
            public void onStart() {
                LogUtil.e("ActiveCourseFragment  : ",""+instID);
                // The boolean flags are forwarded to DialogUtil.showProgressDialog through
                // BaseFragment.
                showProgressDialog(getActivity(),"请稍后",false,true);
            }

            @Override
            public void onSuccess(List<ActiveCourse> list) {
                closeProgressDialog(getActivity());
                // A null list leaves the old rows shown; an empty list clears them.
                if(list!=null){
                    dataList.clear();
                    dataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog(getActivity());
                // On failure the list keeps its old contents and the server's detail message is
                // toasted.
                DialogUtil.showToast(getActivity(), detailMessage);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
