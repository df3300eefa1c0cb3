// Stands in for BottomBar's tab: an icon and a title.
package com.roughike.bottombar;

public class BottomBarTab {

    final int iconResId;
    final String title;

    public BottomBarTab(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }
}
