package com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.edit_text_preference;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;

/**
 * A typed text value; the row shows it through the hint formatter, and a tap opens a field to
 * change it.
 */
public class EditTextPreference extends Preference {

    private String mValue;
    private int mInputType = InputType.TYPE_CLASS_TEXT;

    public EditTextPreference(String key, int title) {
        super(key, title);
    }

    @Override
    protected void onInitValue() {
        if (isPersistent()) mValue = getSharedPreferences().getString(getKey(), mValue);
    }

    public void setValue(String value) {
        mValue = value;
        if (isPersistent()) getSharedPreferences().edit().putString(getKey(), value).apply();
        notifyDataChanged();
    }

    @Override
    public Object getValue(Context context) {
        return mValue;
    }

    public void setHintFormatter(HintGenerator hintGenerator) {
        mHintGenerator = hintGenerator;
    }

    public void setHintFormatter(final String format) {
        mHintGenerator = arg -> String.format(format, arg);
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }

    @Override
    public void onClick(PreferenceView view) {
        Context context = view.getContext();
        final EditText editText = new EditText(context);
        editText.setInputType(mInputType);
        editText.setText(mValue);
        new AlertDialog.Builder(context)
                .setTitle(getTitle(context))
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String value = editText.getText().toString();
                    setValue(value);
                    notifyValueChanged(value);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
