/*
 * Pager for the order-list tabs; it passes its arguments unchanged to TitledFragmentPagerAdapter,
 * which supplies pages, count and titles.
 */
package com.jaltavan.fcp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** 我的订单（全部/待付款/待发货/待收货/待评价）的分页。 */
public class MyOrderListAdapter extends TitledFragmentPagerAdapter {

    public MyOrderListAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
