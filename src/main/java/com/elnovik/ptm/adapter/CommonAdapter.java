/*
 * Backs a list view with a list of items: getView gets a recycled or newly inflated row of
 * layoutId from ViewHolder, then passes it with the item to the subclass's convert, whose returned
 * view is shown. getCount treats a null list as empty, but getItem indexes the list directly.
 */
package com.elnovik.ptm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的列表适配器，子类只需实现convert
 * The list passed in is kept, not copied: callers change it and then call notifyDataSetChanged().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    protected List<T> mList;

    public CommonAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.mList = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        return convert(holder, getItem(position), position);
    }

    /**
     * 填充一行数据，返回holder.convertView
     */
    public abstract View convert(ViewHolder holder, T item, int position);
}
