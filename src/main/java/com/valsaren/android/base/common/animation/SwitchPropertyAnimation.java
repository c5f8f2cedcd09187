/*
 * Switches a view by fading it out and then in with property animators, running a callback when
 * the fade-out ends or is cancelled. The constructors build alpha animators or take or inflate
 * given ones. updateAnimation attaches the callback listener to the fade-out animator. start
 * points both animators at the current target and plays them in order in a new AnimatorSet. The
 * callback is read when the listener fires, so one set later with setCallback still takes effect.
 */
package com.valsaren.android.base.common.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;

import java.util.ArrayList;
import java.util.List;

public class SwitchPropertyAnimation implements SwitchAnimation {

    /**
     * A base of 300 ms, scaled through AnimationHelper.calculate.
     */
    private final static int ANIMATION_DURATION = AnimationHelper.calculate(300);

    private Animator mFadeInAnimation;

    private Animator mFadeOutAnimation;

    private Runnable mCallback;

    /**
     * Animators are only retargeted in start, so setTargetView must come before start to take
     * effect.
     */
    View mTargetView;

    public SwitchPropertyAnimation(View target) {
        this(target, null);
    }

    /**
     * Leaves target and callback null; setTargetView is needed before start.
     */
    public SwitchPropertyAnimation(int fadeInResId, int fadeOutResId, Context context) {

        mFadeInAnimation = AnimatorInflater.loadAnimator(context, fadeInResId);
        AnimationHelper.modifyDuration(mFadeInAnimation);

        mFadeOutAnimation = AnimatorInflater.loadAnimator(context, fadeOutResId);
        AnimationHelper.modifyDuration(mFadeOutAnimation);

        updateAnimation();
    }

    public SwitchPropertyAnimation(Animator fadeIn, Animator fadeOut) {
        this(fadeIn, fadeOut, null, null);
    }

    public SwitchPropertyAnimation(View target, Runnable callback) {
        mFadeInAnimation = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
        mFadeInAnimation.setDuration(ANIMATION_DURATION);

        mFadeOutAnimation = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        mFadeOutAnimation.setDuration(ANIMATION_DURATION);

        mCallback = callback;
        mTargetView = target;
        updateAnimation();
    }

    /**
     * Each call adds one more listener to the current fade-out animator, so handing the same
     * animator to setFadeOutAnimation again runs the callback once per added listener.
     */
    private void updateAnimation() {
        if (mFadeOutAnimation == null)
            return;

        mFadeOutAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCallback != null)
                    mCallback.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mCallback != null)
                    mCallback.run();
            }
        });
    }

    /**
     * The callback listener is attached by the fade-out setter, so a fade-out set this way runs
     * the callback.
     */
    public void setFadeInAnimation(Animator mFadeInAnimation) {
        this.mFadeInAnimation = mFadeInAnimation;
    }

    public void setFadeOutAnimation(Animator mFadeOutAnimation) {
        this.mFadeOutAnimation = mFadeOutAnimation;
        updateAnimation();
    }

    public SwitchPropertyAnimation(Animator fadeIn, Animator fadeOut, View target, Runnable callback) {
        mFadeInAnimation = fadeIn;
        mFadeOutAnimation = fadeOut;
        mCallback = callback;
        mTargetView = target;
        updateAnimation();
    }

    @Override
    public void setCallback(Runnable run) {
        mCallback = run;
    }

    @Override
    public void setTargetView(View target) {
        mTargetView = target;
    }

    @Override
    public void start() {
        // Plays fade-out first, then fade-in, skipping whichever is null; with both null the set
        // is empty and the callback never runs.
        List<Animator> animationSequence = new ArrayList<>();

        if (mFadeOutAnimation != null) {
            // Retargeted on every start, so the view last passed to setTargetView is the one
            // animated.
            mFadeOutAnimation.setTarget(mTargetView);
            animationSequence.add(mFadeOutAnimation);
        }

        if (mFadeInAnimation != null) {
            mFadeInAnimation.setTarget(mTargetView);
            animationSequence.add(mFadeInAnimation);
        }

        AnimatorSet animation = new AnimatorSet();
        animation.playSequentially(animationSequence);
        animation.start();
    }

    @Override
    public void cancel() {
        // Only a running fade-out is cancelled, which fires the cancel listener and so the
        // callback.
        if (mFadeOutAnimation != null && mFadeOutAnimation.isRunning()) {
            mFadeOutAnimation.cancel();
        }
    }

    @Override
    public void start(@Nullable Runnable callback) {
        // The callback replaces the stored one and stays in place for later calls to start without
        // an argument.
        setCallback(callback);
        start();
    }
}
