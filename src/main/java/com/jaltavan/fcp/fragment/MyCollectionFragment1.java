/*
 * Shows the user's collected courses in a list and lets them open a course or remove it from the
 * collection. When the view is created, the fragment sets up the list and its adapter, wires item
 * clicks to the course detail screen, then asks GeneratedCollectService for the collected courses.
 * The service callbacks and the adapter share one backing list, mData, which is cleared and
 * refilled on each successful load. Removing a course calls the delete service, drops the matching
 * row locally, and then calls initData again so the list is reloaded from the server.
 */
package com.jaltavan.fcp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.activity.CourseDetailActivity;
import com.jaltavan.fcp.bean.CollectionCourseBean;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedCollectService;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class MyCollectionFragment1 extends BaseFragment implements View.OnClickListener{

    private View rootView;

    /**
     * Pull-to-refresh list that shows the collected courses; it is found in initView, so it is
     * null until onCreateView has run.
     */
    private WaterDropListView fragment_my_order_1_lv;

    /**
     * Backing list that the adapter and the service callbacks both use; it is changed in place and
     * never replaced, so the adapter keeps seeing the current contents.
     */
    private List<CollectionCourseBean> mData = new ArrayList<CollectionCourseBean>();

    private MyCollectionFragment1Adapter mAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so any layout parameters on its root are not
        // taken from a container.
        rootView = inflater.inflate(R.layout.fragment_my_order_1, null);
        // The order matters: initEvent and initData both use the list view and adapter that
        // initView creates, and the load callback calls notifyDataSetChanged on mAdapter.
        initView();
        initEvent();
        initData();
        return rootView;
    }

    private void initView() {
        fragment_my_order_1_lv = (WaterDropListView)rootView.findViewById(R.id.fragment_my_order_1_lv);
        mAdapter = new MyCollectionFragment1Adapter(getActivity(),mData);
        fragment_my_order_1_lv.setAdapter(mAdapter);
        // Load-more is switched off, so the list shows only what one initData call returns.
        fragment_my_order_1_lv.setPullLoadEnable(false);
    }

    private void initEvent() {
        fragment_my_order_1_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), CourseDetailActivity.class);
                // The click position is one ahead of the mData index, so row 1 maps to
                // mData.get(0); the course id is passed to the detail screen as a string.
                intent.putExtra(CourseDetailActivity.COURSE_ID,String.valueOf(mData.get(position-1).getObj_id()));
                startActivity(intent);
            }
        });
    }

     @Override
    public void onClick(View v) {
    }

    private void initData() {
        // Requests the collected courses with the fixed first argument "0"; the result replaces
        // the list contents instead of appending.
        new GeneratedCollectService().postGetObjectListByCollectCourse("0", new SimpleListResultServiceCallBack<CollectionCourseBean>() {

            @Override
            public void onSuccess(List<CollectionCourseBean> t) {
                try {
                    // Clearing before addAll means repeated loads, such as the one after a cancel,
                    // do not duplicate rows.
                    mData.clear();
                    mData.addAll(t);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                // The server's message is shown as a toast, and the same message is passed to the
                // helper, which decides whether to send the user to the login screen.
                DialogUtil.showToast(getActivity(), showMessage);
                ActivityHelper.goToLoginActivityIfNecessary(getActivity(), showMessage);
            }
        });
    }

    class MyCollectionFragment1Adapter extends CommonAdapter<CollectionCourseBean> {

        private Context mContext;

        public MyCollectionFragment1Adapter(Context context, List<CollectionCourseBean> list) {
            super(context, list, R.layout.adapter_collect_course_list_list_item);

            mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, final CollectionCourseBean course, int position) {
            // The thumbnail size is fixed at 90 by 60 dp, converted to pixels before it is handed
            // to the image loader.
            int mWidth = DisplayUtil.dp2px(MyApplication.getmContext(), 90);
            int mHeight = DisplayUtil.dp2px(MyApplication.getmContext(), 60);
            // A null course is left unfilled, and the recycled row view is returned as it is.
            if (course == null) {
                return viewHolder.convertView;
            }
            try {
                PicassoUtils.loadUrl(MyApplication.getmContext(),course.getObj_picture(),mWidth,mHeight,((ImageView)viewHolder.get(R.id.adapter_collect_course_list_list_item_iv)));
                ((TextView)viewHolder.get(R.id.adapter_collect_course_list_list_item_tv1)).setText(course.getName());
                ((TextView)viewHolder.get(R.id.adapter_collect_course_list_list_item_tv2)).setText("学校："+course.getInstitution_name());
                // A new listener is set on each bind, so a recycled row's cancel button always
                // targets the course it currently shows.
                viewHolder.get(R.id.adapter_collect_course_list_list_item_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel(course);
                    }
                });
            } catch (Exception e) {
                LogUtil.e("", e);
            }

            return viewHolder.convertView;
        }

        private void cancel(final CollectionCourseBean course) {
            // Sends a delete request by the course's object id; the progress dialog opens in
            // onStart and is closed in both the success and failure callbacks.
            new GeneratedCollectService().postDeleteCollectInfoByObjId(String.valueOf(course.getObj_id()), new SimpleServiceCallBack<Object>() {
                @Override
                public void onStart() {
                    showProgressDialog(getActivity(), "请稍后", false, true);
                }

                @Override
                public void onSuccess(Object o) {
                    closeProgressDialog(getActivity());
                    try {
                        // The loop stops right after the first match is removed, so removing
                        // during the for-each never advances the iterator again.
                        for (CollectionCourseBean c : mData) {
                            if (c.getObj_id() == course.getObj_id()) {
                                mData.remove(c);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.e("", e);
                    }
                    // The server list is reloaded after the local removal, so any further changes
                    // on the server also replace what is shown.
                    initData();
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog(getActivity());
                    DialogUtil.showToast(getActivity(), showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(getActivity(), showMessage);
                }
            });
        }
    }
}
