/*
 * Holds the values a heads-up display shows over the map: coordinates, zoom and rotation, route
 * and arrival texts, battery state, and resource ids for motorway and safety-camera styling. Each
 * @Bindable getter pairs with a setter that stores the value and then calls the inherited
 * notifyPropertyChanged with an integer id, so observers of this object learn which property
 * changed. A few setters return early when the value is unchanged, so frequent map updates don't
 * cause redundant refreshes. Ending a zoom also ends a move, and the balloon distance is passed to
 * PoiBalloon as well as stored here.
 */
package com.valsaren.android.base.hud.controllers;

import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;
import com.valsaren.android.base.map.elements.poi_balloon.PoiBalloon;

import evtavo.ValsarenControl.MapCoord;

public class HudData extends BaseHudData {

    /**
     * Of these three MapCoord references, only gpsCoord has a notifying setter; the center and tap
     * positions are plain holders that observers are never told about.
     */
    private MapCoord mapCenterCoord;
    private MapCoord gpsCoord;
    private MapCoord mapTapCoord;
    private float mapRotation;
    private float zoom;

    /**
     * These defaults are what observers read before any setter runs. Most strings start as ""
     * rather than null, which gives the equals checks in the deduplicating setters a non-null
     * stored value to call on; the country name and flag path start as null.
     */
    private String distanceDriven = "4789";
    private String strMapCenterCoord = "";
    private String strGpsAndMapCenterDistance = "";
    private String distanceFromGPSToBalloon = "";
    private String arrivalDays = "";
    private String currentMonthDay = "";
    private String currentTime = "";
    private String routeVia = "";
    private String userName = "Jordan Blake";
    private String newArrivalTime = "";
    private String timeChanged = "";
    private String timeChangedReason = "";
    private String actionBetterRoute = "";
    private String drivenDistanceUnits = "miles";
    /**
     * Numeric counterpart of strGpsAndMapCenterDistance. The two are set through separate setters,
     * and nothing here keeps them in step.
     */
    private float gpsAndMapCenterDistanceInMeters = 0;
    private String mapCenterCountryName;
    private String mapCenterCountryFlagPath;
    private int batteryLevel;

    /**
     * Only the array reference is stored. Changing elements in place sends no notification; only a
     * new setSpeed call does.
     */
    private String[] speed;

    private int caseTopBar = 1;
    /**
     * These hold Android resource ids taken from R (drawables and colours), not resolved colour
     * values or bitmaps, so their setters expect ids of the same kind.
     */
    private int idMotorWayBackgroundImage = R.drawable.motorway_eu_banner;
    private int idMotorWayBackgroundColor = R.color.blue_bahama;
    private int idMotorwayBackgroundExitDrawable = R.drawable.motorway_exit_number;
    private int idMotorwayBackgroundDividerColor = R.color.blue_curious;
    private int idSafetyCameraCloseButtonColor = R.color.green_sulu;
    private int idSafetyCameraColorBackground = R.color.green_lima;

    /**
     * Both indices start at zero, and their setters skip notification when the index is unchanged.
     */
    private int topBarLabelsSwitchItemIndex;
    private int topBarProgressSwitchItemIndex;

    private boolean drawTrafficOnMap = false;
    private boolean mapCenterCountryIsImportant;
    private boolean mapCenterHasCountryMap;
    /**
     * volatile makes a write from one thread visible to reads on another without locking. Because
     * the field is protected, subclasses can write it directly, which bypasses setShowTime and its
     * notification.
     */
    protected volatile boolean showTime = true;
    private boolean lessTraffic = false;
    private boolean isBetterRoute = true;
    private boolean showMotorway = false;
    private boolean isZoomingStarted;
    private boolean isMovingStarted;
    private boolean showCancelButtonOnTopBar = false;
    private boolean autoSpeedUnits;
    private boolean showEtaChanged = false;
    private boolean showRecalculating = false;
    private boolean showOfferChangingRoute = false;
    private boolean isCharging = false;
    private boolean isSearch = false;

    @Bindable
    public boolean getIsSearch() {
        return isSearch;
    }

    /**
     * Stores and notifies unconditionally: passing the current value still triggers a refresh,
     * unlike the deduplicating setters further down.
     */
    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
        notifyPropertyChanged(59);
    }

    @Bindable
    public boolean getAutoSpeedUnits() {
        return autoSpeedUnits;
    }

    public void setAutoSpeedUnits(boolean autoSpeedUnits) {
        this.autoSpeedUnits = autoSpeedUnits;
        notifyPropertyChanged(7);
    }

    @Bindable
    public float getMapRotation() {
        return mapRotation;
    }

    public void setMapRotation(float mapRotation) {
        this.mapRotation = mapRotation;
        notifyPropertyChanged(70);
    }

    public MapCoord getMapCenterCoord() {
        return mapCenterCoord;
    }

    /**
     * Stores the reference only and sends no notification, so any display of the center must come
     * from strMapCenterCoord or be refreshed another way.
     */
    public void setMapCenterCoord(MapCoord mapCenterCoord) {
        this.mapCenterCoord = mapCenterCoord;
    }

    @Bindable
    public MapCoord getGpsCoord() {
        return gpsCoord;
    }

    public void setGpsCoord(MapCoord gpsCoord) {
        this.gpsCoord = gpsCoord;
        notifyPropertyChanged(39);
    }

    @Bindable
    public String getStrMapCenterCoord() {
        return strMapCenterCoord;
    }

    /**
     * Returns before notifying when the new text equals the stored one. Because equals is called
     * on the stored value, the field relies on its "" default. Trace: stored "", argument "" →
     * returns at once; argument "X" → stored, then id 115 is notified.
     */
    public void setStrMapCenterCoord(String strMapCenterCoord) {
        if(this.strMapCenterCoord.equals(strMapCenterCoord)){
            return;
        }
        this.strMapCenterCoord = strMapCenterCoord;
        notifyPropertyChanged(115);
    }

    @Bindable
    public String getStrGpsAndMapCenterDistance() {
        return strGpsAndMapCenterDistance;
    }

    /**
     * Same early return as setStrMapCenterCoord, notifying with id 114 only when the distance text
     * actually differs.
     */
    public void setStrGpsAndMapCenterDistance(String strGpsAndMapCenterDistance) {
        if(this.strGpsAndMapCenterDistance.equals(strGpsAndMapCenterDistance)){
            return;
        }
        this.strGpsAndMapCenterDistance = strGpsAndMapCenterDistance;
        notifyPropertyChanged(114);
    }

    @Bindable
    public String getArrivalDays() {
        return arrivalDays;
    }

    public void setArrivalDays(String arrivalDays) {
        this.arrivalDays = arrivalDays;
        notifyPropertyChanged(4);
    }

    @Bindable
    public String[] getSpeed() {
        return speed;
    }

    /**
     * Notifies with id 106 on every call, including when the same array is passed again.
     */
    public void setSpeed(String[] speed) {
        this.speed = speed;
        notifyPropertyChanged(106);
    }

    @Bindable
    public int getCaseTopBar() {
        return caseTopBar;
    }

    /**
     * No range check here; any int is stored and announced, starting from a default of 1.
     */
    public void setCaseTopBar(int caseTopBar) {
        this.caseTopBar = caseTopBar;
        notifyPropertyChanged(11);
    }

    @Bindable
    public boolean getDrawTrafficOnMap() {
        return drawTrafficOnMap;
    }

    public void setDrawTrafficOnMap(boolean drawTrafficOnMap) {
        this.drawTrafficOnMap = drawTrafficOnMap;
        notifyPropertyChanged(28);
    }

    @Bindable
    public int getIdMotorWayBackgroundImage() {
        return idMotorWayBackgroundImage;
    }

    public void setIdMotorWayBackgroundImage(int idMotorWayBackgroundImage) {
        this.idMotorWayBackgroundImage = idMotorWayBackgroundImage;
        notifyPropertyChanged(47);
    }

    @Bindable
    public boolean getShowTime() {
        return showTime;
    }

    /**
     * Writes the volatile field and then notifies; direct writes by subclasses change the value
     * without any notification.
     */
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
        notifyPropertyChanged(101);
    }

    @Bindable
    public String getDistanceFromGPSToBalloon() {
        return distanceFromGPSToBalloon;
    }

    /**
     * TextUtils.equals treats two nulls as equal and accepts null on either side, unlike the plain
     * equals checks in the other deduplicating setters. When the text differs, it is first handed
     * to PoiBalloon's static setDistanceBalloon, then stored and announced, so the balloon gets
     * the text before observers are notified. Trace: stored "", argument null → they differ, so
     * PoiBalloon receives null and id 22 fires.
     */
    public void setDistanceFromGPSToBalloon(String distanceFromGPSToBalloon) {
        if (TextUtils.equals(this.distanceFromGPSToBalloon, distanceFromGPSToBalloon)) {
            return;
        }
        PoiBalloon.setDistanceBalloon(distanceFromGPSToBalloon);
        this.distanceFromGPSToBalloon = distanceFromGPSToBalloon;
        notifyPropertyChanged(22);
    }

    public MapCoord getMapTapCoord() {
        return mapTapCoord;
    }

    public void setMapTapCoord(MapCoord mapTapCoord) {
        this.mapTapCoord = mapTapCoord;
    }

    @Bindable
    public boolean getShowCancelButtonOnTopBar() {
        return showCancelButtonOnTopBar;
    }

    public void setShowCancelButtonOnTopBar(boolean showCancelButtonOnTopBar) {
        this.showCancelButtonOnTopBar = showCancelButtonOnTopBar;
        notifyPropertyChanged(92);
    }

    @Bindable
    public int getTopBarLabelsSwitchItemIndex() {
        return topBarLabelsSwitchItemIndex;
    }

    /**
     * Skips the refresh for a repeated index. Trace: stored 0, argument 0 → returns; argument 2 →
     * stored, then id 123 is notified.
     */
    public void setTopBarLabelsSwitchItemIndex(int topBarLabelsSwitchItemIndex) {
        if(this.topBarLabelsSwitchItemIndex == topBarLabelsSwitchItemIndex){
            return;
        }
        this.topBarLabelsSwitchItemIndex = topBarLabelsSwitchItemIndex;
        notifyPropertyChanged(123);
    }

    @Bindable
    public String getTimeChanged() {
        return timeChanged;
    }

    /**
     * The texts for a changed arrival time (timeChanged, newArrivalTime, timeChangedReason) are
     * set separately and each notify unconditionally. A caller updating all three causes three
     * refreshes.
     */
    public void setTimeChanged(String timeChanged) {
        this.timeChanged = timeChanged;
        notifyPropertyChanged(116);
    }

    @Bindable
    public String getNewArrivalTime() {
        return newArrivalTime;
    }

    public void setNewArrivalTime(String newArrivalTime) {
        this.newArrivalTime = newArrivalTime;
        notifyPropertyChanged(73);
    }

    @Bindable
    public boolean getLessTraffic() {
        return lessTraffic;
    }

    public void setLessTraffic(boolean lessTraffic) {
        this.lessTraffic = lessTraffic;
        notifyPropertyChanged(62);
    }

    @Bindable
    public String getActionBetterRoute() {
        return actionBetterRoute;
    }

    public void setActionBetterRoute(String actionBetterRoute) {
        this.actionBetterRoute = actionBetterRoute;
        notifyPropertyChanged(1);
    }

    @Bindable
    public float getGpsAndMapCenterDistanceInMeters() {
        return gpsAndMapCenterDistanceInMeters;
    }

    /**
     * Always notifies, even when the same distance is passed; no float comparison is made.
     */
    public void setGpsAndMapCenterDistanceInMeters(float gpsAndMapCenterDistanceInMeters) {
        this.gpsAndMapCenterDistanceInMeters = gpsAndMapCenterDistanceInMeters;
        notifyPropertyChanged(38);
    }

    @Bindable
    public boolean getIsBetterRoute() {
        return isBetterRoute;
    }

    public void setIsBetterRoute(boolean isBetterRoute) {
        this.isBetterRoute = isBetterRoute;
        notifyPropertyChanged(53);
    }

    @Bindable
    public boolean getShowRecalculating() {
        return showRecalculating;
    }

    public void setShowRecalculating(boolean showRecalculating) {
        this.showRecalculating = showRecalculating;
        notifyPropertyChanged(97);
    }

    @Bindable
    public boolean getShowEtaChanged() {
        return showEtaChanged;
    }

    public void setShowEtaChanged(boolean showEtaChanged) {
        this.showEtaChanged = showEtaChanged;
        notifyPropertyChanged(94);
    }

    @Bindable
    public int getTopBarProgressSwitchItemIndex() {
        return topBarProgressSwitchItemIndex;
    }


    /**
     * Same early return on an equal index as setTopBarLabelsSwitchItemIndex, but notifies with id
     * 124.
     */
    public void setTopBarProgressSwitchItemIndex(int topBarProgressSwitchItemIndex) {

        if(this.topBarProgressSwitchItemIndex == topBarProgressSwitchItemIndex){
            return;
        }
        this.topBarProgressSwitchItemIndex= topBarProgressSwitchItemIndex;
        notifyPropertyChanged(124);

    }

    @Bindable
    public String getMapCenterCountryName() {
        return mapCenterCountryName;
    }

    public void setMapCenterCountryName(String mapCenterCountryName) {
        this.mapCenterCountryName = mapCenterCountryName;
        notifyPropertyChanged(66);
    }

    @Bindable
    public String getMapCenterCountryFlagPath() {
        return mapCenterCountryFlagPath;
    }

    public void setMapCenterCountryFlagPath(String mapCenterCountryFlagPath) {
        this.mapCenterCountryFlagPath = mapCenterCountryFlagPath;
        notifyPropertyChanged(63);
    }

    @Bindable
    public float getZoom() {
        return zoom;
    }

    /**
     * Every call notifies, so callers updating zoom on each map frame trigger a refresh each time.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        notifyPropertyChanged(127);
    }

    @Bindable
    public boolean getIsZoomingStarted() {
        return isZoomingStarted;
    }

    /**
     * Logs each transition with the tag "HudData". When zooming stops, it first calls
     * setIsMovingStarted(false), which logs and notifies id 56, and only then notifies id 60 for
     * zooming, so observers see the move end before the zoom end. Trace:
     * setIsZoomingStarted(false) logs "Zooming finished" and then "Moving finished". Starting a
     * zoom leaves isMovingStarted untouched.
     */
    public void setIsZoomingStarted(boolean isZoomingStarted) {
        LOG.I("HudData", String.format("Zooming %s", isZoomingStarted ? "started" : "finished"));
        this.isZoomingStarted = isZoomingStarted;
        if (!isZoomingStarted) {
            setIsMovingStarted(false);
        }
        notifyPropertyChanged(60);
    }

    @Bindable
    public boolean getIsMovingStarted() {
        return isMovingStarted;
    }

    /**
     * Changes only the moving flag. Setting it to true while zooming is false is allowed, and it
     * stays true until a zoom ends or it is cleared here.
     */
    public void setIsMovingStarted(boolean isMovingStarted) {
        LOG.I("HudData", String.format("Moving %s", isMovingStarted ? "started" : "finished"));
        this.isMovingStarted = isMovingStarted;
        notifyPropertyChanged(56);
    }

    @Bindable
    public boolean getMapCenterHasCountryMap() {
        return mapCenterHasCountryMap;
    }

    public void setMapCenterHasCountryMap(boolean mapCenterHasCountryMap) {
        this.mapCenterHasCountryMap = mapCenterHasCountryMap;
        notifyPropertyChanged(67);
    }

    @Bindable
    public boolean getMapCenterCountryIsImportant() {
        return mapCenterCountryIsImportant;
    }

    public void setMapCenterCountryIsImportant(boolean mapCenterCountryIsImportant) {
        this.mapCenterCountryIsImportant = mapCenterCountryIsImportant;
        notifyPropertyChanged(64);
    }

    @Bindable
    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Stored as given, with no range check; the default is 0 until the first call.
     */
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
        notifyPropertyChanged(9);
    }

    @Bindable
    public int getIdMotorWayBackgroundColor() {
        return idMotorWayBackgroundColor;
    }

    /**
     * Takes a colour resource id such as the default R.color.blue_bahama, not an ARGB value.
     */
    public void setIdMotorWayBackgroundColor(int idMotorWayBackgroundColor) {
        this.idMotorWayBackgroundColor = idMotorWayBackgroundColor;
        notifyPropertyChanged(46);
    }

    @Bindable
    public String getTimeChangedReason() {
        return timeChangedReason;
    }

    public void setTimeChangedReason(String timeChangedReason) {
        this.timeChangedReason = timeChangedReason;
        notifyPropertyChanged(117);
    }

    @Bindable
    public boolean getShowMotorway() {
        return showMotorway;
    }

    public void setShowMotorway(boolean showMotorway) {
        this.showMotorway = showMotorway;
        notifyPropertyChanged(95);
    }

    @Bindable
    public String getRouteVia() {
        return routeVia;
    }

    /**
     * Route description text is stored verbatim and announced on every call.
     */
    public void setRouteVia(String routeVia) {
        this.routeVia = routeVia;
        notifyPropertyChanged(86);
    }

    @Bindable
    public boolean getIsCharging() {
        return isCharging;
    }

    /**
     * Independent of batteryLevel; the two setters never update each other.
     */
    public void setIsCharging(boolean isCharging) {
        this.isCharging = isCharging;
        notifyPropertyChanged(55);
    }

    @Bindable
    public boolean getShowOfferChangingRoute() {
        return showOfferChangingRoute;
    }

    /**
     * Each route-offer flag (showOfferChangingRoute, isBetterRoute, lessTraffic,
     * actionBetterRoute) is set on its own, and this class doesn't make them consistent with one
     * another.
     */
    public void setShowOfferChangingRoute(boolean showOfferChangingRoute) {
        this.showOfferChangingRoute = showOfferChangingRoute;
        notifyPropertyChanged(96);
    }

    @Bindable

    public String getCurrentTime() {
        return currentTime;
    }

    /**
     * The time and month-day strings are stored exactly as passed; this class does no date or time
     * formatting.
     */
    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
        notifyPropertyChanged(19);
    }

    @Bindable
    public String getCurrentMonthDay() {
        return currentMonthDay;
    }

    public void setCurrentMonthDay(String currentMonthDay) {
        this.currentMonthDay = currentMonthDay;
        notifyPropertyChanged(17);
    }

    @Bindable
    public String getDrivenDistanceUnits() {
        return drivenDistanceUnits;
    }

    /**
     * The units text starts as "miles" and is independent of distanceDriven; changing one never
     * updates the other.
     */
    public void setDrivenDistanceUnits(String drivenDistanceUnits) {
        this.drivenDistanceUnits = drivenDistanceUnits;
        notifyPropertyChanged(29);
    }

    @Bindable
    public String getDistanceDriven() {
        return distanceDriven;
    }

    public void setDistanceDriven(String distanceDriven) {
        this.distanceDriven = distanceDriven;
        notifyPropertyChanged(21);
    }

    @Bindable
    public String getUserName() {
        return userName;
    }

    /**
     * Replaces the default name shown before any call; it notifies even when the name is
     * unchanged.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        notifyPropertyChanged(126);
    }

    @Bindable
    public int getIdMotorwayBackgroundExitDrawable() {
        return idMotorwayBackgroundExitDrawable;
    }

    /**
     * These setters take drawable and colour resource ids for the motorway banner parts. Each
     * notifies its own id, so changing a whole banner style takes one call per part.
     */
    public void setIdMotorwayBackgroundExitDrawable(int idMotorwayBackgroundExitDrawable) {
        this.idMotorwayBackgroundExitDrawable = idMotorwayBackgroundExitDrawable;
        notifyPropertyChanged(49);
    }

    @Bindable
    public int getIdMotorwayBackgroundDividerColor() {
        return idMotorwayBackgroundDividerColor;
    }

    public void setIdMotorwayBackgroundDividerColor(int idMotorwayBackgroundDividerColor) {
        this.idMotorwayBackgroundDividerColor = idMotorwayBackgroundDividerColor;
        notifyPropertyChanged(48);
    }

    @Bindable
    public int getIdSafetyCameraCloseButtonColor() {
        return idSafetyCameraCloseButtonColor;
    }

    /**
     * The safety-camera close-button and background colours are resource ids set separately, each
     * notifying unconditionally with its own id.
     */
    public void setIdSafetyCameraCloseButtonColor(int idSafetyCameraCloseButtonColor) {
        this.idSafetyCameraCloseButtonColor = idSafetyCameraCloseButtonColor;
        notifyPropertyChanged(50);
    }

    @Bindable
    public int getIdSafetyCameraColorBackground() {
        return idSafetyCameraColorBackground;
    }

    public void setIdSafetyCameraColorBackground(int idSafetyCameraColorBackground) {
        this.idSafetyCameraColorBackground = idSafetyCameraColorBackground;
        notifyPropertyChanged(51);
    }
}
