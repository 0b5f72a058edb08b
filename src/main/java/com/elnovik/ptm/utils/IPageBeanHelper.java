package com.elnovik.ptm.utils;

import java.util.List;

/**
 * PageBean刷新和删除单条数据时用来查找数据所在的位置
 */
public interface IPageBeanHelper<T> {

    /**
     * 返回t在dataSet中的位置，找不到时返回-1
     */
    int getPosition(List<T> dataSet, T t);
}
