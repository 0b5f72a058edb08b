/*
 * Builds an auto-advancing image carousel that wraps around, from a list of picture URLs, with a
 * SmartTabLayout indicator bound to the ViewPager. refreshData turns the URLs into ImageViews in
 * mViews, and BannerAdapter reads that same list, so every change to mViews must be followed by
 * notifyDataSetChanged. With two or more pictures the list is padded: a copy of the last picture
 * goes in front and a copy of the first goes at the end. The page listener then jumps without
 * animation from a padding page to the real page it copies. A WeakHandler message loop advances
 * one page every DEFAULT_DURATION ms and reschedules itself.
 */
package com.jaltavan.fcp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.badoo.mobile.util.WeakHandler;
import com.jaltavan.fcp.MyApplication;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.utils.PicassoUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限轮播的自定义view
 */
public class Banner extends LinearLayout {

    /**
     * Delay in milliseconds between automatic flips. The first flip after refreshData uses it too.
     */
    public static final int DEFAULT_DURATION = 5000;
    /**
     * Message code for the flip loop, which reschedules itself. refreshData removes messages with
     * this code to stop the previous loop before starting a new one.
     */
    public static final int FLIP_PAGE = 1009;
    private ViewPager view_banner_vp;
    private SmartTabLayout view_banner_stl;

    /**
     * Page views in display order, shared by reference with BannerAdapter. When padding is
     * present, index 0 and the last index hold copies.
     */
    private List<View> mViews = new ArrayList<View>();

    private BannerAdapter mAdapter;

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FLIP_PAGE:
                    // Steps forward only while the current item is not the last. Example with five
                    // views: items 1, 2 and 3 step to 2, 3 and 4, and selecting 4 makes the page
                    // listener jump back to 1.
                    int count = mViews.size();
                    int index = view_banner_vp.getCurrentItem();
                    if (index < count - 1) {
                        view_banner_vp.setCurrentItem(++index);
                    }
                    // Reschedules whether or not a flip happened, so once started the loop stops
                    // only through removeMessages(FLIP_PAGE).
                    mHandler.sendEmptyMessageDelayed(FLIP_PAGE, DEFAULT_DURATION);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    DisplayImageOptions imageOptions;

    public Banner(Context contex) {
        super(contex);
        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.app_logo)
                .showImageForEmptyUri(R.drawable.app_logo)
                .showImageOnFail(R.drawable.app_logo)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .build();
        // Clears existing children so the layout is present only once. The inflate call then
        // attaches view_banner directly to this LinearLayout.
        if(getChildCount()>0){
            removeAllViews();
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_banner, this);

        view_banner_vp = (ViewPager)findViewById(R.id.view_banner_vp);
        view_banner_stl = (SmartTabLayout)findViewById(R.id.view_banner_stl);

        // The adapter gets mViews itself, so it sees later changes to the list once
        // notifyDataSetChanged is called.
        mAdapter = new BannerAdapter(mViews);
        view_banner_vp.setAdapter(mAdapter);
        // Bound again after each data change so the indicator matches the new page count.
        view_banner_stl.setViewPager(view_banner_vp);

        initEvent();
    }

    private void initEvent() {
        view_banner_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Wrapping applies only when padding pages exist. For pictures A, B, C, mViews is
                // C, A, B, C, A (size 5): selecting 0 jumps to 3, the real C, and selecting 4
                // jumps to 1, the real A.
                if (mViews.size() > 1) {
                    if (i < 1) { //首位之前，跳转到末尾（N）
                        view_banner_vp.setCurrentItem(mViews.size() - 2, false);
                    } else if (i > mViews.size() - 2) { //末位之后，跳转到首位（1）
                        view_banner_vp.setCurrentItem(1, false);//false:不显示跳转过程的动画
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 刷新banner数据
     */
    public void refreshData(List<String> pictures) {
        // A null list is ignored.
        if (pictures != null) {
            if (pictures.size() == 0) {
                // An empty list adds one view with an empty URL. It does not clear mViews or touch
                // the flip loop, so any existing pages remain.
                addPicture("");
                mAdapter.notifyDataSetChanged();
                view_banner_stl.setViewPager(view_banner_vp);
            } else {
                // Stops the running loop before rebuilding, so repeated calls do not stack two
                // loops.
                mHandler.removeMessages(FLIP_PAGE);
                mViews.clear();
                // A single picture gets no padding and no auto-flip.
                if (pictures.size() < 2) {
                    for (String picUrl : pictures) {
                        addPicture(picUrl);
                    }
                } else {//首尾单独加，中间加载业务返回的轮播图
                    String firstUrl = pictures.get(0);
                    String lastUrl = pictures.get(pictures.size() - 1);
                    // The padding is inserted into the caller's own list, which grows by two.
                    // Example: [A, B, C] becomes [C, A, B, C, A].
                    pictures.add(0, lastUrl);
                    pictures.add(firstUrl);

                    for (String picUrl : pictures) {
                        addPicture(picUrl);
                    }
                    mHandler.sendEmptyMessageDelayed(FLIP_PAGE, DEFAULT_DURATION);
                }
                mAdapter.notifyDataSetChanged();
                // Starts on index 1, the first real picture, when padding exists. A single view
                // stays at 0.
                if (mViews.size() > 1) {
                    view_banner_vp.setCurrentItem(1, false);
                }
                view_banner_stl.setViewPager(view_banner_vp);
            }
        }
    }

    private void addPicture(String picUrl) {
        // Inflated with a null parent, so the ImageView stays unattached until BannerAdapter adds
        // it to the pager.
        ImageView iv_banner_picture = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_banner_iv, null);
        // Loads with the context from MyApplication.getmContext, not this view's context.
        PicassoUtils.load(MyApplication.getmContext(),picUrl,iv_banner_picture);
        mViews.add(iv_banner_picture);
    }

    class BannerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public BannerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view, so the same instance can be added again when its page is
            // recreated.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page on
            // notifyDataSetChanged. This is needed because mViews is rebuilt in place.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view instance is both added and returned as the page key, and isViewFromObject
            // compares by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
