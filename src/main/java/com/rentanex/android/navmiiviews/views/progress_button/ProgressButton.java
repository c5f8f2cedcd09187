/*
 * Shows a button with an optional image and text and a progress bar that drains over a set time,
 * then tells a listener the countdown finished. initAttrs reads XML attributes and applies them
 * through the public setters. All of those setters touch child views found in onCreateView, so the
 * views must exist first. When withProgress is true, initAttrs starts a countdown on the shared
 * ProgressButtonTimer, which calls onTick with a falling percentage and then onTimerFinished or
 * onTimerStopped; both end callbacks detach this button from the timer. The timer is one shared
 * instance, so starting one button's progress detaches any button listening before it.
 */
package com.rentanex.android.navmiiviews.views.progress_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.views.base.BaseView;

public class ProgressButton extends BaseView implements ProgressButtonTimer.onTimerListener {

    private ImageView mImage;
    private TextView mText;
    private ProgressBar mProgress;
    private ProgressButtonTimer mTimer;
    private long mProgressTime;
    private long mInterval;
    /**
     * Whether the countdown should run; set by setProgressVisible and checked at the end of
     * initAttrs.
     */
    private boolean isProgress = true;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttrs(attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try {
            // The default of 100 shows a full bar before the first tick.
            setProgress(typedArray.getInt(R.styleable.ProgressButton_progress, 100));
            setText(typedArray.getString(R.styleable.ProgressButton_buttonText));
            setProgressVisible(typedArray.getBoolean(R.styleable.ProgressButton_withProgress, true));
            // The default is 5000 ms; this must run before startProgress below, which reads the
            // time and interval set here.
            setProgressTime(typedArray.getInt(R.styleable.ProgressButton_timerTime, 5000));
            setProgressColor(typedArray.getColor(R.styleable.ProgressButton_progressColor, getResources().getColor(R.color.green_medium_spring)));
            setTextColor(typedArray.getColor(R.styleable.ProgressButton_textColor, getResources().getColor(R.color.white)));
            // -1 marks an unset size and makes setImageSize use wrap_content.
            setImageSize((int) typedArray.getDimension(R.styleable.ProgressButton_imageSize, -1));
            // A resource id of 0 hides the image and centers the text.
            setImage(typedArray.getResourceId(R.styleable.ProgressButton_imageDrawable, 0));
            setImageLeftMargin((int) typedArray.getDimension(R.styleable.ProgressButton_imageLeftMargin, 0));

        } finally {
            typedArray.recycle();
        }
        // Starts only after every attribute, including the progress time, has been applied.
        if (isProgress) {
            startProgress();
        }

    }

    @Override
    public void onCreateView(View inflatedView) {
        mImage = (ImageView) inflatedView.findViewById(R.id.image);
        mText = (TextView) inflatedView.findViewById(R.id.text);
        mProgress = (ProgressBar) inflatedView.findViewById(R.id.progress);


    }

    public void setProgressVisible(boolean showProgress) {
        if (showProgress) {
            mProgress.setVisibility(VISIBLE);
        } else {
            mProgress.setVisibility(GONE);
        }
        // Kept in step with visibility, so hiding the bar also stops initAttrs from starting a
        // countdown.
        isProgress = showProgress;
    }

    public void setImage(int drawableImage) {
        if (drawableImage != 0) {
            mImage.setImageResource(drawableImage);
            mImage.setVisibility(VISIBLE);
            // With an image shown, the text moves to the right side, away from the image.
            mText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            mText.setGravity(Gravity.CENTER);
            mImage.setVisibility(View.GONE);
        }
    }

    public void setProgressTime(long time) {
        mProgressTime = time;
        // Splits the time into 200 ticks; for example, 5000 ms gives a 25 ms interval.
        mInterval = mProgressTime / 200;
    }

    public void setProgressColor(int color) {
        // MULTIPLY multiplies each pixel by the color, so white areas take the color exactly.
        mProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        Drawable progressDrawable = mProgress.getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            // In a layered bar only the progress layer is tinted and the background layer stays as
            // it is; if that layer is missing, the whole drawable is tinted.
            Drawable progressLayer = ((LayerDrawable) progressDrawable).findDrawableByLayerId(android.R.id.progress);
            if (progressLayer != null) {
                progressDrawable = progressLayer;
            }
        }
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setText(int stringId) {
        mText.setText(getResources().getString(stringId));
    }

    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }

    public void setImageSize(int size) {
        // Any value other than -1 makes the image a square of that many pixels; -1 restores
        // wrap_content on both axes.
        if (size != -1) {
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.height = size;
            params.width = size;
            mImage.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mImage.setLayoutParams(params);
        }
    }

    public void setImageLeftMargin(int size) {
        // Requires the image's parent to give it margin layout params, or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mImage.getLayoutParams();
        params.leftMargin = size;
        mImage.setLayoutParams(params);
    }


    /*******************************
     * Timer methods
     */

    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_buttom_progress;
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }


    public void startProgress() {
        // Replaces the shared timer, which clears the listener of any earlier one; time and
        // interval come from setProgressTime.
        mTimer = ProgressButtonTimer.newInstance(mProgressTime, mInterval);
        mTimer.setOnTimerListener(ProgressButton.this);
        mTimer.startCountdownTimer();
    }

    @Override
    public void onTick(int progress) {
        // The value falls from 100 toward 0, so the bar empties as time runs out.
        setProgress(progress);
    }

    @Override
    public void onTimerStopped() {
        // Reached through the timer's cancelTimer; hides the bar and clears isProgress, then
        // detaches so no further callbacks arrive.
        setProgressVisible(false);
        mTimer.setOnTimerListener(null);

    }

    @Override
    public void onTimerFinished() {
        // Detaching before notifying leaves this button with no more timer callbacks once it
        // reports the finish.
        mTimer.setOnTimerListener(null);
        notifyListener();
    }


    /*******************************
     * Listener methods
     */
    private ProgressButton.onProgressButtonTimerFinished mListener;

    public void setOnProgressButtonTimerFinishedListener(ProgressButton.onProgressButtonTimerFinished listener) {
        mListener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyListener() {
        if (mListener != null) {
            mListener.onProgressTimerFinished();
        }
    }

    public interface onProgressButtonTimerFinished {
        void onProgressTimerFinished();
    }


}
