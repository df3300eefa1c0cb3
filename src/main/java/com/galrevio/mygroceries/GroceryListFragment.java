/*
 * Hosts the draggable grocery list and the add button. A drag-and-drop manager wraps
 * GroceryAdapter so that a long press starts a reorder. On Lollipop and later, the spot where a
 * touch on the list or the FAB is released is saved in TouchPosition. Returning from another
 * activity reloads the list and the empty-state view from GroceryStore.
 */
package com.galrevio.mygroceries;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.melnykov.fab.FloatingActionButton;

public class GroceryListFragment extends Fragment {

    private RecyclerViewDragDropManager dragDropManager;
    private RecyclerView.Adapter adapter;
    private View emptyView;

    /**
     * Uses the store's count, not the adapter's, so it can be called after any change to the
     * store.
     */
    private void updateEmptyView() {
        if (GroceryStore.getCount() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for any request or result code, since the started activity may have changed
        // GroceryStore.
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);

        dragDropManager = new RecyclerViewDragDropManager();
        // Drags start on a long press only and not on plain movement, so scrolling the list still
        // works.
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnLongPress(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The RecyclerView must get the wrapped adapter, not GroceryAdapter itself, for the
        // manager to handle drag events.
        adapter = dragDropManager.createWrappedAdapter(new GroceryAdapter(getActivity()));

        mRecyclerView.setAdapter(adapter);
        dragDropManager.attachRecyclerView(mRecyclerView);

        final FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.attachToRecyclerView(mRecyclerView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the activity with request code 0. An index of -1 is passed to
                // GroceryViewActivity in place of an existing row.
                getActivity().startActivityForResult(new Intent(getActivity(), GroceryViewActivity.class)
                        .putExtra("index", -1),
                        0);
            }
        });

        emptyView = rootView.findViewById(R.id.emptyView);
        updateEmptyView();

        //When user touches an item, it sets TouchPosition.
        //By touching the fab and then releasing (no click needed!), it saves the fab position too
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    if(e.getAction() == MotionEvent.ACTION_UP){
                        TouchPosition.x = (int)e.getX();
                        //shifted down by 72dp
                        TouchPosition.y = (int)(e.getY() + RandomUtils.dpToPx(72, getContext()));
                    }
                    // Returning false lets the event pass on, so row taps and drags still work.
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }
            });

            fab.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        TouchPosition.x = fab.getLeft() + fab.getWidth()/2;
                        // Saves the FAB's center, moved down by 70dp. Returning false leaves the
                        // click listener free to fire.
                        TouchPosition.y = (int)(fab.getTop() + fab.getHeight()/2 + RandomUtils.dpToPx(70, getContext()));
                    }
                    return false;
                }
            });
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The drag manager holds the RecyclerView, so it is released before the view hierarchy is
        // torn down.
        dragDropManager.release();
        super.onDestroyView();
    }
}
