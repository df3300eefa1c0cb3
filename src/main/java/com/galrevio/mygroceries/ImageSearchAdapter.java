/*
 * Shows a grid or list of image URLs with Picasso and, when the user taps one, returns that URL as
 * the hosting activity's result and finishes the activity. The URL list arrives later through
 * setImageUrls, and until then the adapter reports no rows. onCreateViewHolder inflates a row
 * through createImageViewHolder, and onBindViewHolder hands off to bindImage, which both starts
 * the download and sets up the tap handler.
 */
package com.galrevio.mygroceries;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

class ImageSearchAdapter extends RecyclerView.Adapter<ImageSearchAdapter.ImageViewHolder> {
    private Activity activity;
    private List<String> imageUrls;

    ImageSearchAdapter (Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list means setImageUrls has not run yet, so the adapter reports zero rows instead
        // of failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public ImageSearchAdapter.ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_search_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageSearchAdapter.ImageViewHolder holder, int position) {
        bindImage(holder, position);
    }

    public void bindImage(final ImageSearchAdapter.ImageViewHolder holder, int position) {
        if (imageUrls == null) return;

        // Width 0 with height 350 scales the image to 350 px tall and keeps its aspect ratio, and
        // onlyScaleDown leaves smaller images at their own size. The two network policies neither
        // read from nor write to the disk cache, so each bind fetches from the network.
        Picasso.with(activity)
                .load(imageUrls.get(position))
                .resize(0, 350)
                .onlyScaleDown()
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .into(holder.imageView);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return the chosen image URL to the caller
                Intent returnIntent = new Intent(imageUrls.get(holder.getAdapterPosition()));
                // The URL is carried as the Intent's action string. getAdapterPosition() is read
                // at tap time because the holder may have been rebound to another row after
                // bindImage captured position.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        });
    }

    void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        // notifyDataSetChanged rebinds every row, because the whole list reference is swapped and
        // no finer change is known.
        notifyDataSetChanged();
    }

    @Override
    public ImageSearchAdapter.ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return  createImageViewHolder(viewGroup,viewType);
    }
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView imageView;

        ImageViewHolder (View itemView)
        {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            imageView = (ImageView)itemView.findViewById(R.id.image_view);
        }
    }
}
