package com.rentanex.android.navmiiviews.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

/**
 * A view made of its own layout: the constructor inflates getLayoutId() into this view and hands
 * the root to onCreateView. Subclasses read their attributes themselves (initAttrs) after super().
 */
public abstract class BaseView extends FrameLayout {

    private static final long SHOW_HIDE_DURATION = 200;

    public BaseView(Context context) {
        super(context);
        initView(getLayoutId());
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(getLayoutId());
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(getLayoutId());
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(getLayoutId());
    }

    protected void initView(@LayoutRes int layoutId) {
        if (layoutId != 0) {
            initView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
        }
    }

    protected void initView(View root) {
        addView(root);
        onCreateView(root);
    }

    protected void initAttrs(AttributeSet attrs) {
    }

    /** Fades the view in. */
    public void show() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        animate().alpha(1f).setDuration(SHOW_HIDE_DURATION);
    }

    /** Fades the view out, then takes it away. */
    public void hide() {
        animate().cancel();
        if (getVisibility() != VISIBLE) return;
        animate().alpha(0f).setDuration(SHOW_HIDE_DURATION).withEndAction(() -> {
            setVisibility(GONE);
            setAlpha(1f);
        });
    }

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void onCreateView(View root);
}
