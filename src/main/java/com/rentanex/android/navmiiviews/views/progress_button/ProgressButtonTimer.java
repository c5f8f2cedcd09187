/*
 * Wraps CountDownTimer as one shared instance that turns each tick into a percentage of time
 * remaining. It forwards ticks, finish and cancel to a single listener held by weak reference, so
 * the timer does not keep a view alive. newInstance replaces the shared timer and silences the
 * previous one by clearing its listener. IS_TIMER_ACTIVATED is set true on start and false on
 * cancel, on finish and when a new timer is constructed.
 */
package com.rentanex.android.navmiiviews.views.progress_button;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public final class ProgressButtonTimer extends CountDownTimer {
    private static ProgressButtonTimer instance;

    /**
     * Static, so it reflects only the latest change made by any instance.
     */
    public static boolean IS_TIMER_ACTIVATED;
    private WeakReference<onTimerListener> mWeakListener = new WeakReference<>(null);
    private long mProgressTime;



    public static synchronized ProgressButtonTimer newInstance(long millisInFuture, long countDownInterval) {

        // Clearing the old listener turns its remaining callbacks into no-ops, since each notify
        // method skips a null referent.
        if (instance != null)
            instance.setOnTimerListener(null);

        instance = new ProgressButtonTimer(millisInFuture, countDownInterval);

        return instance;
    }

    public static synchronized ProgressButtonTimer getInstance() {

        // Creates a zero-length timer on first use when none exists yet.
        if (instance == null)
            instance = newInstance(0,0);

        return instance;
    }

    private ProgressButtonTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Kept as the base for the percentage computed in onTick.
        mProgressTime = millisInFuture;
        IS_TIMER_ACTIVATED = false;
    }

    public void startCountdownTimer() {
        start();
        IS_TIMER_ACTIVATED = true;
    }

    public void cancelTimer() {
        cancel();
        IS_TIMER_ACTIVATED = false;
        // CountDownTimer does not call onFinish after cancel, so this is the only end signal a
        // listener gets on cancel.
        notifyTimerStopped();
    }

    @Override
    public void onFinish() {
        IS_TIMER_ACTIVATED = false;
        notifyTimerFinished();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The share of the time left, e.g. 5000 ms total with 2500 left gives 50.
        int progress = (int) (100 * millisUntilFinished / mProgressTime);
        notifyTick(progress);
    }

    public void notifyTick(int progress) {
        onTimerListener listener = mWeakListener.get();
        if (listener != null) {
            listener.onTick(progress);
        }
    }

    public void notifyTimerStopped() {
        onTimerListener listener = mWeakListener.get();
        if (listener != null) {
            listener.onTimerStopped();
        }
    }

    public void notifyTimerFinished() {
        onTimerListener listener = mWeakListener.get();
        if (listener != null) {
            listener.onTimerFinished();
        }
    }


    public void setOnTimerListener(onTimerListener listener) {
        // Null is wrapped as well, so get() returns null and all notifications stop.
        mWeakListener = new WeakReference<>(listener);
    }

    public interface onTimerListener {
        void onTick(int progress);

        void onTimerFinished();

        void onTimerStopped();
    }
}
