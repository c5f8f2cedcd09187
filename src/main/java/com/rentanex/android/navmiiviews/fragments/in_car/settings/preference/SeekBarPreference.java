package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;

import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.SeekBarPreferenceView;

/**
 * A value in a range (0..1 unless a MinMaxValueGenerator gives another) stored as a float. The
 * listener hears every move of the bar; the value is stored when the bar is let go.
 */
public class SeekBarPreference extends Preference implements SeekBarPreferenceView.OnProgressChangedListener {

    public interface MinMaxValueGenerator {
        float getMinValue();

        float getMaxValue();
    }

    private float mProgress;
    private MinMaxValueGenerator mMinMaxValueGenerator;

    public SeekBarPreference(String key, int title, float defaultValue) {
        super(key, title);
        mProgress = defaultValue;
    }

    public void setMinMaxValueGenerator(MinMaxValueGenerator generator) {
        mMinMaxValueGenerator = generator;
    }

    @Override
    protected void onInitValue() {
        if (isPersistent()) mProgress = getSharedPreferences().getFloat(getKey(), mProgress);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        notifyDataChanged();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    public Object getValue(Context context) {
        return mProgress;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public PreferenceView createView(Context context) {
        return new SeekBarPreferenceView(context);
    }

    @Override
    protected void onBindView(PreferenceView view) {
        super.onBindView(view);
        SeekBarPreferenceView seekBar = (SeekBarPreferenceView) view;
        seekBar.setMinMaxValueGenerator(mMinMaxValueGenerator);
        seekBar.setProgress(mProgress);
        seekBar.setOnProgressChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBarPreferenceView view, float progress) {
        mProgress = progress;
        notifyValueChanged(progress);
    }

    @Override
    public void onFinishProgressChanged(SeekBarPreferenceView view, float progress) {
        mProgress = progress;
        if (isPersistent()) getSharedPreferences().edit().putFloat(getKey(), progress).apply();
        notifyValueChanged(progress);
    }
}
