/*
 * Stand-in for com.scwang.smartrefresh.layout (1.0.x names; no registry serves it): what a
 * refresh listener may do with the layout that called it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * Closes the refresh header after delayed milliseconds.
     */
    void finishRefresh(int delayed);

    /**
     * Closes the load-more footer after delayed milliseconds.
     */
    void finishLoadmore(int delayed);
}
