/*
 * Lets the user pick a class that belongs to the id passed in the ID extra, and returns it to the
 * caller. onCreate refuses to build the screen without that id. Otherwise it sets up the list and
 * asks GeneratedOrganizationService for the classes, and the result replaces mData and refreshes
 * the adapter. Tapping a row finishes with RESULT_OK and the chosen Class1 under RESULT.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Class1;
import com.jaltavan.fcp.service.GeneratedOrganizationService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

/**
 * 选择班级Activity
 *
 */
public class ChooseClassActivity extends BaseActivity {


    /**
     * Request code for callers that start this screen for a result.
     */
    public static final int REQUEST_CODE = 10007;
    public static final String RESULT = "RESULT";
    public static final String ID = "ID";

    private ListView activity_choose_class_lv;
    private List<Class1> mData = new ArrayList<>();
    private ChooseClassAdapter mAdapter;
    /**
     * Id the class list is fetched for; it is read once in onCreate and used only by initData.
     */
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra(ID);
        // A null or empty id shows a toast and finishes before setContentView. In that case
        // initView, initEvent and initData never run, and no request is sent.
        if (TextUtils.isEmpty(id)) {
            DialogUtil.showToast(this, "传递数据错误");
            finish();
        } else {
            initView();
            initEvent();
            initData();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_choose_class);

        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("选择班级");

        activity_choose_class_lv = (ListView) findViewById(R.id.activity_choose_class_lv);
        mAdapter = new ChooseClassAdapter(this, mData);
        activity_choose_class_lv.setAdapter(mAdapter);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        activity_choose_class_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Class1 schoolClass = mData.get(i);
                // The launching intent is reused as the result, so the ID extra goes back to the
                // caller with the chosen class.
                Intent data = getIntent();
                data.putExtra(RESULT, schoolClass);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void initData() {
        GeneratedOrganizationService generatedOrganizationService = new GeneratedOrganizationService();
        generatedOrganizationService.postGetClassInfoList(id, "-1", new SimpleListResultServiceCallBack<Class1>() {
            @Override
            public void onStart() {
                showProgressDialog(ChooseClassActivity.this, "请稍后", false, true);
            }

            @Override
            public void onFailed(int responseCode, String showMessage, String detailMessage) {
                closeProgressDialog();
                DialogUtil.showToast(ChooseClassActivity.this, "responseCode:" + responseCode + ",responseCode" + responseCode);
            }

            @Override
            public void onSuccess(List<Class1> t) {
                closeProgressDialog();
                // Clearing first makes a reload replace the rows instead of appending to them.
                mData.clear();
                mData.addAll(t);
                refreshView();
            }
        });
    }

    private void refreshView() {
        mAdapter.notifyDataSetChanged();
    }

    class ChooseClassAdapter extends CommonAdapter<Class1> {

        private Context mContext;

        public ChooseClassAdapter(Context mContext, List<Class1> list) {
            super(mContext, list, R.layout.adapter_choose_class_list_item);
            this.mContext = mContext;
        }

        @Override
        public View convert(ViewHolder holder, Class1 team, int position) {
            // A null item returns the row view as it was.
            if (team == null) {
                return holder.convertView;
            }

            // Binding errors are logged, and the row is returned as it stands instead of failing
            // the list.
            try {
                TextView tv1 = (TextView) holder.get(R.id.adapter_choose_class_list_item_tv1);
                tv1.setText("名    称：" + team.getClass_name());//班级名称

            } catch (Exception e) {
                LogUtil.e("", e);
            }
            return holder.convertView;
        }
    }

}
