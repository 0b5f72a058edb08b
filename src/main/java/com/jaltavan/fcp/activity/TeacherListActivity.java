/*
 * Shows teachers fetched from the teacher-library service in a pull-to-refresh list, each row with
 * a 60dp photo, a name and an introduction. onCreate sets up the page buffer, the views and the
 * listeners, then starts a refresh. Each refresh requests the list, replaces the buffer contents
 * and notifies the adapter. A handler message closes the refresh header two seconds later,
 * whatever the request outcome. Loading more is switched off, so the list only ever holds one
 * request's results.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Teacher;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedTeacherService;
import com.jaltavan.fcp.utils.DisplayUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.IPageBeanHelper;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PageBean;
import com.elnovik.ptm.views.wdl.WaterDropListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class TeacherListActivity extends BaseFragmentActivity implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

    /**
     * Holds the teachers shown by the list; the adapter is built over its data set in initView.
     */
    private PageBean<Teacher> mPageBean;
    /**
     * Page size handed to the PageBean; loading more is disabled and onLoadMore does nothing.
     */
    private static final int PAGE_SIZE = 20;

    private TeacherListActivityAdapter adapter;

    private WaterDropListView activity_teacher_list_lv;

    DisplayImageOptions imageOptions;
    /**
     * Target size in pixels for row photos; onCreate sets both from 60dp.
     */
    private int mWidth;
    private int mHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.app_logo)
                .showImageForEmptyUri(R.drawable.app_logo)
                .showImageOnFail(R.drawable.app_logo)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .build();


        ///////////////////////////////////// 宽高 ///////////////////////////////////////////
        mHeight = mWidth = DisplayUtil.dp2px(this, 60);

        // The helper finds an entry by teacher id and returns its index or -1. For example, ids
        // [5, 7, 9] with a bean of id 7 give 1, id 3 gives -1, and a null list or bean also gives
        // -1. Null entries in the list are skipped.
        mPageBean = new PageBean(PAGE_SIZE, new IPageBeanHelper<Teacher>() {
            @Override
            public int getPosition(List<Teacher> list, Teacher bean) {
                int result = -1;
                if (list != null && bean != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Teacher _bean = list.get(i);
                        if (_bean != null && _bean.getId() == bean.getId()) {
                            result = i;
                            break;
                        }
                    }
                }

                return result;
            }
        });


        initView();

        initEvent();

        // Must run after initView, which assigns the list view, and after initEvent, which
        // attaches this activity as the list's listener.
        activity_teacher_list_lv.startRefresh();

    }


    private void initView() {

        setContentView(R.layout.activity_teacher_list);

        TextView title_tv = (TextView) findViewById(R.id.layout_daohanglan_title);
        title_tv.setText("师资库");

        activity_teacher_list_lv = (WaterDropListView) findViewById(R.id.activity_teacher_list_lv);

        adapter = new TeacherListActivityAdapter(this, mPageBean.getDataSet());
        activity_teacher_list_lv.setAdapter(adapter);
        // Only pull-to-refresh is used; loading further pages is turned off.
        activity_teacher_list_lv.setPullLoadEnable(false);
    }

    private void initEvent() {

        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_teacher_list_lv.setWaterDropListViewListener(this);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Delay in milliseconds before the refresh header is closed.
     */
    private final int ANIMATION_TIME = 2000;
    private final int STOP_REFRESH = 0;
    private final int STOP_LOAD_MORE = 1;
    /**
     * Closes the list's refresh or load-more indicator when the delayed message arrives; returning
     * false leaves the message marked as not handled.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case STOP_REFRESH:
                    activity_teacher_list_lv.stopRefresh();
                    break;
                case STOP_LOAD_MORE:
                    activity_teacher_list_lv.stopLoadMore();
                    break;
            }

            return false;
        }
    });

    @Override
    public void onRefresh() {
        initData();
        // The stop is timed rather than tied to the reply, so the header closes after two seconds
        // even if the request is still pending or has failed.
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }


    @Override
    public void onLoadMore() {
    }


    private void initData() {
        new GeneratedTeacherService().postGetTeacherLibraryList("", "", new SimpleListResultServiceCallBack<Teacher>() {
            @Override
            public void onSuccess(List<Teacher> t) {

                // Clearing before adding makes each refresh replace the previous results rather
                // than append to them.
                mPageBean.clear();
                mPageBean.addAll(t);
                refreshView();
            }

            @Override
            public void onFailed(int extra, String message, String url) {
                // The server message is shown to the user, then handed to ActivityHelper, which
                // decides from it whether to go to the login screen.
                DialogUtil.showToast(TeacherListActivity.this, message);
                ActivityHelper.goToLoginActivityIfNecessary(TeacherListActivity.this, message);
            }
        });
    }

    private void refreshView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds each teacher to a row built from adapter_teacher_list_list_item.
     */
    class TeacherListActivityAdapter extends CommonAdapter<Teacher> {

        private Context mContext;

        public TeacherListActivityAdapter(Context context, List<Teacher> list) {
            super(context, list, R.layout.adapter_teacher_list_list_item);
            mContext = context;
        }

        @Override
        public View convert(final ViewHolder viewHolder, final Teacher bean, final int position) {

            // A null entry gets its row view back unchanged, with no fields filled.
            if (bean == null) {
                return viewHolder.convertView;
            }

            // A failure on one row is logged so the rest of the list still binds; any field set
            // before the failure keeps its new value.
            try {
                PicassoUtils.loadUrl(MyApplication.getmContext(), bean.getImg_url(), mWidth, mHeight, (ImageView) viewHolder.get(R.id.adapter_teacher_list_list_item_riv));
                ((TextView) viewHolder.get(R.id.adapter_teacher_list_list_item_tv1)).setText(bean.getTeacher_name());
                ((TextView) viewHolder.get(R.id.adapter_teacher_list_list_item_tv2)).setText(bean.getTeacher_introduction());
            } catch (Exception e) {
                LogUtil.e("", e);
            }
            return viewHolder.convertView;
        }

    }

}
