package com.valsaren.android.in_car.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of an in-car panel: it makes its layout once and shows its data again on every
 * notifyDataChanged.
 */
public abstract class PageView {

    private View mView;

    public View createView(ViewGroup parent) {
        mView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        onViewCreated(mView);
        onDataChanged(mView);
        return mView;
    }

    protected void onViewCreated(View view) {
    }

    protected void onDataChanged(View view) {
    }

    public abstract int getLayoutId();

    public void notifyDataChanged() {
        if (mView != null) onDataChanged(mView);
    }
}
