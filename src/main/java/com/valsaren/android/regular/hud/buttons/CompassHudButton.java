/*
 * Shows a compass button whose arrow follows the map rotation, and hides the whole view while the
 * rotation is exactly zero or the HUD has removed the item. setArrowRotation drives visibility:
 * the first change switches visibility at once, and later changes animate it. A return to zero
 * hides the view only after a 1500 ms timer, and any non-zero rotation before then cancels the
 * timer and keeps the view shown. Taps on the background button go through a chain of calls to the
 * registered OnCompassClickListener.
 */
package com.valsaren.android.regular.hud.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.rentanex.android.navmiiviews.views.hud_button.HudButton;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudSwitcher;

import java.util.Timer;
import java.util.TimerTask;

public class CompassHudButton extends BaseView implements HudButton.OnTouchUpListener, HudSwitcher.ItemSwitcher {

    /**
     * Delay in milliseconds before a zero rotation hides the compass.
     */
    private static final int ZERO_ROTATION_TIMER_PERIOD = 1500;
    private HudButton compassBackground;
    private ImageView compassArrow;
    /**
     * Set to null once cancelled, because a cancelled Timer cannot schedule again, so a new one is
     * created each time.
     */
    private Timer mZeroRotationTimer = new Timer();
    /**
     * Makes the first real rotation change set visibility without animation.
     */
    private boolean firstRun = true;
    private boolean existOnScreen;
    /**
     * Starts at 0, so a first call of setArrowRotation(0) returns at the equality check and leaves
     * firstRun true.
     */
    private float rotation;

    private OnCompassClickListener compassClickListener;

    public void setOnCompassClickListener(OnCompassClickListener compassClickListener) {
        this.compassClickListener = compassClickListener;
    }

    public interface OnCompassClickListener {
        void onCompassClick();
    }

    public CompassHudButton(Context context) {
        super(context);
        initAttrs(null);
    }

    public CompassHudButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CompassHudButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public CompassHudButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void notifyOnNorthMapRotationClick() {
        if (compassClickListener != null)
            compassClickListener.onCompassClick();
    }

    private void northMapRotationClick() {
        onNorthMapRotationClickListener();
    }

    protected void onNorthMapRotationClickListener() {
        notifyOnNorthMapRotationClick();
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        // Needs onCreateView to have set compassBackground and compassArrow, since the setters
        // below use them; a resource id of -1 means the attribute is absent and the current
        // drawable is kept.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CompassHudButton);
        int compassBackground = a.getResourceId(3, -1);
        if (compassBackground != -1)
            setCompassBackground(compassBackground);
        int arrowDrawable = a.getResourceId(0, -1);
        if (arrowDrawable != -1)
            setArrowDrawable(arrowDrawable);
        a.recycle();
    }

    public void setCompassBackground(int resId) {
        compassBackground.setBackgroundResource(resId);
    }

    public void setArrowDrawable(int resId) {
        compassArrow.setImageResource(resId);
    }

    /**
     * Example: rotation 30 then 0 starts the timer, and 1500 ms later, if still 0, the view hides
     * with animation. If 15 arrives within that time, the else branch shows the view at once and
     * cancels the pending timer.
     */
    public void setArrowRotation(float rotation) {
        if(this.rotation == rotation) return;
        this.rotation = rotation;
        compassArrow.setRotation(rotation);
        if(firstRun){
            firstRun = false;
            updateVisibility();
        } else {
            if(isNorthRotation()){
                // Any earlier timer is cancelled before a new one is created.
                resetZeroRotationTimer();
                mZeroRotationTimer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so post moves the visibility
                        // change onto the view's UI thread.
                        post(() -> {
                            updateVisibilityWithAnimation();
                            resetZeroRotationTimer();
                        });
                    }
                };

                mZeroRotationTimer.schedule(timerTask, ZERO_ROTATION_TIMER_PERIOD);
            } else {
                updateVisibilityWithAnimation();
                resetZeroRotationTimer();
            }
        }

    }


    private void resetZeroRotationTimer() {
        if (mZeroRotationTimer != null) {
            mZeroRotationTimer.cancel();
            mZeroRotationTimer = null;
        }
    }

    public void setExistOnScreen(boolean existOnScreen) {
        // Only a repeated true is skipped; a repeated false still re-applies visibility.
        if(this.existOnScreen && existOnScreen) return;
        this.existOnScreen = existOnScreen;
        updateVisibility();
    }

    /**
     * Uses the same rule as updateVisibility, through animated show and hide.
     */
    private void updateVisibilityWithAnimation() {
        if(existOnScreen && !isNorthRotation()) {
            show();
        } else {
            hide();
        }
    }

    private void updateVisibility() {
        if(existOnScreen && !isNorthRotation()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private boolean isNorthRotation(){
        // Exact float comparison, so 0.01 counts as rotated and keeps the compass visible.
        return rotation == 0;
    }

    @Override
    public void onCreateView(View view) {
        compassArrow = (ImageView) view.findViewById(R.id.arrow_compass);
        compassBackground = (HudButton) view.findViewById(R.id.back_compass);
        compassBackground.setOnTouchUpListener(this);
    }

    @Override
    public void onTouchUp(View v, long id) {
        northMapRotationClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_compass_hud_button;
    }

    /**
     * HudSwitcher hide and show only toggle existOnScreen; rotation still decides visibility.
     */
    @Override
    public void onHideItem() {
        setExistOnScreen(false);
    }

    @Override
    public void onShowItem() {
        setExistOnScreen(true);
    }
}
