/*
 * Holds observable map-screen state for data binding: map mode, the loading state and error
 * message resource for the country map, and the country and state codes of the area in view. Each
 * setter stores its value and calls notifyPropertyChanged so bound views refresh, and most of them
 * skip the notification when the value is unchanged.
 */
package com.valsaren.android.base.map.country;

import android.text.TextUtils;
import android.util.Pair;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.valsaren.android.R;

public class CountryData extends BaseObservable {

    private int mapMode;
    private int globalCountryLoadingState;
    /**
     * Starts as a string resource ID, so a message is defined before any setter runs.
     */
    private int globalCountryErrorMessage = R.string.Hud_NoMapsNotificationPane_TapToInstallMaps;
    private String globalCountryIso3Code;
    private String globalStateIso3Code;
    private String globalIso3Code;
    private Pair<String, String> globalCountryAndStateIso3Code;

    @Bindable
    public int getMapMode() {
        return mapMode;
    }

    public void setMapMode(int mapMode) {
        // Equal values return early, so bound views are not refreshed for no-op writes.
        if (mapMode == this.mapMode) return;
        this.mapMode = mapMode;
        notifyPropertyChanged(69);
    }

    @Bindable
    public int getGlobalCountryLoadingState() {
        return globalCountryLoadingState;
    }

    public void setGlobalCountryLoadingState(int globalCountryLoadingState) {
        if (globalCountryLoadingState == this.globalCountryLoadingState) return;
        this.globalCountryLoadingState = globalCountryLoadingState;
        notifyPropertyChanged(35);
    }

    @Bindable
    public int getGlobalCountryErrorMessage() {
        return globalCountryErrorMessage;
    }

    public void setGlobalCountryErrorMessage(int globalCountryErrorMessage) {
        // Unlike the int setters above, this notifies on every call, even when the resource ID is
        // the same.
        this.globalCountryErrorMessage = globalCountryErrorMessage;
        notifyPropertyChanged(33);
    }

    @Bindable
    public String getGlobalCountryIso3Code() {
        return globalCountryIso3Code;
    }

    @Bindable
    public String getGlobalStateIso3Code() {
        return globalStateIso3Code;
    }

    @Bindable
    public String getGlobalIso3Code() {
        return globalIso3Code;
    }

    /**
     * Updates the state, the country and the combined code in that order, and notifies each one
     * only when it differs; TextUtils.equals treats two nulls as equal, so clearing a code that is
     * already null notifies nothing.
     */
    public void setGlobalIso3Code(String countryId, String stateId) {
        if (!TextUtils.equals(globalStateIso3Code, stateId)) {
            globalStateIso3Code = stateId;
            notifyPropertyChanged(37);
        }
        if (!TextUtils.equals(globalCountryIso3Code, countryId)) {
            globalCountryIso3Code = countryId;
            notifyPropertyChanged(34);
        }

        // A non-empty state wins: ("USA", "CA") gives "CA", while ("DEU", null) or ("DEU", "")
        // gives "DEU".
        String value = !TextUtils.isEmpty(stateId) ? stateId : countryId;
        if (!TextUtils.equals(globalIso3Code, value)) {
            globalIso3Code = value;
            notifyPropertyChanged(36);
        }
    }

    @Bindable
    public Pair<String, String> getGlobalCountryAndStateIso3Code() {
        return globalCountryAndStateIso3Code;
    }

    public void setGlobalCountryAndStateIso3Code(Pair<String, String> globalCountryAndStateIso3Code) {
        // Stored as given and notified on every call, with no equality check.
        this.globalCountryAndStateIso3Code = globalCountryAndStateIso3Code;
        notifyPropertyChanged(32);
    }
}
