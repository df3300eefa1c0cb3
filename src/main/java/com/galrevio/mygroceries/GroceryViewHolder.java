/*
 * Holds one list row's title, purchased label and image, each found once by id, and makes a tap on
 * the row open that grocery in GroceryViewActivity for a result with request code 0.
 */
package com.galrevio.mygroceries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * One row of the list. A tap opens the grocery, through the activity like the list's fab, so the
 * result refreshes the list.
 */
public class GroceryViewHolder extends AbstractDraggableItemViewHolder {
    public TextView title;
    public TextView purchased;
    public ImageView image;

    public GroceryViewHolder(final Context context, View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        purchased = (TextView) itemView.findViewById(R.id.purchased);
        image = (ImageView) itemView.findViewById(R.id.image);
        // The position is read when the row is tapped, not when it is bound, so a row moved by
        // dragging sends its current index; the cast requires the holder to be built with an
        // activity context.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, GroceryViewActivity.class)
                        .putExtra("index", getAdapterPosition()), 0);
            }
        });
    }
}
