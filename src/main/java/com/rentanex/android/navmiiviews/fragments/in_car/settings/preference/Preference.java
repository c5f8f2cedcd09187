package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.BaseAdapter;

import com.rentanex.android.navmiiviews.views.in_car.preferences.ItemPreferenceView;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

/**
 * One entry of an in-car settings page. It reads and writes its value under its key in the page's
 * SharedPreferences (unless made not persistent), draws itself into a PreferenceView and tells its
 * listener when the user changes the value.
 */
public abstract class Preference {

    public interface OnValueChangedListener {
        void onValueChanged(Preference preference, Object newValue);
    }

    public interface HintGenerator {
        String generateHint(Object arg);
    }

    private final String mKey;
    private final int mTitle;
    private boolean mPersistent = true;
    private SharedPreferences mSharedPreferences;
    private BaseAdapter mAdapter;
    private OnValueChangedListener mListener;
    protected HintGenerator mHintGenerator;

    protected Preference(String key, int title) {
        mKey = key;
        mTitle = title;
    }

    public String getKey() {
        return mKey;
    }

    public String getTitle(Context context) {
        return mTitle > 0 ? context.getString(mTitle) : null;
    }

    public abstract Object getValue(Context context);

    public void setPersistent(boolean persistent) {
        mPersistent = persistent;
    }

    public boolean isPersistent() {
        return mPersistent && mKey != null && mSharedPreferences != null;
    }

    protected SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    /** Joins the preference to the page's storage and list, then reads its value. */
    public void attach(SharedPreferences sharedPreferences, BaseAdapter adapter) {
        mSharedPreferences = sharedPreferences;
        mAdapter = adapter;
        onInitValue();
    }

    protected void onInitValue() {
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    /** Draws the list again with this preference's current value. */
    public void notifyDataChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    protected void notifyValueChanged(Object newValue) {
        if (mListener != null) mListener.onValueChanged(this, newValue);
    }

    /** 0 for an ItemPreferenceView row, 1 for a seek bar row. */
    public int getViewType() {
        return 0;
    }

    public PreferenceView createView(Context context) {
        return new ItemPreferenceView(context);
    }

    public void bindView(PreferenceView view) {
        view.reset();
        onBindView(view);
    }

    protected void onBindView(PreferenceView view) {
        view.setTitle(getTitle(view.getContext()));
        if (mHintGenerator != null && view.hasHint()) {
            view.setHint(mHintGenerator.generateHint(getValue(view.getContext())));
        }
    }

    /** A tap on the preference's row. */
    public void onClick(PreferenceView view) {
    }
}
