package com.valsaren.android.base.common;

import android.view.View;

/** A part of a screen bound to one view for the life of that view. */
public interface ViewBehavior {
    void onCreateView(View view);

    void onDestroyView();

    View getView();
}
