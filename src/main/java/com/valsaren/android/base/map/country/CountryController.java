package com.valsaren.android.base.map.country;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valsaren.android.R;

import java.util.Locale;

/** Names and flags of countries given by their ISO 3166 alpha-3 codes. */
public final class CountryController {

    private CountryController() {
    }

    public static String getCountryNameByIso3Code(String iso3Code, Context context) {
        if (TextUtils.isEmpty(iso3Code)) return "";
        for (String iso2 : Locale.getISOCountries()) {
            Locale locale = new Locale("", iso2);
            if (iso3Code.equalsIgnoreCase(locale.getISO3Country())) {
                return locale.getDisplayCountry();
            }
        }
        return iso3Code;
    }

    public static void loadCountryFlagTo(ImageView view, String iso3Code) {
        if (view != null) {
            view.setImageResource(TextUtils.isEmpty(iso3Code) ? 0 : R.drawable.country_flag);
        }
    }
}
