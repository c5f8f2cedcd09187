package com.valsaren.android.regular.common.waiting_button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button that, with auto-click on, clicks itself after a wait unless the user acts first. */
public class WaitingButton extends Button {

    private static final long WAIT_MS = 10000;

    private final Runnable autoClick = this::performClick;

    public WaitingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoClick(boolean autoClick) {
        removeCallbacks(this.autoClick);
        if (autoClick) {
            postDelayed(this.autoClick, WAIT_MS);
        }
    }

    @Override
    public boolean performClick() {
        removeCallbacks(autoClick);
        return super.performClick();
    }
}
