/*
 * Shows two swipeable tabs, each a ZixunDetailFragment. Both tabs receive the same HomePageInfo,
 * which is read from the "zxdata" bundle of the launching intent, and they differ only in a type
 * string. onCreate reads that data first, then initView sets the layout and pager and calls
 * refreshView. refreshView builds the fragment list and links the pager to the SmartTabLayout
 * strip.
 */
package com.jaltavan.fcp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltavan.fcp.R;
import com.jaltavan.fcp.bean.HomePageInfo;
import com.jaltavan.fcp.bean.HomePageInfoCommentsInfo;
import com.jaltavan.fcp.bean.HomePageInfoNewsInfo;
import com.jaltavan.fcp.fragment.ZixunDetailFragment;
import com.jaltavan.fcp.view.CustomViewPager;
import com.elnovik.ptm.utils.LogUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class ZixunListActivity extends BaseFragmentActivity {
    private SmartTabLayout smartTabLayout; // viewpager用
    private CustomViewPager vp;
    private FragmentPagerItemAdapter adapter;
    private List<HomePageInfoNewsInfo> newsInfos = new ArrayList<>();
    private List<HomePageInfoCommentsInfo> commentsInfos = new ArrayList<>();

    private HomePageInfo homePageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getIntent().getBundleExtra("zxdata");
            // Must be read before initView, because refreshView copies homePageInfo into each
            // fragment's arguments.
            homePageInfo = (HomePageInfo)bundle.getSerializable("zixunData");
            initView();
            initEvent();
            initData();
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    private void initEvent() {
        // 导航条返回点击事件
        findViewById(R.id.layout_daohanglan_fanhui).setOnClickListener(new View.OnClickListener() {
            // 返回上一个视图
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
    }

    private void initView() {
        setContentView(R.layout.activity_zixun_list);
        // 设置导航条标题
        TextView dhlTill = (TextView)findViewById(R.id.layout_daohanglan_title);
        dhlTill.setText("社区资讯");
        // 获取资讯viewpager空间
        smartTabLayout = (SmartTabLayout)findViewById(R.id.zixun_list_tab);
        vp = (CustomViewPager)findViewById(R.id.zixun_list_viewpager);
        // There are only two pages, so a limit of 3 keeps both fragments alive while swiping.
        vp.setOffscreenPageLimit(3);
        // 默认viewpager是可以左右滑动的
        vp.setPagingEnabled(true);
        // Needs vp and smartTabLayout already found, since refreshView uses both.
        refreshView();
    }

    private void refreshView() {
        try {
            // Tabs appear in the order the fragments are added: 通知 first, then 公告.
            FragmentPagerItems.Creator creator = new FragmentPagerItems.Creator(this);
            // 添加fragment
            addFragment1(creator, "通知");
            addFragment2(creator, "公告");
            // 初始化fragmentpageitemadpater
            adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
            // 给viewpage添加adapter
            vp.setAdapter(adapter);
            // 将viewpager关联到smarttablayout
            smartTabLayout.setViewPager(vp);
        } catch (Exception e) {
            LogUtil.e("", e);
        }
    }

    /**
     * 添加fragment
     *
     * @param creator 创建fragment的工厂
     * @param title   fragment的标题
     */
    private void addFragment1(FragmentPagerItems.Creator creator, String title) {
        // addFragment1 and addFragment2 differ only in the zixunType value, "tongzhi" here and
        // "gonggao" below. The fragment receives the bundle as its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("zixunType", "tongzhi");
        // Both tabs get the same HomePageInfo object, stored in their own bundles under
        // "DataList".
        bundle.putSerializable("DataList", homePageInfo);
        creator.add(title, ZixunDetailFragment.class, bundle);
    }

    private void addFragment2(FragmentPagerItems.Creator creator, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("zixunType", "gonggao");
        bundle.putSerializable("DataList", homePageInfo);
        creator.add(title, ZixunDetailFragment.class, bundle);
    }
}
