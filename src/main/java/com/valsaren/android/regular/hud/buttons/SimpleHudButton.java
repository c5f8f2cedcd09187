package com.valsaren.android.regular.hud.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.hud_button.HudButton;

/** A plain HUD button with an icon. */
public class SimpleHudButton extends HudButton {

    public SimpleHudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
