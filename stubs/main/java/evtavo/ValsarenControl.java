/*
 * Stand-in for the navigation engine's Java front (the native engine, libNavigationSystem, can't be
 * had). It answers from the device's inputs where it can and with plain defaults elsewhere; the
 * project's own logic stays in the app's classes.
 */
package evtavo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ValsarenControl {

    private static final String PREFERENCES = "valsaren_control";
    private static final String UNIQUE_ID = "unique_id";

    private final Context context;

    public ValsarenControl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The device's id for the engine's servers: made once and kept.
     */
    public String getUniqueID() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(UNIQUE_ID, id).apply();
        }
        return id;
    }

    // User profile. The engine's link to the account server, here a stand-in that keeps
    // the accounts on the device.
    private mivono.android.navigationsystem.userprofile.AccountServer accountServer;

    public mivono.android.navigationsystem.userprofile.AccountServer getAccountServer() {
        if (accountServer == null) {
            accountServer = new mivono.android.navigationsystem.userprofile.AccountServer(context);
        }
        return accountServer;
    }

    // HUD. The engine's position, map and road state as the HUD reads it: the position and
    // speed come from the device's GPS fixes, the road name and country from the device's geocoder
    // where it has one; the map itself (centre, zoom, rotation) is kept here without drawing.

    public static final float DEFAULT_ZOOM_LEVEL = 12f;
    private static final float MIN_ZOOM_LEVEL = 1f;
    private static final float MAX_ZOOM_LEVEL = 20f;

    private android.location.LocationManager hudLocationManager;
    private android.location.Geocoder hudGeocoder;
    private android.location.Location lastFix;
    private MapCoord mapCenter;
    private boolean snappedToGps = true;
    private float zoomLevel = DEFAULT_ZOOM_LEVEL;
    private float mapRotation;
    private static final double ROAD_LOOKUP_DISTANCE_M = 25;
    private RoadInfo currentRoad = new RoadInfo("", "", RoadClass.Other, RoadUsage.Normal);
    private MapCoord roadLookedUpAt;
    private MapCoord countryLookedUpAt;
    private android.util.Pair<String, String> countryFound;

    private final android.location.LocationListener hudLocationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            onGpsFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Starts taking GPS fixes (when the app may read the location). */
    public void startPositioning(android.content.Context context) {
        positioningUsers++;
        hudGeocoder = new android.location.Geocoder(context.getApplicationContext());
        hudLocationManager = (android.location.LocationManager) context.getApplicationContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        try {
            hudLocationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000, 0,
                    hudLocationListener, android.os.Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException noGps) {
            hudLocationManager = null;
        }
    }

    public void stopPositioning() {
        if (positioningUsers > 0 && --positioningUsers > 0) return;
        if (hudLocationManager != null) {
            hudLocationManager.removeUpdates(hudLocationListener);
            hudLocationManager = null;
        }
    }

    private void onGpsFix(android.location.Location location) {
        lastFix = location;
        MapCoord position = new MapCoord(location.getLongitude(), location.getLatitude());
        if (roadLookedUpAt == null || roadLookedUpAt.getDistanceTo(position) > ROAD_LOOKUP_DISTANCE_M) {
            roadLookedUpAt = position;
            android.location.Address address = addressAt(position);
            currentRoad = new RoadInfo(address != null && address.getThoroughfare() != null ? address.getThoroughfare() : "",
                    "", RoadClass.Other, RoadUsage.Normal);
        }
        if (snappedToGps) {
            mapCenter = position;
        }
    }

    private android.location.Address addressAt(MapCoord coord) {
        if (hudGeocoder == null || coord == null || !android.location.Geocoder.isPresent()) return null;
        try {
            java.util.List<android.location.Address> found = hudGeocoder.getFromLocation(coord.lat, coord.lon, 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (java.io.IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The last GPS position, or null before the first fix. */
    public MapCoord getCurrentPosition() {
        return lastFix == null ? null : new MapCoord(lastFix.getLongitude(), lastFix.getLatitude());
    }

    /** The speed of the last fix in km/h. */
    public float getCurrentSpeed() {
        return lastFix == null || !lastFix.hasSpeed() ? 0f : lastFix.getSpeed() * 3.6f;
    }

    /** The road the car is on and the route ahead (none: this engine plans no routes). */
    public NavigationInfo getNavigationInfo() {
        return lastFix == null ? null : new NavigationInfo(currentRoad);
    }

    public boolean isSnappedToGps() {
        return snappedToGps && lastFix != null;
    }

    /** Puts the map back on the car's position. */
    public void snapToGps() {
        snappedToGps = true;
        if (lastFix != null) mapCenter = getCurrentPosition();
    }

    /** Moves the map; it stops following the car. */
    public void setMapCenter(MapCoord center) {
        snappedToGps = false;
        mapCenter = center;
    }

    public MapCoord getMapCenter() {
        return mapCenter;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public void zoomIn() {
        zoomLevel = Math.min(MAX_ZOOM_LEVEL, zoomLevel + 1);
    }

    public void zoomOut() {
        zoomLevel = Math.max(MIN_ZOOM_LEVEL, zoomLevel - 1);
    }

    /** The map's rotation in degrees clockwise from north-up. */
    public float getMapRotation() {
        return mapRotation;
    }

    public void setMapRotation(float degrees) {
        mapRotation = ((degrees % 360) + 360) % 360;
    }

    /** The map point under a screen point: without a drawn map, the map centre. */
    public MapCoord screenPointToMapCoord(android.graphics.Point point) {
        return mapCenter;
    }

    /** ISO 3166 alpha-3 country (and state, "" here) at a point, from the device's geocoder, else its locale. */
    public android.util.Pair<String, String> getCountryAndStateCode(MapCoord coord) {
        if (coord != null && coord == countryLookedUpAt) return countryFound;
        countryLookedUpAt = coord;
        countryFound = countryAt(coord);
        return countryFound;
    }

    private android.util.Pair<String, String> countryAt(MapCoord coord) {
        android.location.Address address = addressAt(coord);
        java.util.Locale country = address != null && address.getCountryCode() != null
                ? new java.util.Locale("", address.getCountryCode()) : java.util.Locale.getDefault();
        try {
            return new android.util.Pair<>(country.getISO3Country(), "");
        } catch (java.util.MissingResourceException e) {
            return new android.util.Pair<>("", "");
        }
    }

    /** This engine carries its map of every country with it. */
    public boolean isCountryMapLoaded(String countryIso3, String stateIso3) {
        return countryIso3 != null && !countryIso3.isEmpty();
    }

    /** A point on the map: longitude and latitude in degrees. */
    public static class MapCoord {
        public double lon;
        public double lat;

        public MapCoord(double lon, double lat) {
            this.lon = lon;
            this.lat = lat;
        }

        /** Great-circle distance in metres. */
        public double getDistanceTo(MapCoord other) {
            float[] result = new float[1];
            android.location.Location.distanceBetween(lat, lon, other.lat, other.lon, result);
            return result[0];
        }
    }

    public enum RouteNumberScheme { Unknown, National, European, Motorway }

    public enum SafetyCameraType { Unknown, Fixed, Mobile, RedLight, Average }

    public enum RoadClass { Motorways, Other }

    public enum RoadUsage { Normal, Ramp }

    /** Manoeuvres; R.array.hud_directions holds their texts in this order. */
    public enum DirectionType { Start, Finish, Continue, Straight, TurnLeft, TurnRight, KeepLeft, KeepRight, UTurn, Roundabout }

    public static class RoadInfo {
        private final String name;
        private final String number;
        private final RoadClass roadClass;
        private final RoadUsage usage;

        public RoadInfo(String name, String number, RoadClass roadClass, RoadUsage usage) {
            this.name = name;
            this.number = number;
            this.roadClass = roadClass;
            this.usage = usage;
        }

        public String getName() { return name; }

        public String getNumber() { return number; }

        public RoadClass getRoadClass() { return roadClass; }

        public RoadUsage getUsage() { return usage; }

        public RouteNumberScheme getRouteNumberScheme() { return RouteNumberScheme.Unknown; }
    }

    /** The current road and, on a route, the next manoeuvre and what is left to the destination. */
    public static class NavigationInfo {
        private final RoadInfo currentRoadInfo;
        private final RoadInfo nextRoadInfo = new RoadInfo("", "", RoadClass.Other, RoadUsage.Normal);

        public NavigationInfo(RoadInfo currentRoadInfo) {
            this.currentRoadInfo = currentRoadInfo;
        }

        public boolean hasRoute() { return false; }

        public RoadInfo getCurrentRoadInfo() { return currentRoadInfo; }

        public RoadInfo getNextRoadInfo() { return nextRoadInfo; }

        public String getMotorwayExitNumber() { return ""; }

        public DirectionType getDirectionType() { return DirectionType.Continue; }

        public int getRoundAboutExitNumber() { return 0; }

        public int getDistanceToDirectionInMeters() { return -1; }

        public int getDistanceToDestinationInMeters() { return -1; }

        public int getTimeToDestinationInSeconds() { return -1; }
    }

    // Settings. The engine's settings object and the folder of downloaded products.
    private static final ValsarenSettings settings = new ValsarenSettings();
    private String downloadedProductsPath;

    public static ValsarenSettings getSettings() {
        return settings;
    }

    public String getDownloadedProductsPath() {
        return downloadedProductsPath != null ? downloadedProductsPath : new java.io.File(context.getFilesDir(), "products").getAbsolutePath();
    }

    public void setDownloadedProductsPath(String path) {
        downloadedProductsPath = path;
    }

    // Search
    /** An address as the engine gives it; stored as JSON under these field names. */
    public static class Address {
        public String country;
        public String county;
        public String city;
        public String adminHierarchy;
        public String street;
        public String roadNumber;
        public String houseNumber;
        public String postalCode;
    }

    // Fullscreen HUDs. Screens share the positioning: each start takes the fixes, and
    // they stop when the last screen that started them stops. The engine takes the speed limit
    // and the safety cameras from its map, which this stand-in has not: they come with the fix
    // (extras "speed_limit" in km/h and "safety_camera_distance" in metres, as a mock location
    // provider can send them), else none.

    private int positioningUsers;

    /** The speed limit of the road at the last fix in km/h, 0 when none is known. */
    public int getSpeedLimit() {
        return lastFix == null || lastFix.getExtras() == null ? 0 : lastFix.getExtras().getInt("speed_limit", 0);
    }

    /** The distance to the next safety camera in metres, -1 when none is ahead. */
    public int getDistanceToSafetyCamera() {
        return lastFix == null || lastFix.getExtras() == null ? -1 : lastFix.getExtras().getInt("safety_camera_distance", -1);
    }
}
