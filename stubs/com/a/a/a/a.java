// Stands in for TextDrawable's ColorGenerator: a fixed list of colours, the same key always
// picking the same one; a holds dark colours, b light (pastel) ones.
package com.a.a.a;

public class a {

    public static final a a = new a(new int[]{0xFFC62828, 0xFFAD1457, 0xFF6A1B9A, 0xFF283593,
            0xFF1565C0, 0xFF00695C, 0xFF2E7D32, 0xFFEF6C00, 0xFF4E342E, 0xFF37474F});
    public static final a b = new a(new int[]{0xFFFFCDD2, 0xFFF8BBD0, 0xFFE1BEE7, 0xFFC5CAE9,
            0xFFBBDEFB, 0xFFB2DFDB, 0xFFC8E6C9, 0xFFFFE0B2, 0xFFD7CCC8, 0xFFCFD8DC});

    private final int[] colors;

    private a(int[] colors) {
        this.colors = colors;
    }

    public int a(Object key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
