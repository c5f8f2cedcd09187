package com.valsaren.android.base.common.animation;

import android.view.View;

/** Fades a view out, runs a change, and fades it back in. */
public interface SwitchAnimation {
    void setCallback(Runnable callback);

    void setTargetView(View target);

    void start();

    void start(Runnable callback);

    void cancel();
}
