/*
 * Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (1.0.x names; no registry serves
 * it): wraps one content view. Pulling down while the content is at its top shows a header and,
 * past the header's height, refreshes; pulling up at its end loads more. finishRefresh and
 * finishLoadmore close them again.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private float downY;
    /** > 0 pulls the content down, < 0 pulls it up */
    private int offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = newBar(context, "下拉刷新");
        footer = newBar(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    /**
     * Header and footer are plain text bars 60dp high that cannot be replaced, unlike the library,
     * which lets the app set its own header and footer views through setRefreshHeader and
     * setRefreshFooter.
     */
    private TextView newBar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setText(text);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                header.setText("下拉刷新");
                moveTo(0);
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                footer.setText("上拉加载更多");
                moveTo(0);
            }
        }, delayed);
    }

    /** The view from the layout file: the last child, after header and footer. */
    private View content() {
        return getChildCount() > 2 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * Each offset change takes effect in one step through a new layout pass, so after a release or
     * a finish call the content jumps back, where the library animates the header or footer back
     * into place.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = content.getMeasuredHeight();
            }
        }
        int barWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barHeightSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        header.measure(barWidthSpec, barHeightSpec);
        footer.measure(barWidthSpec, barHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, offset, content.getMeasuredWidth(), offset + content.getMeasuredHeight());
        }
        header.layout(0, offset - barHeight, width, offset);
        footer.layout(0, height + offset, width, height + offset + barHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content() == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = pulls(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging;
    }

    /** Whether a move of dy pulls the header (content at its top) or the footer (at its end). */
    private boolean pulls(float dy) {
        View content = content();
        return (dy > touchSlop && !content.canScrollVertically(-1) && onRefreshListener != null)
                || (dy < -touchSlop && !content.canScrollVertically(1) && onLoadmoreListener != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content() == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = pulls(ev.getY() - downY);
                }
                if (dragging) {
                    // the content follows the finger at half its speed
                    int newOffset = (int) ((ev.getY() - downY) / 2);
                    if (onRefreshListener == null) {
                        newOffset = Math.min(newOffset, 0);
                    }
                    if (onLoadmoreListener == null) {
                        newOffset = Math.max(newOffset, 0);
                    }
                    newOffset = Math.max(-barHeight, Math.min(newOffset, 2 * barHeight));
                    header.setText(newOffset >= barHeight ? "释放立即刷新" : "下拉刷新");
                    moveTo(newOffset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (offset >= barHeight && onRefreshListener != null) {
            refreshing = true;
            header.setText("正在刷新...");
            moveTo(barHeight);
            onRefreshListener.onRefresh(this);
        } else if (offset <= -barHeight && onLoadmoreListener != null) {
            loading = true;
            footer.setText("正在加载...");
            moveTo(-barHeight);
            onLoadmoreListener.onLoadmore(this);
        } else {
            moveTo(0);
        }
    }
}
