/*
 * Shows an online-class screen that switches between an active-course fragment and an
 * offline-course fragment inside one container. onCreate inflates the layout, finds the views,
 * adds both fragments with only the active one shown, and then wires the back button and the two
 * tab labels. Each tab click commits a transaction that shows its own fragment and hides the
 * other. Both therefore stay attached and keep their state between switches.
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

public class OnlineCourseActivity extends BaseFragmentActivity {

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
        // initView must follow setContentView, since its lookups need the inflated layout.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineCourseActivity.this.finish();
            }
        });

        mActiveCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTranstion = fragmentManager.beginTransaction();
                // Hiding instead of replacing keeps the other fragment alive; tapping the tab
                // already shown commits a transaction with no visible change.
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
        // Both fragments share one FrameLayout, and the show and hide in this same transaction
        // decide which is visible first.
        fragmentTranstion.add(R.id.orga_detail_fragment, activeFragment, "ActiveCourseFragment");
        // The tag comes from getTag on a fragment not yet added, which is null, so only the active
        // fragment is registered under a tag string.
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
        mTitle.setText("在线课堂");
    }
}
