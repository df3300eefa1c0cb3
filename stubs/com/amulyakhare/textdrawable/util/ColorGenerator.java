// Stands in for TextDrawable's ColorGenerator: a fixed list of colours, the same key always
// picking the same one; DARK holds dark colours, LIGHT light (pastel) ones.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {

    public static final ColorGenerator DARK = new ColorGenerator(new int[]{0xFFC62828, 0xFFAD1457,
            0xFF6A1B9A, 0xFF283593, 0xFF1565C0, 0xFF00695C, 0xFF2E7D32, 0xFFEF6C00, 0xFF4E342E,
            0xFF37474F});
    public static final ColorGenerator LIGHT = new ColorGenerator(new int[]{0xFFFFCDD2, 0xFFF8BBD0,
            0xFFE1BEE7, 0xFFC5CAE9, 0xFFBBDEFB, 0xFFB2DFDB, 0xFFC8E6C9, 0xFFFFE0B2, 0xFFD7CCC8,
            0xFFCFD8DC});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
