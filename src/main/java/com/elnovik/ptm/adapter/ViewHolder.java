/*
 * Caches one list row: the constructor inflates the layout and stores itself as the row's tag, so
 * the static get can recover it when the list hands the row back for reuse, and get(viewId)
 * memoizes findViewById results per id.
 */
package com.elnovik.ptm.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一行的视图缓存，挂在convertView的tag上
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    public View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent's layout params are applied, but the row is not added
        // to the parent here.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * 复用convertView上的ViewHolder，没有时新建一行
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 按id取得行内的控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
