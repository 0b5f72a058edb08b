/*
 * Shows a teacher contact list as grouped, expandable entries whose groups are kept open. Data is
 * fetched when the view is created, and again whenever a RefreshFragment2 event is posted on the
 * default EventBus. Each success clears and refills the list shared with AddressBookAdapter,
 * notifies the adapter and re-expands every group. Bus registration lasts from onCreate to
 * onDestroy.
 */
package com.jaltavan.fcp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.adapter.AddressBookAdapter;
import com.jaltavan.fcp.bean.event.RefreshFragment2;
import com.jaltavan.fcp.bean.temp.ContactGroup;
import com.jaltavan.fcp.service.GeneratedContactService;
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment2 extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private ExpandableListView fragment_main_2_elv;
    private AddressBookAdapter mAdapter;
    private List<ContactGroup> mData = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the default bus stops delivering to this
        // fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_2, null);

        initView();
        initEvent();
        initData();

        // This pass only opens groups that exist 300 ms later. onSuccess expands again after the
        // data arrives.
        expandGroup();

        return rootView;
    }

    private void initView() {
        // INVISIBLE hides the back control while keeping its space in the header layout.
        rootView.findViewById(R.id.layout_daohanglan_fanhui).setVisibility(View.INVISIBLE);
        TextView layout_daohanglan_title = (TextView) rootView.findViewById(R.id.layout_daohanglan_title);
        // Sets the header title text for this tab.
        layout_daohanglan_title.setText("通讯录");

        fragment_main_2_elv = (ExpandableListView) rootView.findViewById(R.id.fragment_main_2_elv);
        mAdapter = new AddressBookAdapter(getActivity(), mData);
        fragment_main_2_elv.setAdapter(mAdapter);
    }

    private void initEvent() {

        // Consuming group clicks stops taps from collapsing or expanding groups, so they stay as
        // expandGroup left them.
        fragment_main_2_elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;// 返回true表示消耗了事件
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void initData() {
        new GeneratedContactService().postGetTeacherList(new SimpleListResultServiceCallBack<ContactGroup>() {
            @Override
            public void onSuccess(List<ContactGroup> t) {
                try {
                    // Clears and refills in place because the adapter holds this same list
                    // instance.
                    mData.clear();
                    LogUtil.e("AddressBookDetailActivity", t.toString());
                    mData.addAll(t);
                    mAdapter.notifyDataSetChanged();
                    // Expands again because the groups just added did not exist when the earlier
                    // expand pass ran.
                    expandGroup();

                } catch (Exception e) {
                    com.elnovik.ptm.utils.LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {

            }
        });
    }

    /**
     * 展开
     */
    private void expandGroup() {
        // Posts to the main looper after 300 ms. It expands indices 0 to getGroupCount()-1,
        // counted when the runnable runs; for example, 3 groups expands 0, 1 and 2.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    fragment_main_2_elv.expandGroup(i);
                }
            }
        }, 300);
    }

    /**
     * EventBus列表刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopPlay(RefreshFragment2 refreshFragment2) {
        // Delivered on the main thread because of ThreadMode.MAIN. It re-requests the list, which
        // on success refills the list and re-expands the groups.
        try {
            com.elnovik.ptm.utils.LogUtil.e("刷新fragment2");
            initData();
        } catch (Exception e) {
            com.elnovik.ptm.utils.LogUtil.e("", e);
        }
    }

}
