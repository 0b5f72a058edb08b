/*
 * Shows evaluations for one status in a pull-to-refresh list and opens a detail screen when one is
 * tapped. The first rows come from the list given to the constructor, stored in the arguments and
 * read back in onCreate. A pull-to-refresh asks the server for the status's list for the chosen
 * organization, then clears and refills the same list the adapter holds. Each row shows the test
 * name, whether it was tested and the date it was published.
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
import com.jaltavan.fcp.utils.LogUtil;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.TimeUtils;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatriarchEvaluationFragment extends BaseFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {
    /**
     * Status filters sent to the server: "" for all, "0" for not done, "1" for done.
     */
    public static final String STATUS_ALL = "";
    public static final String STATUS_NOT_DONE = "0";
    public static final String STATUS_DONE = "1";
    public static final String STATUS = "STATUS";
    /**
     * Argument key for the serialized Evaluation list.
     */
    public static final String DATA = "DATA";

    private String status;
    private View rootView;
    private final int ANIMATION_TIME = 2000;
    private WaterDropListView fragment_patriarch_evaluation_lv;
    private PatriarchEvaluationFragmentAdapter mAdapter;
    private final int STOP_REFRESH = 0;
    private final int STOP_LOAD_MORE = 1;

    /**
     * Replaced by the arguments' list in onCreate; refreshes clear and refill that same list in
     * place.
     */
    private List<Evaluation> mDate = new ArrayList<>();

    /**
     * Delayed messages here end the refresh and load-more animations ANIMATION_TIME after they
     * start.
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
            }
            return false;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getString(STATUS);
        // The list comes from the arguments, so it must have been set through the two-argument
        // constructor; initView hands it to the adapter, which needs it non-null.
        mDate = (List<Evaluation>) getArguments().getSerializable(DATA);
    }

    /**
     * Binds each Evaluation to the row layout through CommonAdapter's ViewHolder.
     */
    class PatriarchEvaluationFragmentAdapter extends CommonAdapter<Evaluation> {
        private Context mContext;

        public PatriarchEvaluationFragmentAdapter(Context context, List<Evaluation> list) {
            super(context, list, R.layout.adapter_patriarch_evaluation_list_item);
            this.mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, Evaluation item, int position) {
            // A null item leaves the row view as it was.
            if (item == null)
                return viewHolder.convertView;
            try {
                ((TextView) viewHolder.get(R.id.adapter_patriarch_evaluation_name)).setText(item.getTest_name());
                // An is_tested of 0 shows 未测 and any other value shows 已测; the next line shows the
                // creation time as yyyy-MM-dd after the 发布时间 label.
                if (item.getIs_tested() == 0)
                    ((TextView) viewHolder.get(R.id.adapter_patriarch_evaluation_status)).setText("未测");
                else
                    ((TextView) viewHolder.get(R.id.adapter_patriarch_evaluation_status)).setText("已测");
                ((TextView) viewHolder.get(R.id.adapter_patriarch_evaluation_time_and_grade)).setText("发布时间:" + TimeUtils.format("yyyy-MM-dd", item.getCreate_time()));
            } catch (Exception e) {

            }
            return viewHolder.convertView;
        }
    }

    /**
     * Used when the framework recreates the fragment; onCreate reads status and list from the
     * arguments.
     */
    public PatriarchEvaluationFragment() {
    }

    /**
     * Lint is suppressed for this constructor. The framework recreates fragments through the
     * no-argument constructor, so status and the list given here go into the arguments, which
     * outlive a recreation.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public PatriarchEvaluationFragment(String status, List<Evaluation> dates) {
        this.status = status;
        mDate = dates;
        Bundle bundle = new Bundle();
        bundle.putString(STATUS, status);
        bundle.putSerializable(DATA, (Serializable) dates);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_patriarch_evaluation, null);
        initView();
        initEvent();
        return rootView;
    }

    private void initView() {
        fragment_patriarch_evaluation_lv = (WaterDropListView) rootView
                .findViewById(R.id.fragment_patriarch_evaluation_lv);
        // The adapter is built on mDate, so later clear and addAll calls on mDate are what it
        // displays.
        mAdapter = new PatriarchEvaluationFragmentAdapter(getActivity(), mDate);
        fragment_patriarch_evaluation_lv.setAdapter(mAdapter);
        // Load-more is turned off in the list view.
        fragment_patriarch_evaluation_lv.setPullLoadEnable(false);
    }

    private void initEvent() {
        fragment_patriarch_evaluation_lv.setWaterDropListViewListener(this);
        fragment_patriarch_evaluation_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of mDate indexes: position 1 opens mDate.get(0).
                Evaluation item = mDate.get(position - 1);
                Intent intent = new Intent(getActivity(), EvaluationDetailActivity.class);
                // The whole Evaluation goes to the detail screen in the intent under "EVALUATION".
                intent.putExtra("EVALUATION", item);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
    }


    @Override
    public void onRefresh() {
        // The only path that fetches from the server; until the first pull, the list shows the
        // data given to the constructor.
        initData();
        handler.sendEmptyMessageDelayed(STOP_REFRESH, ANIMATION_TIME);
    }

    @Override
    public void onLoadMore() {
        addDataPage();
        handler.sendEmptyMessageDelayed(STOP_LOAD_MORE, ANIMATION_TIME);
    }

    private void initData() {
        // Needs a stored chosen organization, since its id is read right away.
        Organization org = PreferenceHelper.getChoosedOrganization(getActivity());
        GeneratedEvaluationService service = new GeneratedEvaluationService();
        // Sends "0", an empty string, the status filter and the organization id as a string.
        service.postGetTestList("0", "", status, String.valueOf(org.getId()), new SimpleListResultServiceCallBack<Evaluation>() {
            @Override
            public void onSuccess(List<Evaluation> t) {
                try {
                    mDate.clear();
                    // A null result throws here after mDate was already cleared. The catch logs
                    // it, and the adapter is still notified of the emptied list.
                    LogUtil.e("patriarchevaluation1", t.toString());
                    mDate.addAll(t);
                } catch (Exception e) {
                    com.elnovik.ptm.utils.LogUtil.e("", e);
                }
                mAdapter.notifyDataSetChanged();
            }

            // On failure the list keeps its current rows and no message is shown.
            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {

            }
        });
    }

    private void addDataPage() {
    }


}
