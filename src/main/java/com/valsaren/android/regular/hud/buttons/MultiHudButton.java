package com.valsaren.android.regular.hud.buttons;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanex.android.navmiiviews.views.hud_button.HudButton;

/** A HUD button whose icon follows the HUD mode (the mode is the level of its level-list icon). */
public class MultiHudButton extends HudButton {

    public MultiHudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonMode(int buttonMode) {
        setImageLevel(buttonMode);
    }
}
