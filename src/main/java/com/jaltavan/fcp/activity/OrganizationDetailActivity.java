/*
 * Shows the learning-venue screen, where two fragments share one container and two labels switch
 * between them. After the layout is inflated, the views are looked up, then both fragments are
 * added in one transaction that leaves the active-course one visible. Only after that are the
 * click listeners attached. The back button closes the activity, and each label shows its fragment
 * and hides the other, without detaching or recreating either one.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.fragment.ActiveCourseFragment;
import com.jaltavan.fcp.fragment.OfflineCourseFragment;

/**
 * 描述:学习场馆<br>
 */
public class OrganizationDetailActivity extends BaseFragmentActivity {

    private TextView mTitle;
    private ImageView mBack;
    private TextView mActiveCourse;
    private TextView mOfflineCourse;
    private FrameLayout mFrame;

    private ActiveCourseFragment activeFragment;
    private OfflineCourseFragment offlineCourseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_detail);
        // The order matters: views need the inflated layout, and the listeners refer to the
        // fragments that initData creates.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationDetailActivity.this.finish();
            }
        });

        mActiveCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTranstion = fragmentManager.beginTransaction();
                // Each click opens a fresh transaction, because a committed transaction cannot be
                // reused.
                fragmentTranstion.show(activeFragment).hide(offlineCourseFragment);
                fragmentTranstion.commit();
            }
        });

        mOfflineCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.show(offlineCourseFragment).hide(activeFragment);
                fragmentTransaction.commit();
            }
        });
    }

    private void initData() {
        activeFragment = new ActiveCourseFragment();
        offlineCourseFragment = new OfflineCourseFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTranstion = fragmentManager.beginTransaction();
        // Adding both up front means later switches only toggle visibility.
        fragmentTranstion.add(R.id.orga_detail_fragment, activeFragment, "ActiveCourseFragment");
        // Because the fragment is not yet added, getTag returns null here, so only the
        // active-course fragment carries a tag string.
        fragmentTranstion.add(R.id.orga_detail_fragment, offlineCourseFragment, offlineCourseFragment.getTag());
        fragmentTranstion.show(activeFragment).hide(offlineCourseFragment);
        fragmentTranstion.commit();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.layout_daohanglan_title);
        mBack = (ImageView) findViewById(R.id.layout_daohanglan_fanhui);
        mActiveCourse = (TextView) findViewById(R.id.orga_detail_active);
        mOfflineCourse = (TextView) findViewById(R.id.orga_detail_offline);
        mFrame = (FrameLayout) findViewById(R.id.orga_detail_fragment);
        mTitle.setText("学习场馆");
    }
}
