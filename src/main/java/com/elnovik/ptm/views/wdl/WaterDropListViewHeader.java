/*
 * Shows the pull-down header of WaterDropListView. The list drives it through setVisibleHeight,
 * which sets the content's layout height. Unless refreshing, that call also moves the state among
 * normal, stretch and ready and passes the water drop a stretch fraction. setRefreshing(true) pins
 * the state at refreshing and swaps the drop for a progress bar; setRefreshing(false) brings the
 * drop back and recomputes the state from the current height.
 */
package com.elnovik.ptm.views.wdl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elnovik.ptm.views.R;

/**
 * WaterDropListView的下拉头：随下拉的高度拉长水滴，刷新时显示进度条
 */
public class WaterDropListViewHeader extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_STRETCH = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_REFRESHING = 3;

    private static final int STRETCH_HEIGHT_DP = 40;
    private static final int READY_HEIGHT_DP = 100;

    private final View content;
    private final WaterDropView waterDropView;
    private final View progressBar;
    private final int stretchHeight;
    private final int readyHeight;
    private int state = STATE_NORMAL;

    public WaterDropListViewHeader(Context context) {
        super(context);
        content = LayoutInflater.from(context).inflate(R.layout.waterdroplistview_header, this, false);
        // The content starts at height 0, so the header stays collapsed until pulled.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        waterDropView = (WaterDropView) content.findViewById(R.id.waterdroplist_waterdrop);
        progressBar = content.findViewById(R.id.waterdroplist_header_progressbar);
        float density = context.getResources().getDisplayMetrics().density;
        stretchHeight = (int) (STRETCH_HEIGHT_DP * density);
        // At density 2.0 the stretch height is 80 px and the ready height 200 px.
        readyHeight = (int) (READY_HEIGHT_DP * density);
    }

    /**
     * Height the header keeps while refreshing, and from which the drop starts to stretch.
     */
    public int getStretchHeight() {
        return stretchHeight;
    }

    public int getVisibleHeight() {
        return content.getLayoutParams().height;
    }

    /**
     * Sets the shown height; unless refreshing, the height decides the state: below the stretch
     * height normal, up to the ready height stretching, beyond it ready to refresh.
     */
    public void setVisibleHeight(int height) {
        // Pushing up can give negative heights; they clamp to 0.
        height = Math.max(0, height);
        content.getLayoutParams().height = height;
        content.requestLayout();
        // While refreshing, the height still changes but the state stays REFRESHING, so isReady
        // returns false throughout.
        if (state != STATE_REFRESHING) {
            updateState(height);
        }
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            state = STATE_REFRESHING;
            waterDropView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            waterDropView.setVisibility(View.VISIBLE);
            updateState(getVisibleHeight());
        }
    }

    private void updateState(int height) {
        if (height < stretchHeight) {
            state = STATE_NORMAL;
            waterDropView.updateCompleteState(0);
        } else if (height < readyHeight) {
            state = STATE_STRETCH;
            // The fraction runs from 0 at the stretch height to just under 1 at the ready height:
            // with 80 and 200 px, a height of 140 gives 60 / 120 = 0.5.
            waterDropView.updateCompleteState((float) (height - stretchHeight) / (readyHeight - stretchHeight));
        } else {
            state = STATE_READY;
            waterDropView.updateCompleteState(1);
        }
    }
}
