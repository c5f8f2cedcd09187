/*
 * Draws an on/off switch whose whole look follows one value from 0 (off) to 1 (on): the circle
 * group slides right by a dimension offset while the on circle and line fade in and the off ones
 * fade out. setCheckState animates that value with one of two ObjectAnimators built in
 * onCreateView, and setCheckStateWithoutAnimation applies the end value at once. Both need
 * onCreateView to have run first, since they use the animators and child views it sets.
 */
package com.rentanex.android.navmiiviews.views.in_car.preferences;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.rentanex.android.navmiiviews.views.base.BaseView;

public class SwitchView extends BaseView {
    private boolean mCheckState;

    private Animator mCheckTrueAnimator;
    private Animator mCheckFalseAnimator;

    private ViewGroup mCircleLayout;
    private View mCircleOn;
    private View mCircleOff;
    private View mLineOn;
    private View mLineOff;
    private int mSwitchOffsetSize;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onCreateView(View inflatedView) {
        mCircleLayout = (ViewGroup) inflatedView.findViewById(R.id.circles_layout);
        mCircleOff = inflatedView.findViewById(R.id.circle_off);
        mCircleOn = inflatedView.findViewById(R.id.circle_on);
        mLineOff = inflatedView.findViewById(R.id.line_off);
        mLineOn = inflatedView.findViewById(R.id.line_on);
        // Pixel distance the circle group travels between off and on.
        mSwitchOffsetSize = getResources().getDimensionPixelSize(R.dimen.switch_offset_size);

        // ObjectAnimator drives the animationPercentage property by calling setAnimationPercentage
        // through reflection, so that method has no direct callers.
        mCheckFalseAnimator = ObjectAnimator.ofFloat(this, "animationPercentage", 1f, 0f);
        AnimationHelper.modifyDuration(mCheckFalseAnimator);

        // Always runs from 0 to 1, starting from fully off whatever the switch's current position.
        mCheckTrueAnimator = ObjectAnimator.ofFloat(this, "animationPercentage", 0f, 1f);
        AnimationHelper.modifyDuration(mCheckTrueAnimator);
    }

    @SuppressWarnings("unused")
    public void setAnimationPercentage(float percentage) {
        // For example, an offset of 40 px at 0.5 puts the circles at x = 20, with the on and off
        // parts each half transparent.
        mCircleLayout.setX(mSwitchOffsetSize * percentage);
        mCircleOn.setAlpha(percentage);
        mLineOn.setAlpha(percentage);
        mCircleOff.setAlpha(1 - percentage);
        mLineOff.setAlpha(1 - percentage);
    }

    public void setCheckState(boolean state) {
        mCheckState = state;
        if (mCheckState) {
            mCheckTrueAnimator.start();
        } else {
            mCheckFalseAnimator.start();
        }
    }

    public void setCheckStateWithoutAnimation(boolean state){
        mCheckState = state;
        // Jumps straight to the end state that the animator for this state would reach.
        setAnimationPercentage(mCheckState ? 1f : 0f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_switch;
    }
}
