// Stands in for PicassoPalette's BitmapPalette: holds the callback that receives the Palette of the
// loaded image.
package com.github.florent37.picassopalette;

import android.support.v7.graphics.Palette;

public class BitmapPalette {

    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }
}
