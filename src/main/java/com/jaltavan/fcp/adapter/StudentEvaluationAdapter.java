/*
 * Pager for the student-evaluation tabs; it adds nothing to TitledFragmentPagerAdapter, which
 * receives the fragment manager and both lists as given.
 */
package com.jaltavan.fcp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** 学生测评的分页。 */
public class StudentEvaluationAdapter extends TitledFragmentPagerAdapter {

    public StudentEvaluationAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
