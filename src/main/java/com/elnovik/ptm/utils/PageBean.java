/*
 * Collects items loaded page by page, along with a page-size value and a flag that says whether
 * more pages remain. refresh and remove(T) ask the helper for an item's index, so an existing
 * entry is replaced or dropped in place; without a helper, refresh just appends.
 */
package com.elnovik.ptm.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页专用的数据结构，支持按照页数排布的各种数据源
 * 刷新和删除单条数据时，通过IPageBeanHelper查找数据所在位置
 *
 */
public class PageBean<T> {

    private int pageNum = 1;
    private List<T> dataSet = new ArrayList<>();
    private boolean hasNextPage = true;
    private IPageBeanHelper<T> pageBeanHelper;
    /**
     * An opaque tag the caller may attach; nothing in this class reads it.
     */
    private Object type;

    public PageBean(int pageNum, IPageBeanHelper<T> pageBeanHelper) {
        this.pageNum = pageNum;
        this.pageBeanHelper = pageBeanHelper;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int size() {
        return dataSet.size();
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setHelper(IPageBeanHelper<T> pageBeanHelper) {
        this.pageBeanHelper = pageBeanHelper;
    }

    /**
     * Positions out of range, including -1 from getLast on an empty list, give null instead of
     * throwing.
     */
    public T get(int position) {
        return position >= 0 && dataSet.size() > position ? dataSet.get(position) : null;
    }

    public T getLast() {
        return get(size() - 1);
    }

    /**
     * 返回从dataSet的POS位置往后取len个子数据集，若满足不了len个，则返回所有满足条件的子集
     */
    public List<T> subDataSet(int pos, int len) {
        // Example with 5 items: pos 3 and len 4 give index 7, which is clamped to the list end, so
        // items 3 and 4 come back; pos 5 or len 0 return null. The result is a view backed by
        // dataSet.
        int index = pos + len;
        List<T> subDataSet = null;
        if (index > pos && dataSet != null && pos < dataSet.size()) {
            if (index > dataSet.size()) {
                subDataSet = dataSet.subList(pos, dataSet.size());
            } else {
                subDataSet = dataSet.subList(pos, index);
            }
        }
        return subDataSet;
    }

    public List<T> subDataSet(int index) {
        // The page index times pageNum is the start: with pageNum 10, index 2 returns items 20 to
        // 29.
        return subDataSet(pageNum * index, pageNum);
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public void add(T t) {
        dataSet.add(t);
    }

    public void add(T t, int index) {
        dataSet.add(index, t);
    }

    public void addAll(List<T> list) {
        if (list != null) {
            dataSet.addAll(list);
        }
    }

    public void refresh(T t) {
        int position;
        if (pageBeanHelper != null && t != null) {
            position = pageBeanHelper.getPosition(dataSet, t);
            if (position > -1) {
                // Removing and then inserting at the same index keeps the item in its place in the
                // list.
                dataSet.remove(position);
                dataSet.add(position, t);
            } else {
                dataSet.add(t);
            }
        } else {
            dataSet.add(t);
        }
    }

    public void refreshAll(List<T> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    refresh(list.get(i));
                }
            }
        }
    }

    public void remove(int pos) {
        if (dataSet != null && dataSet.size() > pos) {
            dataSet.remove(pos);
        }
    }

    public void remove(T t) {
        int position;
        if (pageBeanHelper != null && t != null) {
            position = pageBeanHelper.getPosition(dataSet, t);
            if (position > -1) {
                dataSet.remove(position);
            }
        }
    }

    public int getPageIndex() {
        if (dataSet != null) {
            // Float division rounds a partial page up: 25 items with pageNum 10 gives 3.
            return (int) Math.ceil((float) dataSet.size() / pageNum);
        }
        return -1;
    }

    public void clear() {
        // Clearing also resets hasNextPage so a fresh load can page again.
        hasNextPage = true;
        dataSet.clear();
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

}
