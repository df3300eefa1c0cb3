// Stands in for BottomBar's listener: onTabSelected when a tab is selected, onTabReSelected when
// the selected tab is tapped again.
package com.roughike.bottombar;

public interface OnTabClickListener {
    void onTabSelected(int position);

    void onTabReSelected(int position);
}
