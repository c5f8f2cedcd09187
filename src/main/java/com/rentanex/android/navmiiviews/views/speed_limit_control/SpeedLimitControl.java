package com.rentanex.android.navmiiviews.views.speed_limit_control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The speed-limit sign: the limit with its unit, labelled with the country, shown only when asked. */
public class SpeedLimitControl extends TextView {

    private String countryLabel = "";
    private String[] speedLimit;

    public SpeedLimitControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountryLabel(String countryLabel) {
        this.countryLabel = countryLabel == null ? "" : countryLabel;
        update();
    }

    public void setSpeedLimit(String[] speedLimit) {
        this.speedLimit = speedLimit;
        update();
    }

    public void setShouldShow(boolean shouldShow) {
        setVisibility(shouldShow ? VISIBLE : GONE);
    }

    private void update() {
        String limit = speedLimit != null && speedLimit.length > 1 ? speedLimit[0] + "\n" + speedLimit[1] : "";
        setText(countryLabel.isEmpty() ? limit : countryLabel + "\n" + limit);
    }
}
