// Stands in for BottomBar's listener: a(position) when a tab is selected, b(position) when the
// selected tab is tapped again.
package com.roughike.bottombar;

public interface OnTabClickListener {
    void a(int position);

    void b(int position);
}
