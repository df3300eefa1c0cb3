/*
 * Shows the stored groceries in a RecyclerView list and lets the user reorder them by dragging.
 * Row count, stable IDs and row contents are all read from the static GroceryStore, so the adapter
 * keeps no list of its own. A drag move first reorders and saves the store, then tells the view
 * about the move. Each row shows the name, a relative "Purchased …" label, and either a cached
 * picture or a round letter badge.
 */
package com.galrevio.mygroceries;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class GroceryAdapter extends RecyclerView.Adapter implements DraggableItemAdapter {

    private Context context;
    private int thumbnailSize;

    public GroceryAdapter(Context context){
        // Stable IDs come from Grocery.uniqueID, which GroceryStore.load renumbers from 0, so the
        // view can keep track of rows across moves.
        setHasStableIds(true);
        this.context = context;
        // Side of the square letter badge used when a grocery has no image URL.
        thumbnailSize = (int) RandomUtils.dpToPx(50, context);
    }

    /**
     * Picks the coarsest unit that fits, using 7-day weeks and 4-week months. For example, 20 days
     * gives 2 weeks, "2 weeks ago"; 30 days gives 4 weeks and so 1 month, "last month"; 340 days
     * gives 48 weeks and so 12 months, "over a year ago".
     */
    private String getPurchasedLabel(long timePurchased){
        int daysSince = RandomUtils.daysSince(timePurchased);
        String result;
        if (daysSince < 0){
            //Purchased on a real date
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timePurchased);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            result = "Purchased on " + month + "/" + day + "/" + year;
        }
        else if (daysSince == 0)
            result = "Purchased today";
        else if (daysSince == 1)
            result = "Purchased yesterday";
        else if (daysSince > 1 && daysSince < 7)
            result = "Purchased " + daysSince + " days ago";
        else{
            int weeksSince = daysSince / 7;
            if (weeksSince == 1)
                result = "Purchased last week";
            else if (weeksSince > 0 && weeksSince < 4)
                result = "Purchased " + weeksSince + " weeks ago";
            else{
                int monthsSince = weeksSince / 4;
                if (monthsSince == 1)
                    result = "Purchased last month";
                else if(monthsSince > 1 && monthsSince < 12)
                    result = "Purchased " + monthsSince + " months ago";
                else
                    result = "Purchased over a year ago";
            }
        }

        return result;
    }


    @Override
    public int getItemCount() {
        return GroceryStore.getCount();
    }

    @Override
    public long getItemId(int position) {
        return GroceryStore.getGrocery(position).uniqueID;
    }

    public GroceryViewHolder createHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_view_layout, parent, false);

        return new GroceryViewHolder(context, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGrocery((GroceryViewHolder) holder, position);
    }

    public void bindGrocery(GroceryViewHolder holder, int position) {
        Grocery grocery = GroceryStore.getGrocery(position);
        holder.title.setText(grocery.getName());
        // A purchase time of 0 means the item was never bought. The label is cleared in that case
        // because a reused holder may still show an older row's text.
        if (grocery.getTimePurchased() != 0)
            holder.purchased.setText(getPurchasedLabel(grocery.getTimePurchased()));
        else
            holder.purchased.setText(null);

        if (grocery.getImageURL() != null){
            // With NetworkPolicy.OFFLINE, Picasso only reads from its cache and never goes to the
            // network.
            Picasso.with(context).load(grocery.getImageURL())
                    .fit()
                    .centerInside()
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(holder.image);
        }
        else {
            // Relies on the name having at least one character, since its first letter becomes the
            // badge text.
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .width(thumbnailSize)
                    .height(thumbnailSize)
                    .endConfig()
                    .buildRound(grocery.getName().substring(0,1),
                            grocery.getLightDominantColor());

            holder.image.setImageDrawable(drawable);
        }
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
        return canStartDrag((GroceryViewHolder) holder, position, x, y);
    }

    public boolean canStartDrag(GroceryViewHolder holder, int position, int x, int y) {
        // Every row can start a drag from any touch point. When a drag starts is set by the drag
        // manager in GroceryListFragment.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        return getDraggableRange((GroceryViewHolder) holder, position);
    }

    @Override
    public void onMoveItem(int from, int to) {
        // The store is changed before notifyItemMoved, so that getItemId and bindGrocery read the
        // new order when the view asks for it.
        if (from != to) {
            GroceryStore.reorderGrocery(context, from, to);
            notifyItemMoved(from, to);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemDraggableRange getDraggableRange(GroceryViewHolder holder, int position) {
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }


}
