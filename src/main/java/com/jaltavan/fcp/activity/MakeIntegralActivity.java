/*
 * Shows a titled list screen with a back button, filling a ListView from a list built in memory in
 * onCreate. The list is filled before initView because initView builds the adapter from it. Each
 * row shows its item's name in one TextView through the inner adapter.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.temp.MakeIntegral;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MakeIntegralActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ListView activity_make_integral_lv;
    private MakeIntegralAdapter mAdapter;
    private List<MakeIntegral> mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Twelve identical entries are added here; they must be in place before initView passes
        // mData to the adapter.
        mData = new ArrayList<>();
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));
        mData.add(new MakeIntegral("传头像"));

        initView();
        initEvent();

    }

    private void initView() {
        setContentView(R.layout.activity_make_integral);
        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("赚积分");

        activity_make_integral_lv = (ListView) findViewById(R.id.activity_make_integral_lv);
        mAdapter = new MakeIntegralAdapter(this, mData);
        activity_make_integral_lv.setAdapter(mAdapter);

    }
    private void initEvent() {
        // The navigation bar's back button simply finishes this screen.
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeIntegralActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Row adapter built on CommonAdapter with the adapter_make_integral_list_item layout; it binds
     * one MakeIntegral item per row.
     */
    class MakeIntegralAdapter extends CommonAdapter<MakeIntegral> {
        private Context mContext;

        public MakeIntegralAdapter(Context context, List<MakeIntegral>list) {
            super(context, list, R.layout.adapter_make_integral_list_item);
            mContext=context;
        }

        @Override
        public View convert(ViewHolder helper, final MakeIntegral item, int position) {
            if(item == null){
                return helper.convertView;
            }
            try {
                TextView tv1=(TextView) helper.get(R.id.adapter_make_integral_list_item_tv1);
                tv1.setText(item.name);
            } catch (Exception e) {
                LogUtil.e("", e);
            }
            return helper.convertView;
        }

    }
}
