/*
 * Shows the task list for the organization stored in preferences. onCreate reads that organization
 * into a field, builds the layout and list adapter, wires the back button, then requests the
 * tasks. The service callback refills mData, which the adapter shares by reference, and notifies
 * the adapter so the rows redraw. Each row combines the task's fields with the organization read
 * in onCreate, and its button opens FinishTaskActivity with the task as an extra.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.Task;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedTaskService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class StudentTaskActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Backing list shared with mAdapter; it is changed in place rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<Task> mData = new ArrayList<Task>();
    private StudentTaskAdapter mAdapter;
    private ListView activity_student_task_lv;
    /**
     * Read once in onCreate and used by every row for the institution name; it stays null if
     * reading it threw.
     */
    private Organization organization;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            organization = PreferenceHelper.getChoosedOrganization(this);
        } catch (Exception e) {
            LogUtil.e("", e);
        }
        // initView must run before initData so that mAdapter exists when the success callback
        // calls notifyDataSetChanged.
        initView();
        initEvent();
        initData();
    }

    private View headerView;

    private void initView() {
        setContentView(R.layout.activity_student_task);

        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("学生作业");
        activity_student_task_lv = (ListView) findViewById(R.id.activity_student_task_lv);
        mAdapter = new StudentTaskAdapter(this, mData);
        activity_student_task_lv.setAdapter(mAdapter);
        initHeaderView();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_student_task_header, null);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_daohanglan_fanhui:
                finish();
                break;

            default:
                break;
        }
    }

    private void initData() {
        try {
            // Reads the organization again into a local instead of using the field. If it is null,
            // getId throws, the catch at the end logs it and no request is sent.
            Organization organization = PreferenceHelper.getChoosedOrganization(this);

            com.jaltavan.fcp.utils.LogUtil.e("studentTaskActivity", String.valueOf(organization.getId()));
            // Requests the tasks for this organization id with an empty second argument. The
            // progress dialog shown in onStart is closed by both onSuccess and onFailed.
            new GeneratedTaskService().postGetTaskInfoList(String.valueOf(organization.getId()), "", new SimpleListResultServiceCallBack<Task>() {
                @Override
                public void onStart() {
                    showProgressDialog(StudentTaskActivity.this,
                            "请稍后...", false, true);
                }

                @Override
                public void onSuccess(List<Task> t) {
                    try {
                        closeProgressDialog();
                        // Clear then addAll keeps the same list object bound to the adapter; an
                        // empty result empties the list.
                        mData.clear();
                        mData.addAll(t);
                        com.jaltavan.fcp.utils.LogUtil.e("studentTaskActivity  task", t.toString());
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.e("", e);
                    }
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(StudentTaskActivity.this, showMessage);
                    // The failure message is toasted and also passed to the helper, which decides
                    // from it whether to send the user to login.
                    ActivityHelper.goToLoginActivityIfNecessary(StudentTaskActivity.this, showMessage);
                }
            });
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }


    /**
     * Binds each Task to an adapter_student_task_item row through the ViewHolder that
     * CommonAdapter supplies.
     */
    class StudentTaskAdapter extends CommonAdapter<Task> {
        private Context mContext;

        public StudentTaskAdapter(Context context, List<Task> list) {
            super(context, list, R.layout.adapter_student_task_item);
            mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, Task team, int position) {
            // A null task leaves the recycled row untouched, still showing whatever it held
            // before.
            if (team == null) {
                return viewHolder.convertView;
            }
            try {
                ((TextView) viewHolder.get(R.id.adapter_student_task_item_tv1)).setText(team.getTask_content());
                // This has its own try, so a missing organization only skips the venue line
                // instead of aborting the rest of the row.
                try {
                    ((TextView) viewHolder.get(R.id.adapter_student_task_item_tv2)).setText("场馆名称："+organization.getInstitution_name());
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
                ((TextView) viewHolder.get(R.id.adapter_student_task_item_tv3)).setText("发布人：" + team.getTeacher_name());
                ((TextView) viewHolder.get(R.id.adapter_student_task_item_tv4)).setText("发布时间：" + TimeUtils.format("yyyy-MM-dd", team.getTask_time()));
                // A new listener is set on every bind, so a recycled row's button always opens the
                // task currently bound to it.
                viewHolder.get(R.id.adapter_student_task_item_btn1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StudentTaskActivity.this, FinishTaskActivity.class);
                        intent.putExtra("TASK", team);
                        startActivity(intent);
                    }
                });
                // Maps the hand-in code to a label: "2" and "3" each get their own label, and any
                // other value gets the default submit label. A null code throws, the exception is
                // logged, and the label keeps its previous text.
                if (team.getIs_hand_in().equals("2")) {
                    ((TextView) viewHolder.get(R.id.adapter_student_task_item_tv5)).setText("家长已交");
                } else if (team.getIs_hand_in().equals("3")) {
                    ((TextView) viewHolder.get(R.id.adapter_student_task_item_tv5)).setText("老师已阅");
                } else {
                    ((TextView) viewHolder.get(R.id.adapter_student_task_item_tv5)).setText("交作业");
                }
            } catch (Exception e) {
                LogUtil.e("", e);
            }
            return viewHolder.convertView;
        }


    }
}
