package com.valsaren.android.regular.hud.poi_info.content_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.PoiView;
import com.valsaren.android.regular.hud.poi_info.controllers.data.base.PoiData;

/** A POI info row whose R.id.content_text shows the data's text. */
public abstract class InfoPoiView extends PoiView {

    protected TextView mContentTextView;

    public InfoPoiView(Context context) {
        super(context);
    }

    public InfoPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoPoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InfoPoiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View contentView) {
        mContentTextView = contentView.findViewById(R.id.content_text);
    }

    @Override
    protected void onDataChanged(PoiData data) {
        if (mContentTextView != null && data.getContentText() != null) {
            mContentTextView.setText(data.getContentText());
        }
    }
}
