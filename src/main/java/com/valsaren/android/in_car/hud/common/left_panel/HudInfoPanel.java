package com.valsaren.android.in_car.hud.common.left_panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The in-car HUD's left panel; the tag names the content it shows (none: hidden). */
public class HudInfoPanel extends FrameLayout {

    private String tag = "";

    public HudInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapterFromPoolByTag(String tag) {
        this.tag = tag == null ? "" : tag;
        setVisibility(TextUtils.isEmpty(this.tag) ? GONE : VISIBLE);
    }
}
