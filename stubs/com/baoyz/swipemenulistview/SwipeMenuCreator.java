/*
 * Stand-in for com.baoyz.swipemenulistview (no registry serves it): fills the swipe menu of a row.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
