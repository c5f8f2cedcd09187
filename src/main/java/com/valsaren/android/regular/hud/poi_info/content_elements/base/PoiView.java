package com.valsaren.android.regular.hud.poi_info.content_elements.base;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;

/**
 * A part of the POI info panel. After its layout is made it reads its attributes
 * (onPreInitAttrs, initAttrs, onPostInitAttrs); setData hands it the POI's data. Its group layout
 * hears of each change of its visibility, and of its current one when it joins.
 */
public abstract class PoiView extends BaseView {

    private PoiLayout mParentLayout;

    public PoiView(Context context) {
        super(context);
        init(null);
    }

    public PoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PoiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setUseDefaultSize(true);
        onPreInitAttrs();
        initAttrs(attrs);
        onPostInitAttrs();
    }

    public void onPreInitAttrs() {
    }

    public void onPostInitAttrs() {
    }

    /** With the default size the view is at least one info row high. */
    public void setUseDefaultSize(boolean useDefaultSize) {
        setMinimumHeight(useDefaultSize ? getResources().getDimensionPixelSize(R.dimen.poi_item_info_bar_height) : 0);
    }

    public void setData(PoiData data) {
        onDataChanged(data);
    }

    protected void onDataChanged(PoiData data) {
    }

    public void setParentLayout(PoiLayout parentLayout) {
        if (mParentLayout != null) mParentLayout.onViewVisibilityChanged(this, getVisibility(), GONE);
        mParentLayout = parentLayout;
        if (parentLayout != null) parentLayout.onViewVisibilityChanged(this, GONE, getVisibility());
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (mParentLayout != null) mParentLayout.onViewVisibilityChanged(this, oldVisibility, visibility);
    }
}
