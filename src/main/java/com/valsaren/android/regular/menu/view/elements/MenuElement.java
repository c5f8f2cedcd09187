package com.valsaren.android.regular.menu.view.elements;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.base.BaseView;

/** A row of the main menu, made of its own layout. */
public abstract class MenuElement extends BaseView {

    public MenuElement(Context context) {
        super(context);
    }

    public MenuElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuElement(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
