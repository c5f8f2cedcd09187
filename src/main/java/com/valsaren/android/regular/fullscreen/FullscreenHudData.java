package com.valsaren.android.regular.fullscreen;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.Bindable;

import com.valsaren.android.base.hud.controllers.BaseHudData;

/**
 * What the fullscreen speedometer screens show: the HUD values plus the speed as text, the speed
 * limit sign, the over-limit warning, the camera alert and the demo's flags. The warning is on
 * while a shown limit is exceeded.
 */
public class FullscreenHudData extends BaseHudData {

    private String formattedSpeed = "";
    private boolean showSpeedlimit;
    private int speedLimitInKm;
    private boolean showCameraAlert;
    private boolean showETA;
    private int showBuyingPanel = View.VISIBLE;
    private float rotation;

    /** A copy for the demo: its changes reach no one that watches this object. */
    @Override
    public FullscreenHudData clone() {
        FullscreenHudData copy = new FullscreenHudData();
        copy.setCountryIso3Code(getCountryIso3Code());
        copy.setSpeedInKm(getSpeedInKm());
        copy.setSpeedLimitInKm(speedLimitInKm);
        copy.setSpeedLimitValueWithUnits(getSpeedLimitValueWithUnits());
        copy.setFormattedSpeed(formattedSpeed);
        copy.setShowSpeedlimit(showSpeedlimit);
        copy.setShowCameraAlert(showCameraAlert);
        copy.setDistanceToSafetyCamera(getDistanceToSafetyCamera());
        copy.setDistanceToDestination(getDistanceToDestination());
        copy.setHasRoute(getHasRoute());
        copy.setRotation(rotation);
        return copy;
    }

    @Bindable
    public String getFormattedSpeed() {
        return formattedSpeed;
    }

    public void setFormattedSpeed(String formattedSpeed) {
        if (TextUtils.equals(this.formattedSpeed, formattedSpeed)) {
            return;
        }
        this.formattedSpeed = formattedSpeed;
        notifyPropertyChanged(31);
    }

    @Override
    public void setSpeedInKm(int speedInKm) {
        super.setSpeedInKm(speedInKm);
        notifyPropertyChanged(102);
    }

    @Bindable
    public int getSpeedLimitInKm() {
        return speedLimitInKm;
    }

    /** The limit in km/h; 0 when the road has none. */
    public void setSpeedLimitInKm(int speedLimitInKm) {
        this.speedLimitInKm = speedLimitInKm;
        notifyPropertyChanged(110);
        notifyPropertyChanged(102);
    }

    @Bindable
    public boolean getShowSpeedlimit() {
        return showSpeedlimit;
    }

    public void setShowSpeedlimit(boolean showSpeedlimit) {
        this.showSpeedlimit = showSpeedlimit;
        notifyPropertyChanged(99);
        notifyPropertyChanged(102);
    }

    @Bindable
    public boolean getShowWarning() {
        return showSpeedlimit && speedLimitInKm > 0 && getSpeedInKm() > speedLimitInKm;
    }

    @Bindable
    public boolean getShowCameraAlert() {
        return showCameraAlert;
    }

    public void setShowCameraAlert(boolean showCameraAlert) {
        this.showCameraAlert = showCameraAlert;
        notifyPropertyChanged(91);
    }

    @Bindable
    public boolean getShowETA() {
        return showETA;
    }

    public void setShowETA(boolean showETA) {
        this.showETA = showETA;
        notifyPropertyChanged(93);
    }

    @Bindable
    public int getShowBuyingPanel() {
        return showBuyingPanel;
    }

    public void setShowBuyingPanel(int showBuyingPanel) {
        this.showBuyingPanel = showBuyingPanel;
        notifyPropertyChanged(90);
    }

    @Bindable
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        notifyPropertyChanged(83);
    }
}
