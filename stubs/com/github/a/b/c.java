// Stands in for PicassoPalette: once Picasso has put the image into the view, makes a Palette
// from the view's bitmap and hands it to the callback.
package com.github.a.b;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

public class c {

    private final ImageView view;

    private c(ImageView view) {
        this.view = view;
    }

    public static c a(String url, ImageView view) {
        return new c(view);
    }

    public Callback b(final com.github.a.b.a.a_2 callback) {
        return new Callback() {
            @Override
            public void onSuccess() {
                Drawable drawable = view.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    callback.a(Palette.from(((BitmapDrawable) drawable).getBitmap()).generate());
                }
            }

            @Override
            public void onError() {
            }
        };
    }
}
