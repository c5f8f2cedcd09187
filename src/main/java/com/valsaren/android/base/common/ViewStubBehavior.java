/*
 * Defers inflating a ViewStub until its view is first needed. onCreateView keeps the stub, while
 * getView, show or inflate replace it with the inflated view once and then hand it to onInitView
 * for subclass setup. onDestroyView drops both references.
 */
package com.valsaren.android.base.common;

import android.view.View;
import android.view.ViewStub;

public abstract class ViewStubBehavior implements ViewBehavior {

    private ViewStub stubView;

    private View view;

    @Override
    public void onCreateView(View view) {
        // The view passed in must be a ViewStub, or the cast throws ClassCastException.
        stubView = (ViewStub) view;
    }

    @Override
    public void onDestroyView() {
        stubView = null;
        view = null;
    }

    protected final void inflate() {
        if (stubView != null) {
            view = stubView.inflate();
            // A ViewStub can be inflated only once, so the reference is cleared and later calls
            // skip inflation.
            stubView = null;
            onInitView(view);
        }
    }

    protected abstract void onInitView(View view);

    @Override
    public View getView() {
        // Can still return null before onCreateView or after onDestroyView, since inflate does
        // nothing without a stub.
        if (view == null) {
            inflate();
        }
        return view;
    }

    public void show() {
        if (view == null) {
            inflate();
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Nothing to hide until the stub has been inflated
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
