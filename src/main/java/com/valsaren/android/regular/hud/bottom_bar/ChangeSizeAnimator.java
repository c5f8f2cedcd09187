package com.valsaren.android.regular.hud.bottom_bar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.rentanex.android.navmiiviews.controllers.utils.AnimationHelper;

/** Animates a view's width or height between two sizes (one animation at a time). */
public class ChangeSizeAnimator {

    private static final int DURATION = 200;

    private ValueAnimator animator;

    public void changeWidth(View view, int from, int to, AnimationListener listener) {
        change(view, from, to, true, listener);
    }

    public void changeHeight(View view, int from, int to, AnimationListener listener) {
        change(view, from, to, false, listener);
    }

    private void change(final View view, int from, int to, final boolean width, final AnimationListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(AnimationHelper.calculate(DURATION));
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (width) params.width = (int) animation.getAnimatedValue();
            else params.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStarted();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnded();
            }
        });
        animator.start();
    }

    public interface AnimationListener {
        void onAnimationStarted();

        void onAnimationEnded();
    }
}
