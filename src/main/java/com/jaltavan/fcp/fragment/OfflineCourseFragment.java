/*
 * Lists the courses of one institution in a RecyclerView. The institution id comes from the host
 * activity's intent, and the list is fetched once, after the view is created. A successful reply
 * replaces the shown courses and then posts a GetNext event on EventBus. A failure shows the
 * server's detail message as a toast.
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

public class OfflineCourseFragment extends BaseFragment {

    private View rootView;
    private RecyclerView mCourseList;
    private ActiveCourseAdapter mAdapter;
    private List<ActiveCourse> dataList = new ArrayList<>();
    /**
     * Passed to the adapter with the list; it is fixed to "offline" in this class.
     */
    private String type = "offline";
    /**
     * Read from the host activity's "inst_id" extra in initView and sent with the list request;
     * null if the extra is absent.
     */
    private String instID;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_active_course, null);
        initView();
        return rootView;
    }

    private void initView() {
        mCourseList = (RecyclerView) rootView.findViewById(R.id.active_course_list);
        // The id must be read here, before onViewCreated runs initData, or the request would be
        // sent with null.
        instID = getActivity().getIntent().getStringExtra("inst_id");
        LogUtil.e("ActiveCourse", "" + instID);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mCourseList.setLayoutManager(manager);
        mCourseList.setItemAnimator(new DefaultItemAnimator());
        // Declares that content changes don't change the RecyclerView's size, so
        // notifyDataSetChanged need not trigger a new layout of the list itself.
        mCourseList.setHasFixedSize(true);
        mCourseList.setNestedScrollingEnabled(true);

        // The adapter holds dataList itself, so onSuccess refills that same list and then
        // notifies.
        mAdapter = new ActiveCourseAdapter(getActivity(), dataList, type);
        mCourseList.setAdapter(mAdapter);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mAdapter and instID are ready when the reply arrives.
        initData();
        initEvent();

    }

    private void initEvent() {

    }

    private void initData() {
        // Sends the institution id with a fixed "0" to postActiveCourseList.
        new GeneratedActiveCourseService().postActiveCourseList(instID, "0", new SimpleListResultServiceCallBack<ActiveCourse>() {
            @Override
            public void onStart() {
                LogUtil.e("OfflineCourseFragment  : ", "" + instID);
                showProgressDialog(getActivity(), "请稍后", false, true);
            }

            @Override
            public void onSuccess(List<ActiveCourse> courseList) {
                closeProgressDialog(getActivity());
                // A null list leaves the current rows in place, and no GetNext event is posted.
                if (courseList != null) {
                    dataList.clear();
                    dataList.addAll(courseList);
                    mAdapter.notifyDataSetChanged();
                    // Posted after each successful non-null load, even when the list is empty.
                    EventBus.getDefault().post(new GetNext());

                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog(getActivity());
                // Shows detailMessage rather than showMessage.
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

    }

}
