// Stands in for PicassoPalette's callback: receives the Palette of the loaded image.
package com.github.a.b.a;

import android.support.v7.graphics.Palette;

public interface a_2 {
    void a(Palette palette);
}
