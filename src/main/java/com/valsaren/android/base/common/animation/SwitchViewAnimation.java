/*
 * Switches a view by fading it out and then in using view Animation objects. start runs the
 * fade-out on the target, and its listener runs the callback and then starts the fade-in on the
 * same target. Without a fade-out or a target, start just runs the callback with no animation. The
 * constructors load the default fade resources or given ones and scale their durations with
 * AnimationHelper.modifyDuration, or they take ready Animation objects.
 */
package com.valsaren.android.base.common.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;
import com.valsaren.android.R;

public class SwitchViewAnimation implements SwitchAnimation {

    private Animation mFadeInAnimation;

    private Animation mFadeOutAnimation;

    private Runnable mCallback;

    private View mTargetView;

    /**
     * The parameter order here is context, callback, target, unlike the other constructors.
     */
    public SwitchViewAnimation(Context context, Runnable runnable, View target) {
        mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        AnimationHelper.modifyDuration(mFadeInAnimation);

        mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        AnimationHelper.modifyDuration(mFadeOutAnimation);

        mCallback = runnable;
        mTargetView = target;
        updateAnimation();
    }

    public SwitchViewAnimation(Animation fadeIn, Animation fadeOut, View target, Runnable callback) {
        mFadeInAnimation = fadeIn;
        mFadeOutAnimation = fadeOut;
        mCallback = callback;
        mTargetView = target;
        updateAnimation();
    }

    /**
     * Leaves target and callback null, so start runs no animation until setTargetView is called.
     */
    public SwitchViewAnimation(int fadeInResId, int fadeOutResId, Context context) {
        this(fadeInResId, fadeOutResId, context, null, null);
    }

    public SwitchViewAnimation(int fadeInResId, int fadeOutResId, Context context, View target, Runnable callback) {
        mFadeInAnimation = AnimationUtils.loadAnimation(context, fadeInResId);
        AnimationHelper.modifyDuration(mFadeInAnimation);

        mFadeOutAnimation = AnimationUtils.loadAnimation(context, fadeOutResId);
        AnimationHelper.modifyDuration(mFadeOutAnimation);

        mCallback = callback;
        mTargetView = target;
        updateAnimation();
    }


    /**
     * The end listener is attached by the fade-out setter, so a fade-out set this way runs the
     * callback and starts the fade-in.
     */
    public void setFadeInAnimation(Animation mFadeInAnimation) {
        this.mFadeInAnimation = mFadeInAnimation;
    }

    public void setFadeOutAnimation(Animation mFadeOutAnimation) {
        this.mFadeOutAnimation = mFadeOutAnimation;
        updateAnimation();
    }

    private void updateAnimation() {
        if (mFadeOutAnimation == null)
            return;

        // setAnimationListener replaces any earlier listener on this Animation, so repeated calls
        // do not stack.
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs before the fade-in starts, so it can change the view while it
                // is faded out.
                startCallback();

                // The target is read at end time, so a setTargetView call during the fade-out
                // sends the fade-in to the new view.
                if (mFadeInAnimation != null && mTargetView != null) {
                    mTargetView.startAnimation(mFadeInAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startCallback() {
        if (mCallback != null)
            mCallback.run();
    }

    @Override
    public void setTargetView(View target) {
        mTargetView = target;
    }

    @Override
    public void cancel() {
        // Cancels whatever animation is set on the target, whether the fade-out, the fade-in or
        // another; cancelling a started Animation fires its end listener, so cancelling the
        // fade-out still runs the callback and starts the fade-in.
        if (mTargetView != null && mTargetView.getAnimation() != null) {
            mTargetView.getAnimation().cancel();
        }
    }

    @Override
    public void start() {
        if (mFadeOutAnimation != null && mTargetView != null) {
            mTargetView.startAnimation(mFadeOutAnimation);
        } else {
            // With nothing to animate, the callback still runs so callers are always notified.
            startCallback();
        }
    }

    @Override
    public void start(@Nullable Runnable callback) {
        setCallback(callback);
        start();
    }

    @Override
    public void setCallback(Runnable run) {
        mCallback = run;
    }
}
