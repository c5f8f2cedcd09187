package com.valsaren.android.regular.fullscreen.dialogs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A blurred, darkened picture of a view as it looks now: the view is drawn at 1/SCALE of its size
 * and stretched back with filtering.
 */
public class BlurDrawable extends Drawable {

    private static final int SCALE = 8;
    private static final int DIM = Color.argb(140, 0, 0, 0);

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurDrawable(View source) {
        bitmap = Bitmap.createBitmap(Math.max(1, source.getWidth() / SCALE), Math.max(1, source.getHeight() / SCALE),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / SCALE, 1f / SCALE);
        source.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawBitmap(bitmap, null, bounds, paint);
        canvas.drawColor(DIM);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
