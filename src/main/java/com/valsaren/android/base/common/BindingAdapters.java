package com.valsaren.android.base.common;

import android.view.View;

/** Setters the binding classes call for values that are not plain view properties. */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    public static void setLayoutVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
