// Stands in for TextDrawable: a rect or round tile of one colour with a white, bold letter in the
// centre, sized by its builder.
package com.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

public class a_2 extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private a_2(Shape shape, String text, int color, int width, int height) {
        super(shape);
        this.text = text;
        getPaint().setColor(color);
        setIntrinsicWidth(width);
        setIntrinsicHeight(height);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder a() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;

        public Builder a() {
            return this;
        }

        public Builder a(int width) {
            this.width = width;
            return this;
        }

        public Builder b(int height) {
            this.height = height;
            return this;
        }

        public Builder b() {
            return this;
        }

        public a_2 a(String text, int color) {
            return new a_2(new RectShape(), text, color, width, height);
        }

        public a_2 b(String text, int color) {
            return new a_2(new OvalShape(), text, color, width, height);
        }
    }
}
