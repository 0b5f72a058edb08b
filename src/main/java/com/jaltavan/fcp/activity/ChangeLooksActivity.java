/*
 * Lists the available themes in a grid and lets the user switch to one. refreshData copies
 * LooksHelper.getLooksList() into mData, the list given to the grid adapter. Each cell shows the
 * theme image with either 已使用 or 立即使用. Tapping 立即使用 stores the cell's position through
 * LooksHelper.setChoosedLooksIndex and reloads the list, so the used marks are read again.
 * initView must run before refreshData because refreshData notifies mAdapter.
 */
package com.jaltavan.fcp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.Looks;
import com.jaltavan.fcp.helpers.LooksHelper;
import com.elnovik.ptm.adapter.CommonAdapter;
import com.elnovik.ptm.adapter.ViewHolder;
import com.elnovik.ptm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题换肤界面
 */
public class ChangeLooksActivity extends BaseFragmentActivity implements View.OnClickListener {

    private GridView activity_change_looks_gv;
    private ChangeLooksActivityAdapter mAdapter;
    private List<Looks> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        refreshData();
    }

    private void initView() {
        setContentView(R.layout.activity_change_looks);
        TextView title = (TextView) findViewById(R.id.layout_daohanglan_title);
        title.setText("主题换肤");
        activity_change_looks_gv = (GridView) findViewById(R.id.activity_change_looks_gv);
        mAdapter = new ChangeLooksActivityAdapter(this, mData);
        activity_change_looks_gv.setAdapter(mAdapter);
    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Rebuilds mData in place; it is called on create and after every theme switch. An exception
     * is logged without notifying the adapter.
     */
    public void refreshData() {
        try {
            mData.clear();
            mData.addAll(LooksHelper.getLooksList());
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    /**
     * 换肤列表适配器
     */
    class ChangeLooksActivityAdapter extends CommonAdapter<Looks> {

        private Context mContext;

        public ChangeLooksActivityAdapter(Context context, List<Looks> mDatas) {
            super(context, mDatas, R.layout.adapter_change_looks_grid_item);
            mContext = context;
        }

        @Override
        public View convert(ViewHolder holder, final Looks team, final int position) {
            // A null entry returns the view without binding it.
            if (team == null) {
                return holder.convertView;
            } else {
                try {
                    ((ImageView) holder.get(R.id.adapter_change_looks_grid_item_iv)).setImageResource(team.getResId());
                    if (team.isUsed()) {
                        ((TextView) holder.get(R.id.adapter_change_looks_grid_item_tv)).setText("已使用");
                    } else {
                        ((TextView) holder.get(R.id.adapter_change_looks_grid_item_tv)).setText("立即使用");
                    }
                    holder.get(R.id.adapter_change_looks_grid_item_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the theme already in use does nothing. position serves as
                            // the theme index, which holds because mData keeps the order of
                            // LooksHelper.getLooksList(); for example, tapping the third cell
                            // stores index 2.
                            if (!team.isUsed()) {
                                LooksHelper.setChoosedLooksIndex(position);
                                ChangeLooksActivity.this.refreshData();
                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("", e);
                }
                return holder.convertView;
            }
        }
    }

}
