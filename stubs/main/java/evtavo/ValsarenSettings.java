/*
 * Stand-in for the navigation engine's settings object (the native engine can't be had): it
 * holds the values the app hands it (route optimization, categories shown on the map, voice pack,
 * TTS, safety camera distance) and lists the engine's categories and voice packs.
 */
package evtavo;

import java.util.HashSet;
import java.util.Set;

public class ValsarenSettings {

    public enum RouteOptimization { Fastest, Shortest, Economical }

    public static class VoicePack {
        public final String name;

        public VoicePack(String name) {
            this.name = name;
        }
    }

    private final POICategory[] roadEventCategories = {
            new POICategory(1, "Traffic"), new POICategory(2, "Roadworks"), new POICategory(3, "Accidents")};
    private final POICategory[] poiCategories = {
            new POICategory(10, "Fuel"), new POICategory(11, "Parking"), new POICategory(12, "Food")};
    private final VoicePack[] voicePacks = {new VoicePack("English"), new VoicePack("Deutsch")};
    private final Set<Integer> displayedCategories = new HashSet<>();
    private RouteOptimization routeOptimization = RouteOptimization.Fastest;
    private int voicePack;
    private boolean useTTS;
    private int speedCameraAlertDistance;

    public POICategory[] getRoadEventCategories() { return roadEventCategories; }
    public POICategory[] getPoiCategories() { return poiCategories; }
    public VoicePack[] getVoicePacks() { return voicePacks; }

    public boolean getPoiCategoryDisplayedOnMap(int id) { return displayedCategories.contains(id); }

    public void setPoiCategoryDisplayedOnMap(int id, boolean displayed) {
        if (displayed) displayedCategories.add(id); else displayedCategories.remove(id);
    }

    public RouteOptimization getRouteOptimization() { return routeOptimization; }
    public void setRouteOptimization(RouteOptimization value) { routeOptimization = value; }
    public int getVoicePack() { return voicePack; }
    public void setVoicePack(int index) { voicePack = index; }
    public boolean getUseTTS() { return useTTS; }
    public void setUseTTS(boolean value) { useTTS = value; }
    public int getSpeedCameraAlertDistance() { return speedCameraAlertDistance; }
    public void setSpeedCameraAlertDistance(int meters) { speedCameraAlertDistance = meters; }

    // In-car settings. The truck's measures the engine plans routes for, and switching
    // several categories on the map at once.
    public static class VehicleParameters {
        public float heightInMeters;
        public float lengthInMeters;
        public float turningRadiusInMeters;
        public float widthInMeters;
        public float weightInKg;
        public float weightPerAxleInKg;
        public int maximalSpeedInKmH;
        public int numberOfAxles;
        public int cargoType;
    }

    private VehicleParameters vehicleParameters = new VehicleParameters();

    public VehicleParameters getVehicleParameters() { return vehicleParameters; }
    public void setVehicleParameters(VehicleParameters value) { vehicleParameters = value; }

    public void setPoiCategoriesDisplayedOnMap(int[] ids, boolean displayed) {
        for (int id : ids) setPoiCategoryDisplayedOnMap(id, displayed);
    }
}
