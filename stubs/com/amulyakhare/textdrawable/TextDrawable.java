// Stands in for TextDrawable: a rect or round tile of one colour with a white, bold letter in the
// centre, sized by its builder.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Shape shape, String text, int color, int width, int height) {
        super(shape);
        this.text = text;
        getPaint().setColor(color);
        setIntrinsicWidth(width);
        setIntrinsicHeight(height);
        textPaint.setColor(Color.WHITE);
        // Always bold here; in TextDrawable the letter is bold only after the builder's bold()
        // call.
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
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

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(new RectShape(), text, color, width, height);
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(new OvalShape(), text, color, width, height);
        }
    }
}
