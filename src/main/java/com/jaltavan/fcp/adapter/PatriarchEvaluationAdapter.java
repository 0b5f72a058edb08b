/*
 * Pager for the parent-evaluation tabs; pages, count and titles all come from
 * TitledFragmentPagerAdapter, given the same three arguments.
 */
package com.jaltavan.fcp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** 家长测评的分页。 */
public class PatriarchEvaluationAdapter extends TitledFragmentPagerAdapter {

    public PatriarchEvaluationAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
