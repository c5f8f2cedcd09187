package com.valsaren.android.base.common;

import com.valsaren.android.UIMode;

/**
 * Holds the UI mode the screens are built for (set from the developer settings).
 */
public class UiModeManager {

    private static final UiModeManager instance = new UiModeManager();

    private UIMode uiMode = UIMode.Regular;

    public static UiModeManager getInstance() {
        return instance;
    }

    public UIMode getUiMode() {
        return uiMode;
    }

    public void setUiMode(UIMode uiMode) {
        this.uiMode = uiMode;
    }
}
