package com.valsaren.android.in_car.preferences.elements;

import android.app.AlertDialog;
import android.content.Context;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;
import com.rentanex.android.navmiiviews.views.in_car.preferences.PreferenceView;
import com.valsaren.android.R;

/** The vehicle's kind of cargo, picked from R.array.cargo_types; its index is the engine's value. */
public class CargoTypeListPreference extends Preference {

    private int mCargoType;

    public CargoTypeListPreference(String key, int title) {
        super(key, title);
    }

    public void setCargoTypeValue(int cargoType) {
        mCargoType = cargoType;
        notifyDataChanged();
    }

    public int getCargoTypeValue() {
        return mCargoType;
    }

    @Override
    public Object getValue(Context context) {
        return context.getResources().getStringArray(R.array.cargo_types)[mCargoType];
    }

    @Override
    protected void onBindView(PreferenceView view) {
        super.onBindView(view);
        view.setHint((String) getValue(view.getContext()));
    }

    @Override
    public void onClick(PreferenceView view) {
        new AlertDialog.Builder(view.getContext())
                .setTitle(getTitle(view.getContext()))
                .setSingleChoiceItems(R.array.cargo_types, mCargoType, (dialog, which) -> {
                    setCargoTypeValue(which);
                    notifyValueChanged(which);
                    dialog.dismiss();
                })
                .show();
    }
}
