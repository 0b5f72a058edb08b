/*
 * Pager adapter backed by two parallel lists passed in by the caller: the page count comes from
 * fragments, and each title is read at the same index from titles, which must be at least as long.
 */
package com.jaltavan.fcp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 分页的共同部分：每页一个 Fragment，标题与页一一对应。
 * 界面在原处刷新了各页共用的列表后调用 notifyDataSetChanged，各页随之重建视图。
 */
public class TitledFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public TitledFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object means the pager treats no existing page as kept
        // in place.
        return POSITION_NONE;
    }
}
