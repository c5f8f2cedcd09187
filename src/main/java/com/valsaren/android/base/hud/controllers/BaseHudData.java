/*
 * Holds the values a navigation heads-up display shows (arrival time, distances, speeds,
 * addresses, road numbers, direction images, safety-camera data, a traffic bitmap) as observable
 * properties for Android data binding. Each setter stores its value and then calls
 * notifyPropertyChanged with a fixed integer id, so that bound views re-read the matching getter.
 * Most String setters, the int image setters, the float progress setter and the showSpeedLimit
 * setter return early when the value is unchanged; the others notify on every call. State lives
 * only in the fields, which subclasses can read and write directly.
 */
package com.valsaren.android.base.hud.controllers;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.valsaren.android.R;

import evtavo.ValsarenControl;

/**
 * The fields are protected or private, and the setters are the only place that raises
 * notifications, so a subclass that assigns a field directly changes the value without refreshing
 * any bound view until something else notifies that property.
 */
public class BaseHudData extends BaseObservable {
    protected String countryIso3Code = "";
    protected String arrivalTime = "";
    private long arrivalTimeValue;
    protected String distanceToDirection = "";
    protected String distanceToDestination = "";
    private String timeToDestinationValue;
    private String timeToDestinationUnit;
    protected String distanceToDestinationWithoutUnits = "";
    protected String distanceUnits = "";
    protected String timeToDestination = "";
    /**
     * Starts at -1 rather than 0, so code reading it can tell "no time set yet" apart from a real
     * zero remaining time.
     */
    protected long timeToDestinationMilliseconds = -1;
    protected String currentAddress = "";
    protected String nextAddress = "";
    protected String currentSpeed = "";
    protected String speedWithUnits = "";
    protected String speedLimit = "";
    /**
     * Starts at "300 m" rather than empty, so a view bound to it shows that text before the first
     * camera update arrives.
     */
    protected String distanceToSafetyCamera = "300 m";
    protected String safetyCameraSpeedlimit = "";
    protected String mapCenterCountryIso3Code = "";
    protected String mapCenterStateIso3Code = "";
    protected String roadNumber = "";
    protected String roadNumberCurrent = "";
    protected String exitNumber = "";
    /**
     * Both direction image ids start at the finish drawables, so the direction views show that
     * image until the first real manoeuvre id is set.
     */
    protected int idDirectionWhiteImage = R.drawable.direction_white_finish;
    protected int idDirectionBlackImage = R.drawable.direction_finish;
    protected float progressLevel = 0;
    /**
     * Stays null until setSpeedLimitValueWithUnits is first called; bindings reading it must cope
     * with null.
     */
    private String[] speedLimitValueWithUnits;
    private boolean showSpeedLimit;
    protected int speedInKm = 0;
    protected int safetyCameraLimitInKm = 0;
    /**
     * Starts at Unknown instead of null, so bindings reading the camera type get a value from the
     * start.
     */
    protected ValsarenControl.SafetyCameraType speedCamType = ValsarenControl.SafetyCameraType.Unknown;
    protected boolean hasRoute;
    protected boolean night;
    protected boolean somethingChanged;
    protected Bitmap trafficBitmap;
    /**
     * Both road-number schemes stay null until their setters run, unlike the String road numbers,
     * which start empty.
     */
    private ValsarenControl.RouteNumberScheme routeSchemetypeNextRoad;
    private ValsarenControl.RouteNumberScheme routeSchemetypeCurrentRoad;

    @Bindable
    public String getCountryIso3Code() {
        return countryIso3Code;
    }

    /**
     * TextUtils.equals is null-safe and treats two nulls as equal, so passing null twice, or the
     * same text twice, skips the notification. This pattern repeats in every String setter below.
     */
    public void setCountryIso3Code(String countryIso3Code) {
        if (TextUtils.equals(this.countryIso3Code, countryIso3Code)) {
            return;
        }
        this.countryIso3Code = countryIso3Code;
        // The literal is the property id handed to the binding listeners; if it does not match the
        // id bound to getCountryIso3Code, a different property, or none, is refreshed. The same
        // holds for every setter's id.
        notifyPropertyChanged(14);
    }

    @Bindable
    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        if (TextUtils.equals(this.arrivalTime, arrivalTime)) {
            return;
        }
        this.arrivalTime = arrivalTime;
        notifyPropertyChanged(5);
    }

    @Bindable
    public long getArrivalTimeValue() {
        return arrivalTimeValue;
    }

    /**
     * Unlike the String setters, this one has no equality check, so writing the same timestamp
     * again still notifies and makes bound views re-evaluate.
     */
    public void setArrivalTimeValue(long arrivalTimeValue) {
        this.arrivalTimeValue = arrivalTimeValue;
        notifyPropertyChanged(6);
    }

    @Bindable
    public String getDistanceToDirection() {
        return distanceToDirection;
    }

    public void setDistanceToDirection(String distanceToDirection) {
        if (TextUtils.equals(this.distanceToDirection, distanceToDirection)) {
            return;
        }
        this.distanceToDirection = distanceToDirection;
        notifyPropertyChanged(25);
    }

    @Bindable
    public String getDistanceToDestination() {
        return distanceToDestination;
    }

    public void setDistanceToDestination(String distanceToDestination) {
        if (TextUtils.equals(this.distanceToDestination, distanceToDestination)) {
            return;
        }
        this.distanceToDestination = distanceToDestination;
        notifyPropertyChanged(23);
    }

    @Bindable
    public String getTimeToDestination() {
        return timeToDestination;
    }

    public void setTimeToDestination(String timeToDestination) {
        if (TextUtils.equals(this.timeToDestination, timeToDestination)) {
            return;
        }
        this.timeToDestination = timeToDestination;
        notifyPropertyChanged(118);
    }

    @Bindable
    public long getTimeToDestinationMilliseconds() {
        return timeToDestinationMilliseconds;
    }

    /**
     * Notifies on every call even when the value is unchanged; setting -1 here puts the field back
     * to its initial "not set" value.
     */
    public void setTimeToDestinationMilliseconds(long timeToDestinationMilliseconds) {
        this.timeToDestinationMilliseconds = timeToDestinationMilliseconds;
        notifyPropertyChanged(119);
    }

    @Bindable
    public String getCurrentAddress() {
        return currentAddress;
    }

    /**
     * The only setter with a return value: false when the new address equals the stored one
     * (null-safe, as in the other String setters), true after storing it and notifying. Callers
     * can use the result to react only to a real address change.
     */
    public boolean setCurrentAddress(String currentAddress) {
        if (TextUtils.equals(this.currentAddress, currentAddress)) {
            return false;
        }
        this.currentAddress = currentAddress;
        notifyPropertyChanged(16);
        return true;
    }

    @Bindable
    public String getNextAddress() {
        return nextAddress;
    }

    public void setNextAddress(String nextAddress) {
        if (TextUtils.equals(this.nextAddress, nextAddress)) {
            return;
        }
        this.nextAddress = nextAddress;
        notifyPropertyChanged(74);
    }

    @Bindable
    public String getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(String currentSpeed) {
        if (TextUtils.equals(this.currentSpeed, currentSpeed)) {
            return;
        }
        this.currentSpeed = currentSpeed;
        notifyPropertyChanged(18);
    }

    @Bindable
    public String getSpeedWithUnits() {
        return speedWithUnits;
    }

    public void setSpeedWithUnits(String speedWithUnits) {
        if (TextUtils.equals(this.speedWithUnits, speedWithUnits)) {
            return;
        }
        this.speedWithUnits = speedWithUnits;
        notifyPropertyChanged(112);
    }

    @Bindable
    public String getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(String speedLimit) {
        if (TextUtils.equals(this.speedLimit, speedLimit)) {
            return;
        }
        this.speedLimit = speedLimit;
        notifyPropertyChanged(109);
    }

    @Bindable
    public int getIdDirectionWhiteImage() {
        return idDirectionWhiteImage;
    }

    /**
     * Resource ids are compared with ==, so setting the same drawable id again does not reload the
     * image binding.
     */
    public void setIdDirectionWhiteImage(int idDirectionWhiteImage) {
        if (this.idDirectionWhiteImage == idDirectionWhiteImage) {
            return;
        }
        this.idDirectionWhiteImage = idDirectionWhiteImage;
        notifyPropertyChanged(45);
    }

    @Bindable
    public int getIdDirectionBlackImage() {
        return idDirectionBlackImage;
    }

    public void setIdDirectionBlackImage(int idDirectionBlackImage) {
        if (this.idDirectionBlackImage == idDirectionBlackImage) {
            return;
        }
        this.idDirectionBlackImage = idDirectionBlackImage;
        notifyPropertyChanged(44);
    }

    @Bindable
    public float getProgressLevel() {
        return progressLevel;
    }

    /**
     * Compares floats with ==, so an exact repeat such as 0.5f then 0.5f is skipped, but NaN never
     * equals itself, so setting NaN notifies on every call.
     */
    public void setProgressLevel(float progressLevel) {
        if (this.progressLevel == progressLevel) {
            return;
        }
        this.progressLevel = progressLevel;
        notifyPropertyChanged(80);
    }

    @Bindable
    public boolean getNight() {
        return night;
    }

    /**
     * No equality check: each call notifies, even when the day/night state did not change, so
     * bindings keyed on it are re-evaluated every time.
     */
    public void setNight(boolean night) {
        this.night = night;
        notifyPropertyChanged(75);
    }

    @Bindable
    public boolean getHasRoute() {
        return hasRoute;
    }

    public void setHasRoute(boolean hasRoute) {
        this.hasRoute = hasRoute;
        notifyPropertyChanged(41);
    }

    @Bindable
    public boolean isSomethingChanged() {
        return somethingChanged;
    }

    /**
     * Always notifies, including when it is set to the value it already holds.
     */
    public void setSomethingChanged(boolean somethingChanged) {
        this.somethingChanged = somethingChanged;
        notifyPropertyChanged(105);
    }

    @Bindable
    public Bitmap getTrafficBitmap() {
        return trafficBitmap;
    }

    /**
     * Stores the given Bitmap reference and notifies every time, even for the same instance;
     * drawing new pixels into a stored bitmap without calling this again raises no notification.
     */
    public void setTrafficBitmap(Bitmap trafficBitmap) {
        this.trafficBitmap = trafficBitmap;
        notifyPropertyChanged(125);
    }

    @Bindable
    public String getDistanceToSafetyCamera() {
        return distanceToSafetyCamera;
    }

    public void setDistanceToSafetyCamera(String distanceToSafetyCamera) {
        if (TextUtils.equals(this.distanceToSafetyCamera, distanceToSafetyCamera)) {
            return;
        }
        this.distanceToSafetyCamera = distanceToSafetyCamera;
        notifyPropertyChanged(26);
    }

    @Bindable
    public String getDistanceToDestinationWithoutUnits() {
        return distanceToDestinationWithoutUnits;
    }

    public void setDistanceToDestinationWithoutUnits(String distanceToDestinationWithoutUnits) {
        if (TextUtils.equals(this.distanceToDestinationWithoutUnits, distanceToDestinationWithoutUnits)) {
            return;
        }
        this.distanceToDestinationWithoutUnits = distanceToDestinationWithoutUnits;
        notifyPropertyChanged(24);
    }

    @Bindable
    public String getDistanceUnits() {
        return distanceUnits;
    }

    public void setDistanceUnits(String distanceUnits) {
        if (TextUtils.equals(this.distanceUnits, distanceUnits)) {
            return;
        }
        this.distanceUnits = distanceUnits;
        notifyPropertyChanged(27);
    }

    @Bindable
    public String getMapCenterCountryIso3Code() {
        return mapCenterCountryIso3Code;
    }

    public void setMapCenterCountryIso3Code(String mapCenterCountryIso3Code) {
        if (TextUtils.equals(this.mapCenterCountryIso3Code, mapCenterCountryIso3Code)) {
            return;
        }
        this.mapCenterCountryIso3Code = mapCenterCountryIso3Code;
        notifyPropertyChanged(65);
    }

    @Bindable
    public String getMapCenterStateIso3Code() {
        return mapCenterStateIso3Code;
    }

    public void setMapCenterStateIso3Code(String mapCenterStateIso3Code) {
        if (TextUtils.equals(this.mapCenterStateIso3Code, mapCenterStateIso3Code)) {
            return;
        }
        this.mapCenterStateIso3Code = mapCenterStateIso3Code;
        notifyPropertyChanged(68);
    }

    @Bindable
    public String getRoadNumber() {
        return roadNumber;
    }

    public void setRoadNumber(String roadNumber) {
        if (TextUtils.equals(this.roadNumber, roadNumber)) {
            return;
        }
        this.roadNumber = roadNumber;
        notifyPropertyChanged(81);
    }

    @Bindable
    public String getRoadNumberCurrent() {
        return roadNumberCurrent;
    }

    public void setRoadNumberCurrent(String roadNumberCurrent) {
        if (TextUtils.equals(this.roadNumberCurrent, roadNumberCurrent)) {
            return;
        }
        this.roadNumberCurrent = roadNumberCurrent;
        notifyPropertyChanged(82);
    }

    @Bindable
    public String getExitNumber() {
        return exitNumber;
    }

    public void setExitNumber(String exitNumber) {
        if (TextUtils.equals(this.exitNumber, exitNumber)) {
            return;
        }
        this.exitNumber = exitNumber;
        notifyPropertyChanged(30);
    }

    @Bindable
    public String getSafetyCameraSpeedlimit() {
        return safetyCameraSpeedlimit;
    }

    public void setSafetyCameraSpeedlimit(String safetyCameraSpeedlimit) {
        if (TextUtils.equals(this.safetyCameraSpeedlimit, safetyCameraSpeedlimit)) {
            return;
        }
        this.safetyCameraSpeedlimit = safetyCameraSpeedlimit;
        notifyPropertyChanged(88);
    }

    @Bindable
    public int getSpeedInKm() {
        return speedInKm;
    }

    /**
     * The int speed and camera limit setters have no equality check, unlike the String speed
     * setters above them, so every call refreshes their bindings.
     */
    public void setSpeedInKm(int speedInKm) {
        this.speedInKm = speedInKm;
        notifyPropertyChanged(108);
    }

    @Bindable
    public int getSafetyCameraLimitInKm() {
        return safetyCameraLimitInKm;
    }

    public void setSafetyCameraLimitInKm(int safetyCameraLimitInKm) {
        this.safetyCameraLimitInKm = safetyCameraLimitInKm;
        notifyPropertyChanged(87);
    }

    @Bindable
    public ValsarenControl.SafetyCameraType getSpeedCamType() {
        return speedCamType;
    }

    public void setSpeedCamType(ValsarenControl.SafetyCameraType speedCamType) {
        this.speedCamType = speedCamType;
        notifyPropertyChanged(107);
    }

    @Bindable
    public String getTimeToDestinationValue() {
        return timeToDestinationValue;
    }

    @Bindable
    public String getTimeToDestinationUnit() {
        return timeToDestinationUnit;
    }

    /**
     * Expects an array with at least two elements: index 0 goes to the value and index 1 to the
     * unit, and any further elements are ignored. A null array throws NullPointerException and a
     * shorter array throws ArrayIndexOutOfBoundsException before any field changes. Both fields
     * are assigned before either notification, so a listener fired by the first notification
     * already sees the new unit as well; for example {"12", "min"} sets both fields, then fires
     * the two ids in turn.
     */
    public void setTimeToDestinationValueAndUnits(String[] value) {
        timeToDestinationValue = value[0];
        timeToDestinationUnit = value[1];
        notifyPropertyChanged(121);
        notifyPropertyChanged(120);
    }

    @Bindable
    public String[] getSpeedLimitValueWithUnits() {
        return speedLimitValueWithUnits;
    }

    /**
     * The array is stored as given, not copied, and notification happens on every call; later
     * changes to its elements by the caller change what the getter returns but do not notify
     * anyone.
     */
    public void setSpeedLimitValueWithUnits(String[] speedLimitValueWithUnits) {
        this.speedLimitValueWithUnits = speedLimitValueWithUnits;
        notifyPropertyChanged(111);
    }

    @Bindable
    public boolean getShowSpeedLimit() {
        return showSpeedLimit;
    }

    /**
     * Compared with the stored flag, so only a real switch between shown and hidden notifies; the
     * flag starts false.
     */
    public void setShowSpeedLimit(boolean showSpeedLimit) {
        if (showSpeedLimit == this.showSpeedLimit) {
            return;
        }
        this.showSpeedLimit = showSpeedLimit;
        notifyPropertyChanged(98);
    }

    @Bindable
    public ValsarenControl.RouteNumberScheme getRouteNumberSchemeNextRoad() {
        return routeSchemetypeNextRoad;
    }

    /**
     * The route-number scheme setters store the enum value, null included, and notify on every
     * call, with no equality check.
     */
    public void setRouteNumberSchemeNextRoad(ValsarenControl.RouteNumberScheme routeSchemetypeNextRoad) {
        this.routeSchemetypeNextRoad = routeSchemetypeNextRoad;
        notifyPropertyChanged(85);
    }

    @Bindable
    public ValsarenControl.RouteNumberScheme getRouteNumberSchemeCurrentRoad() {
        return routeSchemetypeCurrentRoad;
    }

    /**
     * Sets the scheme read by getRouteNumberSchemeCurrentRoad and notifies every time, like the
     * next-road setter above.
     */
    public void setRouteNumberSchemeCurrentRoute(ValsarenControl.RouteNumberScheme routeSchemetypeCurrentRoad) {
        this.routeSchemetypeCurrentRoad = routeSchemetypeCurrentRoad;
        notifyPropertyChanged(84);
    }
}
