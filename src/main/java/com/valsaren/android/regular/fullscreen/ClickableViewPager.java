package com.valsaren.android.regular.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that also reports a tap anywhere on it (a swipe is no tap). */
public class ClickableViewPager extends ViewPager {

    public interface OnViewPagerClickListener {
        void OnViewPagerClicked(ClickableViewPager clickableViewPager);
    }

    private OnViewPagerClickListener listener;
    private final GestureDetector tapDetector;

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.OnViewPagerClicked(ClickableViewPager.this);
                }
                return false;
            }
        });
    }

    public void setOnViewPagerClickListener(OnViewPagerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
