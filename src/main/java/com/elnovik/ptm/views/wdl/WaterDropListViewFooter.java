/*
 * Shows the bottom strip of WaterDropListView. setState swaps a hint text for a progress view. The
 * list grows and shrinks the strip through the bottom margin of the inner content view, and show
 * and hide also act on that content view.
 */
package com.elnovik.ptm.views.wdl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnovik.ptm.views.R;

/**
 * WaterDropListView的上拉加载底栏：提示文字，加载时显示进度
 */
public class WaterDropListViewFooter extends LinearLayout {

    /**
     * Package-private, so the list in this package can pass them to setState.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final View content;
    private final View progressLayout;
    private final TextView hintView;
    private int state = STATE_NORMAL;

    public WaterDropListViewFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.waterdroplistview_footer, this, true);
        content = findViewById(R.id.waterdroplistview_footer_content);
        progressLayout = findViewById(R.id.progresslayout);
        hintView = (TextView) findViewById(R.id.waterdroplistview_footer_hint_textview);
    }

    public void setState(int state) {
        this.state = state;
        if (state == STATE_LOADING) {
            hintView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            // NORMAL and any unknown value both show the normal hint; only READY shows the ready
            // text.
            hintView.setText(state == STATE_READY ? R.string.listfooterview_ready : R.string.listfooterview_normal);
        }
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int height) {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        // Negative heights clamp to 0, so dragging down on a closed footer leaves it at 0.
        lp.bottomMargin = Math.max(0, height);
        content.setLayoutParams(lp);
    }

    public void hide() {
        // Hiding the content rather than this layout keeps the footer attached to the list while
        // its content takes no space.
        content.setVisibility(View.GONE);
    }

    public void show() {
        content.setVisibility(View.VISIBLE);
    }
}
