/*
 * Pager for the exam-system tabs; all paging behaviour, page titles included, comes from
 * TitledFragmentPagerAdapter, which receives the three arguments unchanged.
 */
package com.jaltavan.fcp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** 考试系统（练习/测评/已完成）的分页。 */
public class KSXTActivityAdapter extends TitledFragmentPagerAdapter {

    public KSXTActivityAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
