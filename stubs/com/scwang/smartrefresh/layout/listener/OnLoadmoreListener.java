/*
 * Stand-in for com.scwang.smartrefresh.layout (1.0.x names; no registry serves it).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
