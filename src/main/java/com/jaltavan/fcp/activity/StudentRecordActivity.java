/*
 * Lists the student records of the chosen organization in a plain list. initData requests the
 * records once behind a progress dialog, then refills the list the adapter holds and refreshes it.
 * On failure it shows the server message and passes it to the login helper. The inner adapter
 * turns each record into a row of title, date, teacher, institution name, attendance and
 * performance.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Organization;
import com.jaltavan.fcp.bean.StudentRecord;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.helpers.PreferenceHelper;
import com.jaltavan.fcp.service.GeneratedStudentRecordService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class StudentRecordActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ListView activity_student_record_lv;

    private StudentRecordAdapter mAdapter;
    /**
     * This list is shared with the adapter by reference, so initData refills it in place instead
     * of replacing it.
     */
    private List<StudentRecord> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        // Runs after initView because the success callback refreshes mAdapter, which initView
        // creates.
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_student_record);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("学生表现");

        activity_student_record_lv = (ListView) findViewById(R.id.activity_student_record_lv);
        mAdapter = new StudentRecordAdapter(this, mData);
        activity_student_record_lv.setAdapter(mAdapter);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_daohanglan_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        try {
            // If the organization or its id cannot be read, the exception is logged and no request
            // is sent.
            Organization organization = PreferenceHelper.getChoosedOrganization(this);
            new GeneratedStudentRecordService().postgetStudentRecordList(String.valueOf(organization.getId()), "", new SimpleListResultServiceCallBack<StudentRecord>() {
                @Override
                public void onStart() {
                    showProgressDialog(StudentRecordActivity.this, "请稍后...", false, true);
                }

                @Override
                public void onSuccess(List<StudentRecord> t) {
                    // The dialog is closed first so it is gone even when refreshing the list
                    // throws.
                    closeProgressDialog();
                    try {
                        mData.clear();
                        mData.addAll(t);
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.e("", e);
                    }
                }

                @Override
                public void onFailed(int responseCode, String showMessage, String detailMessage) {
                    closeProgressDialog();
                    DialogUtil.showToast(StudentRecordActivity.this, showMessage);
                    ActivityHelper.goToLoginActivityIfNecessary(StudentRecordActivity.this, showMessage);
                }
            });
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    /**
     * Binds one StudentRecord per row using the adapter_student_record_item layout. Binding errors
     * are caught, so a bad record leaves its row partly filled instead of breaking the list.
     */
    class StudentRecordAdapter extends CommonAdapter<StudentRecord> {
        private Context mContext;

        public StudentRecordAdapter(Context context, List<StudentRecord> list) {
            super(context, list, R.layout.adapter_student_record_item);
            this.mContext = context;
        }

        @Override
        public View convert(ViewHolder viewHolder, StudentRecord team, int position) {

            // A null record returns the row view without setting any text on it.
            if (team == null) return viewHolder.convertView;
            // create_time is shown as a date only, in yyyy-MM-dd form via TimeUtils, while the
            // title, teacher and institution are set as given.
            try {
                ((TextView) viewHolder.get(R.id.adapter_student_record_item_tv1)).setText(team.getTitle());
                ((TextView) viewHolder.get(R.id.adapter_student_record_item_tv21)).setText(TimeUtils.format("yyyy-MM-dd", team.getCreate_time()));
                ((TextView) viewHolder.get(R.id.adapter_student_record_item_tv22)).setText(team.getCreate_techer());
                ((TextView) viewHolder.get(R.id.adapter_student_record_item_tv23)).setText(team.getInst_name());
                // Only an attendance value of "1" shows 未到 (absent); null or any other value shows
                // 出勤 (present).
                if (team.getAttendance() != null && team.getAttendance().equals("1")) {
                    ((TextView) viewHolder.get(R.id.adapter_student_record_item_tv3)).setText("未到");
                } else {
                    ((TextView) viewHolder.get(R.id.adapter_student_record_item_tv3)).setText("出勤");
                }
                ((TextView) viewHolder.get(R.id.adapter_student_record_item_tv4)).setText(team.getPerformance());
            } catch (Exception e) {
                // A failure here stops filling the rest of the row, but the view is still returned
                // below.
                LogUtil.e("", e);
            }
            return viewHolder.convertView;
        }
    }
}
