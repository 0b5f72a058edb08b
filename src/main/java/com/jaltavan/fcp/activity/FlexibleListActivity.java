/*
 * Shows the list of activities for the organization saved in preferences and opens a detail screen
 * when a row is tapped. onCreate builds the views, then wires the listeners, then requests the
 * list. A successful response replaces the contents of mDataList in place. The adapter holds that
 * same list object, so a notifyDataSetChanged call is enough to redraw the rows. Pull-to-refresh
 * and load-more do not fetch anything: each one only posts a delayed message through the
 * WeakHandler, which stops that gesture's animation.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.result.Flexible;
import com.jaltavan.fcp.bean.result.FlexibleList;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.AboutFlexibleService;
import com.jaltavan.fcp.utils.DateUtil;
import com.jaltavan.fcp.utils.LogUtil;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.elnovik.ptm.service.SimpleServiceCallBack;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.util.ArrayList;

public class FlexibleListActivity extends BaseFragmentActivity
        implements WaterDropListView.IWaterDropListViewListener {

    private FlexibleAdapter adapter;
    private WaterDropListView mFlexibleList;

    /**
     * The adapter keeps a reference to this exact list, so it must be cleared and refilled rather
     * than reassigned, or the adapter would keep showing the old object.
     */
    private ArrayList<Flexible> mDataList = new ArrayList<>();
    // refresh delay time
    private final int ANIMATION_TIME = 2000;
    /**
     * Message codes for the handler: 0 ends the refresh animation and 1 ends the load-more
     * animation.
     */
    private final int STOP_REFRESH = 0;
    private final int STOP_LOAD_MORE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initEvent and initData both use mFlexibleList and adapter, which are
        // only set in initView.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_flexible_list);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("活动列表");
        mFlexibleList = (WaterDropListView) findViewById(R.id.activity_flexible_list);

        adapter = new FlexibleAdapter(this, mDataList);
        mFlexibleList.setAdapter(adapter);
        // Load-more starts switched off here, so onLoadMore is only reached if it is enabled
        // elsewhere.
        mFlexibleList.setPullLoadEnable(false);

    }
    private void initData() {

        Organization organization = PreferenceHelper.getChoosedOrganization(this);
        // With no saved organization, no request is sent and the list stays empty behind the
        // toast.
        if (organization == null) {
            Toast.makeText(this, "获取场馆信息失败，请重新选择场馆", Toast.LENGTH_SHORT).show();

        } else {
            // The organization id is sent as a string, and the result arrives through the callback
            // after initData has returned.
            new AboutFlexibleService().postGetFlexibleList(
                    String.valueOf(organization.getId()), "1", "", new SimpleServiceCallBack<FlexibleList>() {
                        @Override
                        public void onSuccess(FlexibleList flexibleList) {
                            // A null or empty result leaves the current rows as they are, so an
                            // empty response never wipes a list that is already shown.
                            if (flexibleList != null &&
                                    flexibleList.getAaData() != null && flexibleList.getAaData().size() > 0) {
                                mDataList.clear();
                                mDataList.addAll(flexibleList.getAaData());
                                LogUtil.e("flexiblelistactivity",mDataList.toString());
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailed(int responseCode, String showMessage, String detailMessage) {
                            // On failure the list is left unchanged and only the server's
                            // user-facing message is shown.
                            Toast.makeText(FlexibleListActivity.this, showMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void initEvent() {
        mFlexibleList.setWaterDropListViewListener(this);
        mFlexibleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one before indexing mDataList, so row
                // position 1 opens the element at index 0.
                new FlexibleDetailActivity().newInstance(
                        FlexibleListActivity.this,
                        String.valueOf(mDataList.get(position - 1).getId()));
            }
        });
        ((ImageView)findViewById(R.id.layout_daohanglan_fanhui)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onRefresh() {
        // No data is re-requested; STOP_REFRESH is posted after ANIMATION_TIME, so the refresh
        // indicator ends 2000 ms after the pull.
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }

    @Override
    public void onLoadMore() {
        handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
    }

    /**
     * This field is initialized when the activity object is constructed, before onCreate, so it
     * exists by the time either gesture callback fires.
     */
    private WeakHandler handler = new WeakHandler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Any message code other than the two constants falls through the switch
                    // without doing anything.
                    switch (msg.what) {
                        case STOP_REFRESH:
                            mFlexibleList.stopRefresh();
                            break;
                        case STOP_LOAD_MORE:
                            mFlexibleList.stopLoadMore();
                            break;
                    }
                    return false;
                }
            }
    );

    class FlexibleAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private ArrayList<Flexible> mDatas;

        public FlexibleAdapter(Context context, ArrayList<Flexible> datas) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(context);
            this.mDatas = datas;
        }

        @Override
        public int getCount() {
            // The count follows the shared mDataList, so it changes as soon as initData refills
            // that list.
            return mDatas.size();
        }

        @Override
        public Flexible getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across a refill.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its views are looked up only when there is no recycled
            // view; recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_flexible_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvUser = (TextView) convertView.findViewById(R.id.activity_flexible_user);
                viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.activity_flexible_pic);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.activity_flexible_title);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.activity_flexible_start_t);
                viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.activity_flexible_address);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvUser.setText(getItem(position).getCreate_user_name());
            PicassoUtils.load(
                    FlexibleListActivity.this,
                    getItem(position).getPic_url(),
                    R.drawable.app_logo,
                    viewHolder.ivPic
                    );
            viewHolder.tvTitle.setText(getItem(position).getActivity_title());
            // The start time is turned into its string form before DateUtil.time formats it for
            // display.
            viewHolder.tvTime.setText(DateUtil.time(String.valueOf(getItem(position).getStart_time())));
            viewHolder.tvAddress.setText(getItem(position).getAddr());

            return convertView;
        }

        /**
         * Caches the five child views of a row so that getView skips findViewById on recycled
         * rows.
         */
        class ViewHolder {
            private TextView tvUser;
            private ImageView ivPic;
            private TextView tvTitle;
            private TextView tvTime;
            private TextView tvAddress;
        }
    }

}
