/*
 * Shows a pull-to-refresh list of evaluations and opens a detail screen for the tapped one. The
 * evaluation list is shared by reference between the fragment and its inner adapter, so each
 * successful request clears and refills that same list and then calls notifyDataSetChanged. A type
 * of "1" loads practice entries as soon as the view is created. Any other type fetches by type and
 * isDone, and only when the user pulls to refresh. The refresh and load-more indicators are
 * stopped by delayed handler messages, not by the network callbacks.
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
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedEvaluationService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.TimeUtils;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class KSXTFragment extends BaseFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

    private View rootView;

    /**
     * Candidate values for type and isDone, plus two key strings. Within this class only the
     * literal "1" changes behaviour: it selects the practice request and the load on view
     * creation.
     */
    public static final String TYPE_EMPTY = "";
    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String IS_DONE_EMPTY = "";
    public static final String IS_DONE_0 = "0";
    public static final String IS_DONE_1 = "1";
    public static final String TYPE = "TYPE";
    public static final String IS_DONE = "IS_DONE";

    private String type;
    private String isDone;

    private WaterDropListView fragment_patriarch_evaluation_lv;
    private PatriarchEvaluationFragmentAdapter mAdapter;
    /**
     * Delay in milliseconds between starting a refresh or load-more and stopping its indicator,
     * whatever the time the response takes.
     */
    private final int ANIMATION_TIME = 2000;
    /**
     * Message codes for the handler: 0 stops the refresh header and 1 stops the load-more footer.
     */
    private final int STOP_REFRESH = 0;
    private final int STOP_LOAD_MORE = 1;
    /**
     * Backing list of the adapter. After initView it must be changed in place rather than
     * replaced, because the adapter keeps the reference it was given there.
     */
    private List<Evaluation> mDate = new ArrayList<>();

    /**
     * 刷新和更多UI事件处理
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case STOP_REFRESH:
                    fragment_patriarch_evaluation_lv.stopRefresh();
                    break;
                case STOP_LOAD_MORE:
                    fragment_patriarch_evaluation_lv.stopLoadMore();
                    break;
                default:
                    break;
            }
            // Returning false tells the Handler the callback did not consume the message; both
            // cases have already done their work by then.
            return false;
        }
    });

    public KSXTFragment() {

    }

    /**
     * Keeps the caller's list reference itself, so the caller and this fragment share the same
     * entries. The lint suppression covers this non-default fragment constructor.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public KSXTFragment(List<Evaluation> mDate, String type, String isDone) {
        this.mDate = mDate;
        this.type = type;
        this.isDone = isDone;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout parameters on the XML root are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_patriarch_evaluation, null);
        initView();
        initEvent();

        // Only type "1" loads on creation. Other types show whatever list the constructor supplied
        // until the first pull-to-refresh.
        if ("1".equals(type)) {
            initData();
        }

        return rootView;
    }

    private void initView() {
        // A null list from the constructor is replaced before the adapter is built, so the adapter
        // and the callbacks share one non-null list.
        if (mDate == null) {
            mDate = new ArrayList<>();
        }
        fragment_patriarch_evaluation_lv = (WaterDropListView) rootView.findViewById(R.id.fragment_patriarch_evaluation_lv);
        mAdapter = new PatriarchEvaluationFragmentAdapter(getActivity(), mDate);
        fragment_patriarch_evaluation_lv.setAdapter(mAdapter);

        // Enables the load-more footer, whose callback is onLoadMore.
        fragment_patriarch_evaluation_lv.setPullLoadEnable(true);
    }

    private void initEvent() {
        // 设置监听器
        fragment_patriarch_evaluation_lv.setWaterDropListViewListener(this);

        fragment_patriarch_evaluation_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the row position to index mDate, so the row at position 1
                // opens mDate.get(0). The code treats list rows as offset by one from the data.
                Evaluation evaluation = mDate.get(position - 1);
                Intent intent = new Intent(getActivity(), EvaluationDetailActivity.class);
                // Passes the whole Evaluation object under the "EVALUATION" key.
                intent.putExtra("EVALUATION", evaluation);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        initData();
        // The stop message is queued 2000 ms ahead, so the indicator closes on that timer even if
        // the response comes earlier or later.
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }

    @Override
    public void onLoadMore() {
        addDataPage();
        // Same timed stop as refresh, but for the load-more footer.
        handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
    }

    private void initData() {
        try {
            PreferenceHelper.getChoosedOrganization(getActivity());
            if ("1".equals(type)) {
                // Practice list request with a fixed argument of "1". Its result replaces the
                // whole list.
                new GeneratedEvaluationService().postGetTestPracticeList("1", new SimpleListResultServiceCallBack<Evaluation>() {
                    @Override
                    public void onSuccess(List<Evaluation> t) {
                        try {
                            if (mDate == null) {
                                mDate = new ArrayList<>();
                                mDate.clear();
                                mDate.addAll(t);
                            } else {
                                // Clearing and refilling the same list object keeps the adapter's
                                // reference valid. Assigning a new list here would leave the
                                // adapter bound to the old one.
                                mDate.clear();
                                mDate.addAll(t);
                            }
                        } catch (Exception e) {
                            LogUtil.e("", e);
                        }
                        // Sits outside the try, so the adapter is notified even if copying the
                        // response threw partway.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int responseCode, String showMessage, String detailMessage) {

                    }
                });
            } else {
                // Other types pass type and isDone through, with empty strings for the first and
                // last arguments.
                new GeneratedEvaluationService().postGetTestList("", type, isDone, "", new SimpleListResultServiceCallBack<Evaluation>() {
                    @Override
                    public void onSuccess(List<Evaluation> t) {
                        try {
                            mDate.clear();
                            mDate.addAll(t);
                        } catch (Exception e) {
                            LogUtil.e("", e);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(int responseCode, String showMessage, String detailMessage) {

                    }
                });
            }
        } catch (Exception e) {
            // Logs exceptions thrown while reading preferences or starting either request.
            LogUtil.e("", e);
        }
    }

    private void addDataPage() {
    }


    /**
     * Binds each Evaluation to one row of the list-item layout through CommonAdapter's view
     * holder.
     */
    class PatriarchEvaluationFragmentAdapter extends CommonAdapter<Evaluation> {

        private Context mContext;

        public PatriarchEvaluationFragmentAdapter(Context context, List<Evaluation> list) {
            super(context, list, R.layout.adapter_patriarch_evaluation_list_item);
            mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, Evaluation item, int position) {
            // A null entry returns the recycled row untouched, so the row keeps whatever text a
            // previous item left in it.
            if (item == null) {
                return viewHolder.convertView;
            }
            try {
                TextView adapter_patriarch_evaluation_name = (TextView) viewHolder.get(R.id.adapter_patriarch_evaluation_name);
                adapter_patriarch_evaluation_name.setText(item.getTest_name());
                // is_tested 0 shows the untested label. Any other value, such as 1 or 2, shows the
                // tested label.
                if (item.getIs_tested() == 0) {
                    TextView adapter_patriarch_evaluation_status = (TextView) viewHolder.get(R.id.adapter_patriarch_evaluation_status);
                    adapter_patriarch_evaluation_status.setText("未测");
                } else {
                    TextView adapter_patriarch_evaluation_status = (TextView) viewHolder.get(R.id.adapter_patriarch_evaluation_status);
                    adapter_patriarch_evaluation_status.setText("已测");
                }
                TextView adapter_patriarch_evaluation_time_and_grade = (TextView) viewHolder.get(R.id.adapter_patriarch_evaluation_time_and_grade);
                // Creation time is formatted with a year-month-day pattern after a fixed prefix. A
                // formatting failure is caught below and leaves the row partly filled.
                adapter_patriarch_evaluation_time_and_grade.setText("发布时间:" + TimeUtils.format("yyyy-MM-dd", item.getCreate_time()));
            } catch (Exception e) {
                LogUtil.e("", e);
            }
            return viewHolder.convertView;
        }

    }

}
