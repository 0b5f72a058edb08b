/*
 * Adds pull-to-refresh at the top of a ListView and pull-to-load-more at its bottom. onTouchEvent
 * turns finger movement, slowed by OFFSET_RADIO, into a taller header or a larger footer margin.
 * On release it starts a refresh or a load if the header or footer reached its ready state, then
 * springs both back through one Scroller that computeScroll steps frame by frame. Callers end the
 * work with stopRefresh or stopLoadMore.
 */
package com.elnovik.ptm.views.wdl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 下拉刷新（水滴效果）、上拉加载更多的ListView
 * The pull header is its only header view, so item positions in click listeners are shifted by
 * one.
 */
public class WaterDropListView extends ListView {

    /**
     * 下拉刷新和上拉加载的回调
     */
    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // the finger's way is divided by this to move the header or footer
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLL_DURATION = 400;
    /**
     * Footer margin in dp beyond which releasing starts a load; init converts it to pixels, so at
     * density 2.0 it is 100 px.
     */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private WaterDropListViewHeader mHeaderView;
    private WaterDropListViewFooter mFooterView;
    private IWaterDropListViewListener mListener;
    private Scroller mScroller;
    /**
     * Tells computeScroll whether the running Scroller animation drives the header or the footer.
     */
    private int mScrollBack;
    /**
     * -1 means no gesture is being tracked; onTouchEvent sets it back to -1 on up or cancel.
     */
    private float mLastY = -1;
    private int mPullLoadMoreDelta;

    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mPullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * context.getResources().getDisplayMetrics().density);
        mHeaderView = new WaterDropListViewHeader(context);
        addHeaderView(mHeaderView);
        mFooterView = new WaterDropListViewFooter(context);
        mFooterView.hide();
        addFooterView(mFooterView);
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        mListener = listener;
    }

    /**
     * 打开或关闭上拉加载更多，关闭时隐藏底栏
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(WaterDropListViewFooter.STATE_NORMAL);
        } else {
            mFooterView.hide();
        }
    }

    /**
     * 显示刷新中的下拉头并回调onRefresh
     */
    public void startRefresh() {
        // Ignored while refreshing, so onRefresh fires once until stopRefresh is called.
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderView.setRefreshing(true);
        // Opens a shorter header to the stretch height so the progress bar shows, but leaves a
        // taller header as it is.
        if (mHeaderView.getVisibleHeight() < mHeaderView.getStretchHeight()) {
            mHeaderView.setVisibleHeight(mHeaderView.getStretchHeight());
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setRefreshing(false);
            // With refreshing now false, the reset target is 0, so the header slides shut.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(WaterDropListViewFooter.STATE_NORMAL);
        }
    }

    private void startLoadMore() {
        mPullLoading = true;
        mFooterView.setState(WaterDropListViewFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // The cast drops fractions, so a 1.5 px move divided by 1.8 (0.83) changes nothing;
        // setSelection(0) keeps the list at its top while the header grows.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        setSelection(0);
    }

    /**
     * Springs the header back: to its stretch height while refreshing, else closed.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        int finalHeight = mPullRefreshing ? mHeaderView.getStretchHeight() : 0;
        // Nothing to animate when the header is closed, or when it is refreshing and no taller
        // than the stretch height: at 60 px with a stretch height of 80 px it stays at 60.
        if (height == 0 || (mPullRefreshing && height <= finalHeight)) {
            return;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // Animates y from height by finalHeight - height; computeScroll applies each step to the
        // header.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer grows by adding the upward pull to its bottom margin, and setBottomMargin
        // clamps the result at 0.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterView.setState(height > mPullLoadMoreDelta
                    ? WaterDropListViewFooter.STATE_READY : WaterDropListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no down was seen since the last release, the first event becomes the reference point.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header wins first: at the top of the list, not refreshing, and either
                // already open or pulled down. Pushing up on an open header shrinks it.
                if (!mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Negated so that pulling up, a negative deltaY, grows the footer.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // up or cancel: release what was pulled
                mLastY = -1;
                // startRefresh runs before resetHeaderHeight so the reset sees mPullRefreshing and
                // springs to the stretch height instead of 0.
                if (getFirstVisiblePosition() == 0) {
                    if (!mPullRefreshing && mHeaderView.isReady()) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                // startLoadMore sets the footer to loading before its margin springs back to 0.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && !mPullLoading && mFooterView.isReady()) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passed on, so the list still scrolls and handles clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while the Scroller animation runs; each frame applies the current y to the view
        // that mScrollBack names and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }
}
