package com.valsaren.android.base.user_profile;

import androidx.annotation.StringRes;

import com.valsaren.android.R;
import com.valsaren.components.units.ValueWithUnits;

import java.text.NumberFormat;

/**
 * Helpers of the profile screens.
 */
public class UserProfileUtils {

    /** The avatar of a new account: the name of its drawable. */
    public static final String DEFAULT_AVATAR_PATH = "avatar_0";

    /**
     * A total distance is told in kilometres or miles only: a short one given in metres, yards or
     * feet is turned into the long unit, with one decimal.
     */
    public static void processTotalDistance(ValueWithUnits distance) {
        float value;
        switch (distance.getUnits()) {
            case 0:
                value = distance.getNumberValue() / 1000f;
                distance.setUnits(1);
                break;
            case 2:
                value = distance.getNumberValue() / 1760f;
                distance.setUnits(3);
                break;
            case 4:
                value = distance.getNumberValue() / 5280f;
                distance.setUnits(3);
                break;
            default:
                return;
        }
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        distance.setValue(format.format(value));
        distance.setNumberValue(value);
        distance.setNumberUnits(distance.getUnits());
    }

    @StringRes
    public static int getTotalDistanceTextRes(ValueWithUnits distance) {
        return distance.getUnits() == 3 ? R.string.Profile_TotalDistance_Miles : R.string.Profile_TotalDistance_Km;
    }
}
