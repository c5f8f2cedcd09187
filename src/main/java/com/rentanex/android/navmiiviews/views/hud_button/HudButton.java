package com.rentanex.android.navmiiviews.views.hud_button;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * A HUD button: it plays a press animation (by default it shrinks itself) and reports touch down,
 * up and cancel to its listeners with its id.
 */
public class HudButton extends ImageButton {

    private static final long ANIMATION_DURATION_ACTION_DOWN = 100;
    private static final long ANIMATION_DURATION_ACTION_UP = 150;
    private static final float MULTIPLIER_SIZE_ACTION_DOWN = 0.9f;

    private OnTouchDownListener onTouchDownListener;
    private OnTouchUpListener onTouchUpListener;
    private OnTouchCancelListener onTouchCancelListener;
    private ObjectAnimator animationTouchDown;
    private ObjectAnimator animationTouchUp;

    public HudButton(Context context) {
        super(context);
    }

    public HudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HudButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                play(animationTouchDown != null ? animationTouchDown : scale(MULTIPLIER_SIZE_ACTION_DOWN, ANIMATION_DURATION_ACTION_DOWN));
                if (onTouchDownListener != null) onTouchDownListener.onTouchDown(this, getIdButton());
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                play(animationTouchUp != null ? animationTouchUp : scale(1f, ANIMATION_DURATION_ACTION_UP));
                if (onTouchUpListener != null) onTouchUpListener.onTouchUp(this, getIdButton());
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                play(animationTouchUp != null ? animationTouchUp : scale(1f, ANIMATION_DURATION_ACTION_UP));
                if (onTouchCancelListener != null) onTouchCancelListener.onTouchCancel(this, getIdButton());
                return true;
            default:
                return true;
        }
    }

    private ObjectAnimator scale(float value, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", value), PropertyValuesHolder.ofFloat("scaleY", value));
        animator.setDuration(duration);
        return animator;
    }

    private static void play(ObjectAnimator animator) {
        animator.cancel();
        animator.start();
    }

    public long getIdButton() {
        return getId();
    }

    public long getAnimationDurationActionDown() {
        return ANIMATION_DURATION_ACTION_DOWN;
    }

    public long getAnimationDurationActionUp() {
        return ANIMATION_DURATION_ACTION_UP;
    }

    public float getMultiplierSizeActionDown() {
        return MULTIPLIER_SIZE_ACTION_DOWN;
    }

    public void setAnimationTouchDown(ObjectAnimator animationTouchDown) {
        this.animationTouchDown = animationTouchDown;
    }

    public void setAnimationTouchUp(ObjectAnimator animationTouchUp) {
        this.animationTouchUp = animationTouchUp;
    }

    public void setOnTouchDownListener(OnTouchDownListener listener) {
        onTouchDownListener = listener;
    }

    public void setOnTouchUpListener(OnTouchUpListener listener) {
        onTouchUpListener = listener;
    }

    public void setOnTouchCancelListener(OnTouchCancelListener listener) {
        onTouchCancelListener = listener;
    }

    public interface OnTouchDownListener {
        void onTouchDown(View v, long id);
    }

    public interface OnTouchUpListener {
        void onTouchUp(View v, long id);
    }

    public interface OnTouchCancelListener {
        void onTouchCancel(View v, long id);
    }
}
