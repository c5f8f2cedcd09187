/*
 * Edits a working copy of the vehicle parameters from ValsarenSettings. onCreate clones them into
 * params, and onBuildPreference fills non-persistent edit fields with those values in display
 * units. Max speed is tracked while the user edits it, through onValueChanged into maxSpeedValue.
 * The other fields are parsed back into params in onStop. onDestroy writes params back to the
 * settings, but only when the copy differs from the current settings.
 */
package com.valsaren.android.in_car.preferences.elements;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;

import com.rentanex.android.navmiiviews.fragments.in_car.settings.InCarPreferenceFragment;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.controller.PreferenceBuilder;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.Preference;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.preference.edit_text_preference.EditTextPreference;
import com.valsaren.android.R;
import com.valsaren.android.base.common.units.AppUnitsSystem;
import com.valsaren.android.base.common.units.UnitsHelper;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.in_car.preferences.PreferencePageImpl;
import com.valsaren.android.in_car.preferences.utils.VehicleParametersUtils;
import com.valsaren.components.units.ValueWithUnits;

import java.util.Locale;

import evtavo.ValsarenControl;
import evtavo.ValsarenSettings;

public class InCarVehicleParametersPreferenceFragment extends InCarPreferenceFragment implements Preference.OnValueChangedListener {

    /**
     * The working copy. setVehicleParameters is called with it only in onDestroy.
     */
    private ValsarenSettings.VehicleParameters params;
    private EditTextPreference heightPreference;
    private EditTextPreference lengthPreference;
    private EditTextPreference turningRadiusPreference;
    private EditTextPreference widthPreference;
    private EditTextPreference weightPreference;
    private EditTextPreference weightPerAxlePreference;
    private EditTextPreference maxSpeedPreference;
    private EditTextPreference numberOfAxlesPreference;
    private CargoTypeListPreference cargoTypePreference;

    /**
     * The hint generators parse the edit text directly; empty or non-numeric text is shown as
     * typed.
     */
    private final Preference.HintGenerator DISTANCE_HINT_GENERATOR = new Preference.HintGenerator() {
        @Override
        public String generateHint(Object arg) {
            try {
                // Example: "2.5" becomes distanceToString(2.5f), which formats it with the
                // distance unit. Text such as "abc" throws NumberFormatException and is returned
                // unchanged.
                return distanceToString(Float.valueOf(((String) arg)));
            } catch (NumberFormatException e) {
                return (String) arg;
            }
        }
    };

    private final Preference.HintGenerator SPEED_HINT_GENERATOR = new Preference.HintGenerator() {
        @Override
        public String generateHint(Object arg) {
            try {
                // Parsed as an integer, so "80.5" fails and is shown as typed.
                return speedToString(Integer.valueOf(((String) arg)));
            } catch (NumberFormatException e) {
                return (String) arg;
            }
        }
    };

    private final Preference.HintGenerator WEIGHT_HINT_GENERATOR = new Preference.HintGenerator() {
        @Override
        public String generateHint(Object arg) {
            try {
                return weightToString(Float.valueOf(((String) arg)));
            } catch (NumberFormatException e) {
                return (String) arg;
            }
        }
    };

    /**
     * Shared by distanceToString and speedToString; each call sets both value and units before
     * reading it.
     */
    private final ValueWithUnits VALUE_WITH_UNITS = new ValueWithUnits();

    /**
     * Max speed in km/h. It is updated on each edit rather than read from the field in onStop.
     */
    private int maxSpeedValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onBuildPreference reads params, so the copy must exist before the preferences are built.
        params = VehicleParametersUtils.clone(ValsarenControl.getSettings().getVehicleParameters());
        // Seeds the tracked speed, so onStop writes back the unchanged speed if the field is never
        // edited.
        maxSpeedValue = params.maximalSpeedInKmH;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBuildPreference(PreferenceBuilder builder) {
        super.onBuildPreference(builder);

        heightPreference = (EditTextPreference) builder.getPreferenceByKey(SettingsKeys.VehicleHeight.key());
        // Values are not stored in SharedPreferences; they are loaded from params here and read
        // back in onStop.
        heightPreference.setPersistent(false);
        heightPreference.setValue(String.valueOf(VehicleParametersUtils.convertFromMeters(params.heightInMeters)));
        heightPreference.setHintFormatter(DISTANCE_HINT_GENERATOR);
        heightPreference.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        lengthPreference = (EditTextPreference) builder.getPreferenceByKey(SettingsKeys.VehicleLength.key());
        lengthPreference.setPersistent(false);
        lengthPreference.setHintFormatter(DISTANCE_HINT_GENERATOR);
        lengthPreference.setValue(String.valueOf(VehicleParametersUtils.convertFromMeters(params.lengthInMeters)));
        lengthPreference.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        turningRadiusPreference = (EditTextPreference) builder.getPreferenceByKey(SettingsKeys.VehicleTurningRadius.key());
        turningRadiusPreference.setPersistent(false);
        turningRadiusPreference.setHintFormatter(DISTANCE_HINT_GENERATOR);
        turningRadiusPreference.setValue(String.valueOf(VehicleParametersUtils.convertFromMeters(params.turningRadiusInMeters)));
        turningRadiusPreference.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        widthPreference = (EditTextPreference) builder.getPreferenceByKey(SettingsKeys.VehicleWidth.key());
        widthPreference.setPersistent(false);
        widthPreference.setHintFormatter(DISTANCE_HINT_GENERATOR);
        widthPreference.setValue(String.valueOf(VehicleParametersUtils.convertFromMeters(params.widthInMeters)));
        widthPreference.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        maxSpeedPreference = (EditTextPreference) builder.getPreferenceByKey(SettingsKeys.VehicleMaxSpeed.key());
        maxSpeedPreference.setPersistent(false);
        maxSpeedPreference.setHintFormatter(SPEED_HINT_GENERATOR);
        // The cast truncates, so a converted speed of 56.9 shows as 56.
        maxSpeedPreference.setValue(String.valueOf((int) VehicleParametersUtils.convertFromKilometersPerHour(params.maximalSpeedInKmH)));
        // No decimal flag, so the keyboard allows only whole numbers, which matches the integer
        // parsing.
        maxSpeedPreference.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        maxSpeedPreference.setOnValueChangedListener(this);

        numberOfAxlesPreference = (EditTextPreference) builder.getPreferenceByKey(SettingsKeys.VehicleNumberOfAxles.key());
        numberOfAxlesPreference.setPersistent(false);
        // The "%s" format shows the axle count exactly as typed.
        numberOfAxlesPreference.setHintFormatter("%s");
        numberOfAxlesPreference.setValue(String.valueOf(params.numberOfAxles));
        numberOfAxlesPreference.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);

        weightPreference = (EditTextPreference) builder.getPreferenceByKey(SettingsKeys.VehicleWeight.key());
        weightPreference.setPersistent(false);
        // Weights are shown and stored in kilograms with no unit conversion, unlike the distances
        // and the speed.
        weightPreference.setValue(String.valueOf(params.weightInKg));
        weightPreference.setHintFormatter(WEIGHT_HINT_GENERATOR);
        weightPreference.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        weightPerAxlePreference = (EditTextPreference) builder.getPreferenceByKey(SettingsKeys.VehicleWeightPerAxle.key());
        weightPerAxlePreference.setPersistent(false);
        weightPerAxlePreference.setValue(String.valueOf(params.weightPerAxleInKg));
        weightPerAxlePreference.setHintFormatter(WEIGHT_HINT_GENERATOR);
        weightPerAxlePreference.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        // The cargo type preference is read back directly in onStop; no text parsing is needed.
        cargoTypePreference = (CargoTypeListPreference) builder.getPreferenceByKey(SettingsKeys.VehicleCargoType.key());
        cargoTypePreference.setCargoTypeValue(params.cargoType);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Converts the displayed distances back to meters. An empty or non-numeric field keeps
        // the current value.
        float height = VehicleParametersUtils.convertToMeters(parseFloatOr(heightPreference.getValue(getActivity()), VehicleParametersUtils.convertFromMeters(params.heightInMeters)));
        float length = VehicleParametersUtils.convertToMeters(parseFloatOr(lengthPreference.getValue(getActivity()), VehicleParametersUtils.convertFromMeters(params.lengthInMeters)));
        float turningRadius = VehicleParametersUtils.convertToMeters(parseFloatOr(turningRadiusPreference.getValue(getActivity()), VehicleParametersUtils.convertFromMeters(params.turningRadiusInMeters)));
        float width = VehicleParametersUtils.convertToMeters(parseFloatOr(widthPreference.getValue(getActivity()), VehicleParametersUtils.convertFromMeters(params.widthInMeters)));
        // Weights fall back to the stored kilogram values when the text does not parse.
        float weight = parseFloatOr(weightPreference.getValue(getActivity()), params.weightInKg);
        float weightPerAxle = parseFloatOr(weightPerAxlePreference.getValue(getActivity()), params.weightPerAxleInKg);
        // Parsed as an integer, so text such as "2.5" keeps the previous axle count.
        int numberOfAxles = parseIntOr(numberOfAxlesPreference.getValue(getActivity()), params.numberOfAxles);

        params.heightInMeters = height;
        params.lengthInMeters = length;
        params.turningRadiusInMeters = turningRadius;
        params.widthInMeters = width;
        params.weightInKg = weight;
        params.weightPerAxleInKg = weightPerAxle;
        // Speed comes from maxSpeedValue, not from the field text.
        params.maximalSpeedInKmH = maxSpeedValue;
        params.numberOfAxles = numberOfAxles;
        params.cargoType = cargoTypePreference.getCargoTypeValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compares the copy with the live settings and writes it only if they differ, so closing
        // the page without edits triggers no write.
        if (!VehicleParametersUtils.equals(params, ValsarenControl.getSettings().getVehicleParameters())) {
            ValsarenControl.getSettings().setVehicleParameters(params);
        }
    }

    private static float parseFloatOr(Object text, float fallback) {
        try {
            // getValue returns Object, so the text is cast to String before parsing.
            return Float.valueOf((String) text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int parseIntOr(Object text, int fallback) {
        try {
            return Integer.valueOf((String) text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String weightToString(float weight) {
        // One decimal place in the default locale. For example, 1500 becomes "1500.0", or "1500,0"
        // in locales that use a decimal comma.
        String w = String.format(Locale.getDefault(), "%.1f", weight);
        String units;
        units = getActivity().getString(R.string.Options_WeightUnits_Kilograms_Short);
        return getActivity().getString(R.string.Global_Units_WeightValue, w, units);
    }

    private String distanceToString(float distance) {
        VALUE_WITH_UNITS.setValue(String.format(Locale.getDefault(), "%.1f", distance));
        // The units code depends only on whether getDistanceUnitSystem returns 0.
        VALUE_WITH_UNITS.setUnits(AppUnitsSystem.getDistanceUnitSystem() != 0 ? 2 : 0);
        return UnitsHelper.getDistanceString(VALUE_WITH_UNITS, getActivity());
    }

    private String speedToString(int speed) {
        VALUE_WITH_UNITS.setValue(String.valueOf(speed));
        // Speed uses 1 rather than 2 for the non-zero unit system.
        VALUE_WITH_UNITS.setUnits(AppUnitsSystem.getDistanceUnitSystem() == 0 ? 0 : 1);
        return UnitsHelper.getSpeedString(VALUE_WITH_UNITS, getActivity());
    }

    public static InCarVehicleParametersPreferenceFragment newInstance(SharedPreferences prefs) {
        InCarVehicleParametersPreferenceFragment f = new InCarVehicleParametersPreferenceFragment();
        // Always builds the fixed VehicleParameters page, unlike fragments created from a page
        // argument.
        f.mBuilder = PreferencePageImpl.VehicleParameters.builder();
        f.mSharedPreferences = prefs;
        f.setArguments(pageArguments(PreferencePageImpl.VehicleParameters));
        return f;
    }

    @Override
    public void onValueChanged(Preference preference, Object newValue) {
        if (preference == maxSpeedPreference) {
            try {
                // newValue + "" turns any object into text. Example: "60" is converted to km/h and
                // truncated to an int. Text that does not parse leaves maxSpeedValue unchanged.
                maxSpeedValue = (int) VehicleParametersUtils.convertToKilometersPerHour(Float.valueOf(newValue + ""));
            } catch (NumberFormatException e) {
                // Not a number yet; the previous value is kept.
            }
        }
    }
}
