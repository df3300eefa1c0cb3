/*
 * Shows groceries as a stack of swipeable cards. Swiping left sends a card to the back of the
 * stack, and swiping right records it as bought now. The stack is filled by an AsyncTask that
 * filters GroceryStore using the activity's excludeDays setting. Two FABs swipe the top card for
 * the user. When the stack runs empty, the cards and FABs fade out and a "finished" view fades in.
 */
package com.galrevio.mygroceries;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GroceryCardFragment extends Fragment {

    private FloatingActionButton leftFab, rightFab;
    private View finishedView;
    private SwipeFlingAdapterView cardStack;
    private CardAdapter cardAdapter;
    /**
     * Set to true when any card leaves the stack, and back to false when the last card is swiped
     * right and the finished view takes over.
     */
    public boolean swiping = false;

    private class LoadGroceriesTask extends AsyncTask<Void, Void, List<Grocery>> {
        @Override
        protected List<Grocery> doInBackground(Void... voids) {
            return loadGroceries(voids);
        }

        /**
         * With fromDaysAgo at -1, every grocery is kept. Otherwise an item is kept if it was never
         * bought, or if daysSince is -1 or at least fromDaysAgo. For example, with fromDaysAgo at
         * 3, an item bought 5 days ago is kept and one bought yesterday is left out.
         */
        protected List<Grocery> loadGroceries(Void... voids) {
            // Read from the hosting activity, so this fragment must be attached to MainActivity.
            int fromDaysAgo = ((MainActivity)getActivity()).excludeDays;
            List<Grocery> groceries = new ArrayList<Grocery>();
            if (GroceryStore.getGroceries() != null) {
                for (Grocery grocery : GroceryStore.getGroceries()) {
                    //On change, make sure this method is synchronized with GroceryStore class's method exportGroceries
                    if (fromDaysAgo == -1)
                        groceries.add(grocery);
                    else{
                        //If grocery was never purchased, it should obviously be in the Groceries
                        if (grocery.getTimePurchased() == 0)
                            groceries.add(grocery);
                        else{
                            int daysSince = RandomUtils.daysSince(grocery.getTimePurchased());
                            if (daysSince >= fromDaysAgo || daysSince == -1)
                                groceries.add(grocery);
                        }
                    }
                }
            }
            return groceries;
        }

        @Override
        protected void onPostExecute(List<Grocery> groceries) {
            showGroceries(groceries);
        }

        /**
         * Runs on the UI thread through onPostExecute. It sets both visibility and alpha, so the
         * views start in the same state the fade animation in onRightCardExit expects.
         */
        protected void showGroceries(List<Grocery> groceries) {
            cardAdapter.setCards(groceries);

            if (groceries.size() == 0) {
                leftFab.setVisibility(View.INVISIBLE);
                leftFab.setAlpha(0.0f);
                rightFab.setVisibility(View.INVISIBLE);
                rightFab.setAlpha(0.0f);

                finishedView.setVisibility(View.VISIBLE);
                finishedView.setAlpha(1.0f);
                cardStack.setVisibility(View.INVISIBLE);
            } else {
                leftFab.setVisibility(View.VISIBLE);
                leftFab.setAlpha(1.0f);
                rightFab.setVisibility(View.VISIBLE);
                rightFab.setAlpha(1.0f);

                finishedView.setVisibility(View.GONE);
                finishedView.setAlpha(0.0f);
                cardStack.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_view, container, false);

        finishedView = rootView.findViewById(R.id.finishedTextView);

        leftFab = (FloatingActionButton) rootView.findViewById(R.id.left_fab);
        leftFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard stops a programmatic swipe when no top card is shown.
                if (cardStack != null && !cardAdapter.isEmpty())
                    cardStack.getTopCardListener().selectLeft();
            }
        });
        rightFab = (FloatingActionButton) rootView.findViewById(R.id.right_fab);
        rightFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardStack != null && !cardAdapter.isEmpty())
                    cardStack.getTopCardListener().selectRight();
            }
        });

        cardStack = (SwipeFlingAdapterView) rootView.findViewById(R.id.swipe_cards);
        cardStack.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // this is the simplest way to delete an object from the Adapter (/AdapterView)
                cardAdapter.removeCard(0);
            }

            @Override
            public void onLeftCardExit(Object item) {
                swiping = true;
                // A left swipe does not remove the grocery. It is appended again, so the stack
                // cycles until every card has been swiped right.
                cardAdapter.addCard((Grocery) item); //Add the card to be at the back of the queue
                ((MainActivity) getActivity()).incrementAdCounter(1);
            }

            @Override
            public void onRightCardExit(Object item) {
                // The Grocery object is found in the store with indexOf, so the card must hold the
                // same object the store holds. The store then saves the list to disk.
                swiping = true;
                //Set the time purchased to be current time, since a card was swipe right
                GroceryStore.setPurchaseTime(getContext(), (Grocery) item, System.currentTimeMillis());

                //When no cards are left to display, switch views
                if (cardAdapter.isEmpty()) {
                    swiping = false;
                    // The animated value goes from 0 to 1 over 500 ms. It is used as the finished
                    // view's alpha and as 1 minus the FABs' alpha. The FABs are only set to GONE
                    // after the fade is done.
                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            finishedView.setAlpha(0.0f);
                            finishedView.setVisibility(View.VISIBLE);
                            cardStack.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            leftFab.setVisibility(View.GONE);
                            rightFab.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    });
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            finishedView.setAlpha((float) animation.getAnimatedValue());
                            leftFab.setAlpha(1-((float) animation.getAnimatedValue()));
                            rightFab.setAlpha(1-((float) animation.getAnimatedValue()));
                        }
                    });
                    valueAnimator.setDuration(500);
                    valueAnimator.start();
                }

                ((MainActivity) getActivity()).incrementAdCounter(1);
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                //Find the top card to work with
                View view = cardStack.getSelectedView();
                if (view != null) {
                    //Show the swipe indicators depending on the progress of the swipe
                    View left = view.findViewById(R.id.item_swipe_right_indicator);
                    View right = view.findViewById(R.id.item_swipe_left_indicator);
                    if (left != null && right != null) {
                        if (scrollProgressPercent > 0.70) {
                            left.setVisibility(View.INVISIBLE);
                            right.setVisibility(View.VISIBLE);
                        }
                        else if (scrollProgressPercent < -0.70) {
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.INVISIBLE);
                        }
                        else { //in the middle
                            left.setVisibility(View.INVISIBLE);
                            right.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                //No need to do nothing here, but this piece of code is obligatory
            }
        });

        cardAdapter = new CardAdapter(getContext());
        cardStack.setAdapter(cardAdapter);

        //Loading groceries in an asynctask
        LoadGroceriesTask loadTask = new LoadGroceriesTask();
        loadTask.execute();

        return rootView;
    }

    /**
     * Adapter for the card stack, backed by the filtered list that LoadGroceriesTask provides.
     * Left swipes grow this list and the removal callback shrinks it. GroceryStore itself is never
     * changed here.
     */
    private class CardAdapter extends BaseAdapter {
        private Context context;
        private List<Grocery> groceries;
        private int cardWidth, cardHeight;

        public CardAdapter(Context context) {
            this.context = context;
            // Both sizes are passed to Picasso and TextDrawable in swapped order, so images are
            // 270dp wide by 200dp tall.
            cardWidth = (int) RandomUtils.dpToPx(200, context);
            cardHeight = (int) RandomUtils.dpToPx(270, context);
        }

        public void removeCard(int pos) {
            if (pos > -1 && pos < groceries.size()) {
                groceries.remove(pos);
                notifyDataSetChanged();
            }
        }

        public void addCard(Grocery item) {
            groceries.add(item);
            notifyDataSetChanged();
        }

        public void setCards(List<Grocery> data) {
            // The list is used as given, not copied, and removeCard and addCard change it later.
            groceries = data;
            notifyDataSetChanged();
        }

        public Grocery getCard(int pos) {
            // Returns null when the list is null or empty. Otherwise pos must be a valid index.
            return (groceries == null || groceries.size() == 0) ? null : groceries.get(pos);
        }

        @Override
        public int getCount() {
            return groceries == null ? 0 : groceries.size();
        }

        @Override
        public Object getItem(int pos) {
            return getCard(pos);
        }

        @Override
        public long getItemId(int pos) {
            // IDs are positions, so they change whenever a card moves to the back.
            return pos;
        }

        @Override
        public View getView(int pos, View v, ViewGroup viewGroup) {
            Grocery grocery = getCard(pos);

            CardHolder holder;
            if (v == null) {
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.card_layout, viewGroup, false);
            }
            // A recycled view still gets a fresh holder. Every child view is looked up again on
            // each call.
            holder = new CardHolder();
            v.setTag(holder);

            holder.image = (ImageView) v.findViewById(R.id.image_view);

            if (grocery.getImageURL() != null){
                Picasso.with(context).load(grocery.getImageURL())
                        .resize(cardHeight, cardWidth)
                        .centerCrop()
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(holder.image);
            }
            else{
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .width(cardHeight)
                        .height(cardWidth)
                        .endConfig()
                        .buildRect(grocery.getName().substring(0,1),
                                grocery.getLightDominantColor());

                holder.image.setImageDrawable(drawable);
            }

            // A dominant color of -1 leaves the layout's default background in place.
            if (grocery.getLightDominantColor() != -1) {
                v.findViewById(R.id.root).setBackgroundColor(grocery.getLightDominantColor());
            }
            if (grocery.getDominantColor() != -1){
                holder.image.setBackgroundColor(grocery.getDominantColor());
            }

            holder.title = (TextView) v.findViewById(R.id.title_text_view);
            holder.title.setText(grocery.getName());
            // The quantity line is filled in only when the quantity is neither null nor empty.
            if (grocery.getQuantity() != null && !grocery.getQuantity().equals("")) {
                holder.quantity = (TextView) v.findViewById(R.id.quantity_text_view);
                holder.quantity.setText("Quantity: " + grocery.getQuantity());
            }
            holder.notes = (TextView) v.findViewById(R.id.notes_text_view);
            holder.notes.setText(grocery.getNotes());

            return v;
        }

    }

    /**
     * Holds the card's child views. It is stored as the view's tag.
     */
    private static class CardHolder {
        TextView title, quantity, notes;
        ImageView image;
    }

}
