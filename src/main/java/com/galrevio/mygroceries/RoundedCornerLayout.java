/*
 * A FrameLayout that clips its whole drawing, children included, to corners of 10 dp radius.
 * draw() renders the view into an offscreen ARGB bitmap, then draws an alpha mask over it with a
 * CLEAR paint, which erases the four corner areas. It then copies the result to the real canvas.
 * The mask is cached and rebuilt only when the canvas size changes, and the offscreen bitmap is
 * made anew on each draw.
 */
package com.galrevio.mygroceries;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class RoundedCornerLayout extends FrameLayout {
    private float cornerRadius;
    private Paint bitmapPaint;
    private Paint clearPaint;
    private Bitmap maskBitmap;

    public RoundedCornerLayout(Context context) {
        super(context);
        initLayout(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs, 0);

    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context, attrs, defStyle);
    }

    private Bitmap createMask(int width, int height) {
        // ALPHA_8 stores only alpha, which is all the CLEAR paint reads from the mask.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);

        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);

        // The whole mask is first filled opaque, and then the rounded rectangle is cleared out of
        // it. Only the corner areas stay opaque, so only they are erased from the content.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);

        return mask;
    }

    private void initLayout(Context context, AttributeSet attrs, int defStyle) {
        // The radius is converted from 10 dp to pixels. For example, at density 3.0 it becomes 30
        // px.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Without this the framework would skip this ViewGroup's own draw(), and the rounding
        // would never run.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);

        // Rebuild the mask when the canvas size changes
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }
        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, clearPaint);
        // The drawing is copied to the real canvas only after the corners were erased offscreen,
        // so the corners show what lies behind the view.
        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
    }
}
