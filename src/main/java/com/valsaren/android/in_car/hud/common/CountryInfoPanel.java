package com.valsaren.android.in_car.hud.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.TextView;

import com.valsaren.android.base.map.country.CountryController;

/** The in-car HUD's panel for the country under the map centre and its map's state. */
public class CountryInfoPanel extends TextView {

    private String country = "";
    private int loadingState;
    private String error = "";

    public CountryInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountryAndStateIso3Code(Pair<String, String> countryAndState) {
        country = countryAndState == null ? "" : CountryController.getCountryNameByIso3Code(countryAndState.first, getContext());
        update();
    }

    public void setCountryLoadingState(int loadingState) {
        this.loadingState = loadingState;
        update();
    }

    public void setErrorMessage(int stringRes) {
        error = stringRes > 0 ? getContext().getString(stringRes) : "";
        update();
    }

    private void update() {
        setText(loadingState == 0 || error.isEmpty() ? country : country + "\n" + error);
    }
}
