package com.valsaren.android.base.hud.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.base.map.country.country_finder.CountryFinderHolder;
import com.valsaren.android.base.map.elements.poi_balloon.PoiBalloon;
import com.valsaren.components.units.ValueWithUnits;

import java.util.Date;
import java.util.Locale;

import evtavo.ValsarenControl;

/**
 * Fills the HUD's state (HudData, HudModeInfo, CountryData) from the engine a few times a second
 * while the HUD is shown, and passes the HUD's map commands (zoom, north up, back to GPS) to it.
 * Without an engine (the SDK not initialised) the HUD keeps its defaults.
 */
public class HudController {

    private static final long UPDATE_PERIOD_MS = 500;
    /** The country under the map is looked up again once the map has moved this far. */
    private static final double COUNTRY_LOOKUP_DISTANCE_M = 500;

    private static boolean nightMode;

    private final Context context;
    private final ValsarenControl engine;
    private final HudDataConverter converter;
    private final CountryFinderHolder countryFinder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HudData hudData = new HudData();
    private final HudModeInfo hudModeInfo = new HudModeInfo();
    private final CountryData countryData = new CountryData();
    private final ValueWithUnits speedValue = new ValueWithUnits();
    private ValsarenControl.MapCoord countryLookedUpAt;
    private boolean started;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            update();
            handler.postDelayed(this, UPDATE_PERIOD_MS);
        }
    };

    public HudController(Context context, ValsarenControl engine) {
        this.context = context;
        this.engine = engine;
        converter = new HudDataConverter(context);
        countryFinder = new CountryFinderHolder(engine);
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public HudData getHudData() {
        return hudData;
    }

    public HudModeInfo getHudModeInfo() {
        return hudModeInfo;
    }

    public CountryData getCountryData() {
        return countryData;
    }

    /** The map's view, whose corners the country under the map is looked up at. */
    public void setMapView(View mapView) {
        countryFinder.setMapView(mapView);
    }

    public void start() {
        if (started || engine == null) return;
        started = true;
        engine.startPositioning(context);
        handler.post(updater);
    }

    public void stop() {
        if (!started) return;
        started = false;
        handler.removeCallbacks(updater);
        engine.stopPositioning();
    }

    public void zoomIn() {
        if (!started) return;
        hudData.setIsZoomingStarted(true);
        engine.zoomIn();
        update();
    }

    public void zoomOut() {
        if (!started) return;
        hudData.setIsZoomingStarted(true);
        engine.zoomOut();
        update();
    }

    public void stopZooming() {
        hudData.setIsZoomingStarted(false);
    }

    /** Turns the map north up. */
    public void rotateNorth() {
        if (!started) return;
        engine.setMapRotation(0);
        update();
    }

    public void snapToGps() {
        if (!started) return;
        engine.snapToGps();
        update();
    }

    /** Reads the engine's state into the HUD's data. */
    public void update() {
        nightMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        hudData.setNight(nightMode);
        hudData.setCurrentTime(HudDataConverter.formatTime(new Date()));
        updateBattery();

        ValsarenControl.MapCoord position = engine.getCurrentPosition();
        ValsarenControl.NavigationInfo navigationInfo = engine.getNavigationInfo();
        boolean hasRoute = navigationInfo != null && navigationInfo.hasRoute();
        hudModeInfo.setSnappedToGps(engine.isSnappedToGps());
        hudModeInfo.setHasRoute(hasRoute);
        hudData.setHasRoute(hasRoute);
        hudData.setGpsCoord(position);
        PoiItem balloon = PoiBalloon.getLocation();
        if (balloon != null && balloon.location != null && position != null) {
            hudData.setDistanceFromGPSToBalloon(converter.toStringDistance(HudDataConverter.distanceBetween(position, balloon.location)));
        }

        int speed = Math.round(engine.getCurrentSpeed());
        hudData.setSpeedInKm(speed);
        hudData.setCurrentSpeed(converter.toStringSpeed(speed));
        converter.getUnitFormatter().formatSpeed(speed, speedValue);
        hudData.setSpeed(converter.toStringArraySpeed(speedValue));

        if (navigationInfo != null) {
            updateRoads(navigationInfo, hasRoute);
        }
        updateMap(position);
    }

    private void updateRoads(ValsarenControl.NavigationInfo navigationInfo, boolean hasRoute) {
        hudData.setCurrentAddress(converter.getStringCurrentRoad(navigationInfo));
        hudData.setRoadNumberCurrent(navigationInfo.getCurrentRoadInfo().getNumber());
        hudData.setRouteNumberSchemeCurrentRoute(navigationInfo.getCurrentRoadInfo().getRouteNumberScheme());
        if (!hasRoute) return;
        hudData.setNextAddress(converter.getStringNextRoad(navigationInfo));
        hudData.setRoadNumber(navigationInfo.getNextRoadInfo().getNumber());
        hudData.setRouteNumberSchemeNextRoad(navigationInfo.getNextRoadInfo().getRouteNumberScheme());
        hudData.setExitNumber(navigationInfo.getMotorwayExitNumber());
        hudData.setShowMotorway(converter.shouldShowSignpostingBoard(navigationInfo));
        hudData.setCaseTopBar(hudData.getShowMotorway() ? HudModeInfo.MOTORWAY_TOP_BAR_REGION_MODE : HudModeInfo.REGULAR_TOP_BAR_REGION_MODE);
        hudData.setDistanceToDirection(converter.toStringDistance(navigationInfo.getDistanceToDirectionInMeters()));
        hudData.setDistanceToDestination(converter.toStringDistance(navigationInfo.getDistanceToDestinationInMeters()));
        long seconds = navigationInfo.getTimeToDestinationInSeconds();
        hudData.setTimeToDestination(converter.toStringTimeToDestination(seconds));
        hudData.setTimeToDestinationValueAndUnits(converter.toStringArrayTimeToDestination(seconds));
        hudData.setArrivalTime(converter.getStringArrivalTime(System.currentTimeMillis() + seconds * 1000));
    }

    private void updateMap(ValsarenControl.MapCoord position) {
        hudData.setMapRotation(engine.getMapRotation());
        hudData.setZoom(engine.getZoomLevel());
        ValsarenControl.MapCoord center = engine.getMapCenter();
        hudData.setMapCenterCoord(center);
        if (center == null) return;
        hudData.setStrMapCenterCoord(String.format(Locale.US, "%.5f, %.5f", center.lat, center.lon));
        if (position != null) {
            float distance = HudDataConverter.distanceBetween(position, center);
            hudData.setGpsAndMapCenterDistanceInMeters(distance);
            hudData.setStrGpsAndMapCenterDistance(converter.toStringDistance(distance));
        }
        if (countryLookedUpAt == null || countryLookedUpAt.getDistanceTo(center) > COUNTRY_LOOKUP_DISTANCE_M) {
            countryLookedUpAt = center;
            countryData.setGlobalCountryLoadingState(0);
            countryFinder.findCountry().subscribe(this::onCountryFound);
        }
    }

    private void onCountryFound(CountryFinderHolder.Result result) {
        if (result.isEmpty()) return;
        countryData.setGlobalIso3Code(result.countryIso3Code, result.stateIso3Code);
        countryData.setGlobalCountryAndStateIso3Code(new android.util.Pair<>(result.countryIso3Code, result.stateIso3Code));
        hudData.setCountryIso3Code(result.countryIso3Code);
        boolean hasMap = countryFinder.hasCountryMap(result.countryIso3Code, result.stateIso3Code);
        hudModeInfo.setMapMode(hasMap ? 1 : 0);
        countryData.setMapMode(hasMap ? 1 : 0);
        countryData.setGlobalCountryErrorMessage(hasMap ? 0 : R.string.Hud_NoMapsNotificationPane_TapToInstallMaps);
        countryData.setGlobalCountryLoadingState(1);
    }

    private void updateBattery() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) hudData.setBatteryLevel(level * 100 / scale);
        hudData.setIsCharging(battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
    }
}
