// Stands in for PicassoPalette's callback: receives the Palette of the loaded image.
package com.github.a.b;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteLoaded(Palette palette);
}
