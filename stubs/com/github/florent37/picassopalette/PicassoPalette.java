// Stands in for PicassoPalette: once Picasso has put the image into the view, makes a Palette
// from the view's bitmap and hands it to the callback.
package com.github.florent37.picassopalette;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

public class PicassoPalette {

    private final ImageView view;

    private PicassoPalette(ImageView view) {
        this.view = view;
    }

    /**
     * The url is ignored here, though PicassoPalette keeps it to cache palettes per image.
     */
    public static PicassoPalette with(String url, ImageView view) {
        return new PicassoPalette(view);
    }

    public Callback intoCallBack(final BitmapPalette.CallBack callback) {
        return new Callback() {
            @Override
            public void onSuccess() {
                Drawable drawable = view.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    callback.onPaletteLoaded(Palette.from(((BitmapDrawable) drawable).getBitmap()).generate());
                }
            }

            @Override
            public void onError() {
            }
        };
    }
}
