package com.rentanex.android.navmiiviews.views.in_car.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.views.base.BaseView;

/**
 * A row of the in-car settings list: its layout's R.id.title shows the preference's title; a row
 * with a hint shows the value's text under it.
 */
public abstract class PreferenceView extends BaseView {

    public PreferenceView(Context context) {
        super(context);
    }

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreferenceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Clears what an earlier preference showed in this row. */
    public void reset() {
        setTitle(null);
        setHint(null);
    }

    public void setTitle(String title) {
        ViewUtils.setViewText((TextView) findViewById(R.id.title), title);
    }

    public void setHint(String hint) {
    }

    public boolean hasHint() {
        return false;
    }
}
