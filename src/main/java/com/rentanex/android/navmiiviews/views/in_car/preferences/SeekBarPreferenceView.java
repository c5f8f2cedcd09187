/*
 * Shows a preference as a seek bar whose 0 to 100 integer steps stand for a float range from an
 * optional min/max generator, with a range of 0..1 when no generator is set. setProgress turns an
 * incoming float into a step, and getFloatValue turns the current step back into the float range
 * for callbacks. User drags are reported on every change and once more when the touch ends.
 * setProgress, reset and setHint use views looked up in onCreateView, so that must run first.
 */
package com.rentanex.android.navmiiviews.views.in_car.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentanex.android.navmiiviews.R;
import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.SeekBarPreference;

public class SeekBarPreferenceView extends PreferenceView implements SeekBar.OnSeekBarChangeListener {
    /**
     * Number of integer steps the bar uses, so a float value is quantized to one hundredth of the
     * min..max span.
     */
    private static final int SEEKBAR_MAX_VALUE = 100;

    private OnProgressChangedListener mListener;
    private SeekBar mProgressView;
    /**
     * Supplies the float range and is read again on every conversion, so new bounds take effect on
     * the next setProgress or callback.
     */
    private SeekBarPreference.MinMaxValueGenerator mMinMaxValueGenerator;
    private TextView mHint;

    public SeekBarPreferenceView(Context context) {
        super(context);
    }

    public SeekBarPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarPreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeekBarPreferenceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void reset() {
        super.reset();
        // The min value maps to step 0, so this empties the bar.
        setProgress(getMinValue());
    }

    @Override
    public void onCreateView(View inflatedView) {
        mProgressView = (SeekBar) inflatedView.findViewById(R.id.progress_view);
        mProgressView.setOnSeekBarChangeListener(this);
        mProgressView.setMax(SEEKBAR_MAX_VALUE);

        mHint = (TextView) inflatedView.findViewById(R.id.hint);
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_in_car_seek_bar_preference;
    }

    public void setMinMaxValueGenerator(SeekBarPreference.MinMaxValueGenerator minMaxValueGenerator) {
        mMinMaxValueGenerator = minMaxValueGenerator;
    }

    public void setProgress(float progress) {
        float min = getMinValue();
        float max = getMaxValue();
        // Used when max does not exceed min, so an empty or inverted range puts the bar at its
        // last step.
        float displayedValue = 1.f;

        if (max > min) {
            // Normalizes into 0..1; for example, range 0..2 with progress 0.5 gives 0.25, which
            // becomes step 25 below.
            displayedValue = (progress - min) / (max - min);
        }

        // The cast truncates, so 0.257 of the range lands on step 25, not 26.
        int seekBarProgress = (int) (SEEKBAR_MAX_VALUE * displayedValue);

        // Skips setting the bar again when it already shows this step.
        if (seekBarProgress == mProgressView.getProgress()) {
            return;
        }

        mProgressView.setProgress(seekBarProgress);
    }

    public void setOnProgressChangeListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // SeekBar also calls this for setProgress from code with fromUser false; ignoring those
        // keeps a value set in code from echoing back to the listener.
        if (fromUser) {
            notifyOnProgressChanged(getFloatValue(seekBar));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Fires once per touch gesture with the final value, whether or not the step changed.
        notifyOnFinishProgressChanged(getFloatValue(seekBar));
    }

    private void notifyOnFinishProgressChanged(float progress) {
        if (mListener != null) {
            mListener.onFinishProgressChanged(this, progress);
        }
    }
    private void notifyOnProgressChanged(float progress) {
        if (mListener != null) {
            mListener.onProgressChanged(this, progress);
        }
    }

    private float getMinValue() {
        return (mMinMaxValueGenerator != null) ? mMinMaxValueGenerator.getMinValue() : 0.f;
    }

    private float getMaxValue() {
        return (mMinMaxValueGenerator != null) ? mMinMaxValueGenerator.getMaxValue() : 1.f;
    }

    private float getFloatValue(SeekBar seekBar) {
        float min = getMinValue();
        float max = getMaxValue();
        // Inverse of the mapping in setProgress; for example, step 25 in range 0..2 gives 0 + 25 /
        // 100 * 2 = 0.5.
        return  min + seekBar.getProgress() / (float) SEEKBAR_MAX_VALUE * (max - min);
    }

    /**
     * onProgressChanged gets live values during a drag; onFinishProgressChanged gets the value
     * when the finger lifts.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(SeekBarPreferenceView view, float progress);
        void onFinishProgressChanged(SeekBarPreferenceView view, float progress);
    }
    @Override
    public void setHint(String hint) {
        ViewUtils.setViewText(mHint, hint);
    }

    @Override
    public boolean hasHint() {
        return true;
    }
}
