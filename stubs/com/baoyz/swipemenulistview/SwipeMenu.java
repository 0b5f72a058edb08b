/*
 * Stand-in for com.baoyz.swipemenulistview (no registry serves it): the buttons a row shows when
 * it is swiped to the left.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
