/*
 * A radio preference whose value is a color string, shown in the list as an icon of a filled
 * circle in that color. The constructor parses the value once into mValue. onBindView then sets a
 * bitmap as the icon of the item view; the bitmap is drawn on first use and cached, so the circle
 * keeps the color parsed at construction.
 */
package com.valsaren.android.in_car.preferences.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.RadioPreference;
import com.rentanex.android.navmiiviews.views.in_car.preferences.ItemPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

public class ColorRadioPreference extends RadioPreference {

    private Bitmap mBitmap;
    private int mValue;

    public ColorRadioPreference(String key, String defaultValue) {
        super(key, defaultValue);
        // getValue must return a string that Color.parseColor accepts, such as "#FF0000", or
        // construction throws IllegalArgumentException.
        mValue = Color.parseColor(getValue());
    }

    @Override
    protected void onBindView(PreferenceView view) {
        // The view must be an ItemPreferenceView, or the cast throws ClassCastException.
        super.onBindView(view);
        ((ItemPreferenceView) view).setIcon(getBitmap(view.getContext()));
    }

    private Bitmap getBitmap(Context context) {
        // The bitmap is drawn once, so the density of the first context passed decides its pixel
        // size.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(dpToPx(50, context), dpToPx(50, context), Bitmap.Config.ARGB_8888);
            mBitmap = mBitmap.copy(mBitmap.getConfig(), true);
            Canvas canvas = new Canvas(mBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(mValue);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(4.5f);
            paint.setStrokeWidth(4.5f);
            // The circle sits in the middle of a 50 dp square with a 20 dp radius, leaving a 5 dp
            // margin. At densityDpi 160 that is center (25, 25) and radius 20 in a 50 x 50 px
            // bitmap.
            canvas.drawCircle(dpToPx(25, context), dpToPx(25, context), dpToPx(20, context), paint);
        }
        return mBitmap;
    }

    public int dpToPx(int dp, Context context) {
        // Scales by densityDpi / 160. For example, densityDpi 240 gives 50 * 1.5 = 75 px.
        return Math.round(dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
