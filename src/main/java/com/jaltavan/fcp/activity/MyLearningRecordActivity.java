/*
 * Lists learning records fetched from GeneratedLearningRecordService in a WaterDropListView, one
 * row per record showing course name, chapter name and a yyyy-MM-dd date. onCreate builds the list
 * and its adapter first, then wires the back button, then starts the request. The request callback
 * refills the mData list that the adapter was built on and notifies the adapter. On failure it
 * closes the progress dialog, toasts the server message and passes that message to
 * ActivityHelper.goToLoginActivityIfNecessary.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.LearningRecord;
import com.jaltavan.fcp.helpers.ActivityHelper;
import com.jaltavan.fcp.service.GeneratedLearningRecordService;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.service.SimpleListResultServiceCallBack;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.TimeUtils;
import com.elnovik.ptm.views.wdl.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

import net.qingtian.dialog.DialogUtil;

public class MyLearningRecordActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Pull-up loading is turned off in initView, so this list shows only what the single request
     * in initData returns.
     */
    private WaterDropListView activity_my_xx_record_lv;
    /**
     * Shared by reference with mAdapter and changed in place with clear/addAll, never reassigned,
     * so the adapter keeps reading the same list object.
     */
    private List<LearningRecord>mData=new ArrayList<>();
    private MyLearningRecordActivityAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(); //initView 要放在initData前面
        initEvent();
        // Must follow initView because its success callback calls mAdapter.notifyDataSetChanged,
        // and mAdapter is only created in initView.
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_my_xx_record_lv);
        ((TextView)findViewById(R.id.layout_daohanglan_title)).setText("我的学习记录");

        activity_my_xx_record_lv = (WaterDropListView) findViewById(R.id.activity_my_xx_record_lv);
        mAdapter = new MyLearningRecordActivityAdapter(this,mData);
        activity_my_xx_record_lv.setAdapter(mAdapter);
        // Disables the load-more footer; nothing here requests further pages.
        activity_my_xx_record_lv.setPullLoadEnable(false);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Left empty; the only click handled is the back button, through the anonymous listener set in
     * initEvent.
     */
    @Override
    public void onClick(View v) {

    }

    private void initData() {
        GeneratedLearningRecordService service=new GeneratedLearningRecordService();
        service.postGetLearningRecordList(new SimpleListResultServiceCallBack<LearningRecord>(){
            @Override
            public void onStart() {
                // Shown when the request starts; both onSuccess and onFailed close it.
                showProgressDialog(MyLearningRecordActivity.this,"请稍后...",false,true);
            }

            @Override
            public void onSuccess(List<LearningRecord> alist) {
                closeProgressDialog();
                // The dialog is already closed before this block, so an exception while refilling
                // the list is only logged.
                try {
                    mData.clear();
                    mData.addAll(alist);
                    mAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    LogUtil.e("",e);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String errorDetails) {
                closeProgressDialog();
                DialogUtil.showToast(MyLearningRecordActivity.this,errorMsg);
                ActivityHelper.goToLoginActivityIfNecessary(MyLearningRecordActivity.this,errorMsg);
            }
        });
    }

    /**
     * Binds each LearningRecord to one adapter_my_learning_record_list_item row through
     * CommonAdapter's ViewHolder; convert returns holder.convertView on every path.
     */
    class MyLearningRecordActivityAdapter extends CommonAdapter<LearningRecord> {
        private Context mContext;
        public MyLearningRecordActivityAdapter(Context context, List<LearningRecord> mData){
            super(context,mData,R.layout.adapter_my_learning_record_list_item);
            mContext=context;
        }
        @Override
        public View convert(ViewHolder holder, LearningRecord e, int position) {
            // A null element returns the row without setting any of its three texts.
            if(e==null){
                return holder.convertView;
            }else{
                try {

                    TextView t1 = (TextView) holder.get(R.id.adapter_my_learning_record_list_item_tv1);
                    t1.setText("课程名称:"+e.getCourse_name());

                    TextView t2 = (TextView) holder.get(R.id.adapter_my_learning_record_list_item_tv2);
                    t2.setText("章节名称:"+e.getChapter_name());

                    TextView t3 = (TextView) holder.get(R.id.adapter_my_learning_record_list_item_tv3);
                    // create_time is formatted with the pattern yyyy-MM-dd, so the time of day is
                    // dropped.
                    t3.setText("上次学习时间是:" + TimeUtils.format("yyyy-MM-dd", e.getCreate_time()));

                }catch (Exception ex){
                    // A failure while binding is logged, and the row is still returned with
                    // whatever texts were set before the failure.
                    LogUtil.e("",ex);
                }
                return holder.convertView;
            }
        }
    }


}
