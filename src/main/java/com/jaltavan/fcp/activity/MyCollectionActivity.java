/*
 * Shows the user's saved items in a pager with two swipeable tabs, one fragment each, under a
 * title bar whose back button finishes the screen.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.fragment.MyCollectionFragment1;
import com.jaltavan.fcp.fragment.MyCollectionFragment2;
import com.jaltavan.fcp.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MyCollectionActivity extends BaseFragmentActivity implements View.OnClickListener {

    private SmartTabLayout smartTabLayout;
    private CustomViewPager vp;
    private FragmentPagerItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_my_collection);

        ((TextView) findViewById(R.id.layout_daohanglan_title)).setText("我的收藏");
        smartTabLayout = (SmartTabLayout) findViewById(R.id.activity_my_collection_stl);
        vp = (CustomViewPager) findViewById(R.id.activity_my_collection_vp);


        // A limit of 3 exceeds the two pages, so both fragments stay alive and keep their state
        // when the user switches tabs.
        vp.setOffscreenPageLimit(3);
        vp.setPagingEnabled(true);
        // Tabs appear in the order added, MyCollectionFragment1 first, each labelled by the title
        // passed to FragmentPagerItem.of.
        final FragmentPagerItems pages = new FragmentPagerItems(this);
        pages.add(FragmentPagerItem.of("课程", MyCollectionFragment1.class));
        pages.add(FragmentPagerItem.of("书籍", MyCollectionFragment2.class));

        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        vp.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so it is attached only after
        // setAdapter.
        smartTabLayout.setViewPager(vp);

    }

    private void initEvent() {
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Back clicks go to the anonymous listener in initEvent; nothing registers this method as a
     * listener.
     */
    @Override
    public void onClick(View v) {

    }


}
