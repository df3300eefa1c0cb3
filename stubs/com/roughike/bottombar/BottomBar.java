// Stands in for BottomBar: a row of tabs put below a content view; a tap or selectTabAtPosition
// selects a tab and tells the listener.
package com.roughike.bottombar;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBar extends LinearLayout {

    private static final String STATE_POSITION = "BottomBar.position";

    private int currentPosition;
    private OnTabClickListener listener;

    private BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public static BottomBar attach(View view, Bundle savedInstanceState) {
        BottomBar bar = new BottomBar(view.getContext());
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeView(view);

        LinearLayout column = new LinearLayout(view.getContext());
        column.setOrientation(VERTICAL);
        column.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        column.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        parent.addView(column, index, params);

        if (savedInstanceState != null) {
            bar.currentPosition = savedInstanceState.getInt(STATE_POSITION, 0);
        }
        return bar;
    }

    // a() and b(): the real options only change how the bar looks; the stand-in keeps one look.
    public void a() {
    }

    public void b() {
    }

    public void setItems(BottomBarTab... tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i].title);
            tab.setGravity(Gravity.CENTER);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, tabs[i].iconResId, 0, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position, true);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        markSelected();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
        // A null listener throws here, where BottomBar only stores it.
        listener.onTabSelected(currentPosition);
    }

    /**
     * The animate flag is ignored, so a selection never animates, unlike BottomBar, which animates
     * the change when animate is true.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        if (position != currentPosition) {
            currentPosition = position;
            markSelected();
            if (listener != null) {
                listener.onTabSelected(position);
            }
        } else if (listener != null) {
            listener.onTabReSelected(position);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, currentPosition);
    }

    private void markSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == currentPosition);
            getChildAt(i).setAlpha(i == currentPosition ? 1f : 0.5f);
        }
    }
}
