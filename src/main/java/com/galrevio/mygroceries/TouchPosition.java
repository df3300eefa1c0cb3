package com.galrevio.mygroceries;

//The position the user last touched/released on, saved from the list and from the FAB
public class TouchPosition {
    /**
     * Pixel coordinates of the last release, set only on Lollipop and later; 0,0 until then.
     */
    public static int x = 0, y = 0;
}
