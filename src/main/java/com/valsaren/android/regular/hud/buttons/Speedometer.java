/*
 * Shows a speed value and its unit on a HUD button and reports taps to an
 * OnSpeedometerClickListener. onCreateView binds the text views, wires the touch-up callback and
 * gives the button scale animations that act on this whole view. The setters cache the last text
 * so that unchanged values skip setText.
 */
package com.valsaren.android.regular.hud.buttons;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.hud_button.HudButton;
import com.valsaren.android.R;

public class Speedometer extends BaseView {

    private HudButton mButton;

    private TextView mSpeedValue;
    private TextView mSpeedUnit;
    private OnSpeedometerClickListener mOnSpeedometerClickListener;
    /**
     * Cache of the last shown text, starting empty, so setting an empty string first does nothing.
     */
    String mSpeed = "";
    String mUnit = "";

    public interface OnSpeedometerClickListener {
        void OnSpeedometerClick();
    }

    public Speedometer(Context context) {
        super(context);
    }

    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Speedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Speedometer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_speedometer_hud_button;
    }

    @Override
    public void onCreateView(View view) {
        mSpeedUnit = (TextView) view.findViewById(R.id.speed_unit);
        mSpeedValue = (TextView) view.findViewById(R.id.speed_value);
        mButton = (HudButton) view.findViewById(R.id.back_speedometer);
        mButton.setOnTouchUpListener(new HudButton.OnTouchUpListener() {
            @Override
            public void onTouchUp(View v, long id) {
                notifyOnTouchUpSpeedometer();
            }
        });
        // mButton is assigned just above, so both animation builders return real animators here
        // rather than null.
        mButton.setAnimationTouchDown(animationTouchDown());
        mButton.setAnimationTouchUp(animationTouchUp());
    }

    /**
     * Scales this whole view, not only the button, back to full size using the button's touch-up
     * duration.
     */
    protected ObjectAnimator animationTouchUp() {
        if (mButton == null)
            return null;
        ObjectAnimator touchUp = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));
        touchUp.setDuration(mButton.getAnimationDurationActionUp());
        return touchUp;
    }

    /**
     * Shrinks or grows this view by the button's touch-down multiplier on both axes.
     */
    protected ObjectAnimator animationTouchDown() {
        if (mButton == null)
            return null;
        ObjectAnimator touchDown = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", mButton.getMultiplierSizeActionDown()),
                PropertyValuesHolder.ofFloat("scaleY", mButton.getMultiplierSizeActionDown()));
        touchDown.setDuration(mButton.getAnimationDurationActionDown());
        return touchDown;
    }

    /**
     * Expects the value at index 0 and the unit at index 1. Null or single-element arrays are
     * ignored, and extra elements are unused.
     */
    public void setSpeed(String[] speed) {
        if (speed != null && speed.length > 1) {
            setSpeedValue(speed[0]);
            setSpeedUnit(speed[1]);
        }
    }

    public void setSpeedValue(String speed) {
        // TextUtils.equals treats two nulls as equal, so a repeated null is skipped as well.
        if (TextUtils.equals(mSpeed, speed))
            return;
        mSpeed = speed;
        mSpeedValue.setText(speed);
    }

    public void setSpeedUnit(String unit) {
        if (TextUtils.equals(mUnit, unit))
            return;
        mUnit = unit;
        mSpeedUnit.setText(unit);
    }

    public void setOnSpeedometerClickListener(OnSpeedometerClickListener onSpeedometerClickListener) {
        mOnSpeedometerClickListener = onSpeedometerClickListener;
    }

    /**
     * No effect when no listener is registered.
     */
    public void notifyOnTouchUpSpeedometer(){
        if(mOnSpeedometerClickListener != null)
            mOnSpeedometerClickListener.OnSpeedometerClick();
    }

}
