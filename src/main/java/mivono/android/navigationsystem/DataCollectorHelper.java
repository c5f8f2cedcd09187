/*
 * Bridges native code to the DataCollector trip-logging library. The constructor keeps a native
 * pointer, then on the UI thread builds the collector and registers this object as both its state
 * listener and its road-information listener. The library then pulls posted speed and road type,
 * which this class reads from native methods through that pointer, while the state callbacks only
 * log. stopTracking and resumeTracking do nothing until the UI-thread setup has assigned
 * dataCollector, and when no GPS device exists native code is told and the field stays null.
 */
package mivono.android.navigationsystem;

import com.jallatec.DataCollector.DataCollector;
import com.jallatec.DataCollector.DataCollectorStateListener;
import com.jallatec.DataCollector.TripResponse;
import com.jallatec.DataCollector.sensors.GPSListener;
import com.jallatec.DataCollector.sensors.RoadInformationListener;

import java.util.concurrent.TimeUnit;

public class DataCollectorHelper implements RoadInformationListener, DataCollectorStateListener {

    /**
     * Fallback used only when the apiKey argument is empty; apiKey itself must not be null, since
     * isEmpty is called on it.
     */
    private final static String API_KEY = "YOUR_DATACOLLECTOR_API_KEY";

    /**
     * Passed unchanged to every native method so native code can find its own state.
     */
    private final long nativePointer;
    private DataCollector dataCollector;

    public DataCollectorHelper(String apiKey, String trackerName, String endpoint, String accountName, long nativePointer){
        this.nativePointer = nativePointer;

        // The constructor returns before this Runnable runs, so dataCollector can still be null
        // right after construction; the null checks in stopTracking and resumeTracking cover that
        // window.
        NavigationSystem.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.LogI("DataCollectorHelper Constructor");
                Logger.LogI("trackerId: " + trackerName);
                try {
                    dataCollector = DataCollector.getInstance(NavigationSystem.getContext(), apiKey.isEmpty() ? API_KEY : apiKey, accountName, endpoint,trackerName, false);
                } catch (GPSListener.NoGPSDeviceException e) {
                    // Returning here skips listener registration, so no library callbacks reach
                    // this object after a failed start.
                    handleInitializationFailure(nativePointer);
                    return;
                }
                // Listeners are registered before old trips are uploaded and auto start is
                // enabled, so callbacks such as tripScored triggered by those calls can reach this
                // object.
                dataCollector.registerStateListener(DataCollectorHelper.this);
                dataCollector.setRoadInformationListener(DataCollectorHelper.this);
                dataCollector.uploadOldTrips();
                dataCollector.setAutoStart(true);
                dataCollector.setAutoStop(TimeUnit.MINUTES, 2);
                // Runs after dataCollector has been assigned, so the null check inside passes and
                // location updates resume.
                resumeTracking();
            }
        });
    }

    public void stopTracking(){
        if(dataCollector != null) {
            Logger.LogI("dataCollector.stopTracking");
            dataCollector.stopTracking(true);
        }
    }

    public void resumeTracking(){
        if(dataCollector != null) {
            Logger.LogI("dataCollector.resumeTracking");
            dataCollector.resumeLocationUpdates();
        }
    }

    /**
     * Implemented in native code; each takes the pointer stored at construction.
     */
    public native float getCurrentSpeed(long nativePointer);
    public native int getCurrentRoadType(long nativePointer);
    public native void handleInitializationFailure(long nativePointer);

    @Override
    public Float getPostedSpeed() {
        // Called by the library; the native float is boxed into the Float return value.
        final float currentSpeed = getCurrentSpeed(nativePointer);
        Logger.LogI("currentSpeed: " + String.valueOf(currentSpeed));
        return currentSpeed;
    }

    @Override
    public Integer getRoadType() {
        final int currentRoadType = getCurrentRoadType(nativePointer);
        Logger.LogI("currentRoadType: " + String.valueOf(currentRoadType));
        return currentRoadType;
    }

    @Override
    public boolean hasPassedIntersection() {
        // Always reports no intersection, whatever the position.
        return false;
    }

    @Override
    public void didStart() {
        Logger.LogI("DataCollectorHelper: The DataCollector has started to log");
    }

    @Override
    public void didStop() {
        Logger.LogI("DataCollectorHelper: The DataCollector has stopped logging and will start trying to upload the file to the server");
    }

    @Override
    public void shouldTurnScreenOn() {
        Logger.LogI("DataCollectorHelper: The DataCollector has determined that the screen needs to be turned on to receive valid accelerometer data");
    }

    @Override
    public void tripScored(TripResponse tripResponse) {
        Logger.LogI("DataCollectorHelper: The DataCollector has received a response from the server");
        // Each status is only logged; no state changes and no retry is scheduled here.
        switch (tripResponse.status){
            case BAD_DATA:
                Logger.LogI("DataCollectorHelper: BAD_DATA");
                break;
            case NOT_UPLOADED:
                Logger.LogI("DataCollectorHelper: NOT_UPLOADED");
                break;
            case SERVER_BUSY:
                Logger.LogI("DataCollectorHelper: SERVER_BUSY");
                break;
            case TRIP_SCORED:
                Logger.LogI("DataCollectorHelper: TRIP_SCORED");
                break;
            case TRIP_TOO_SHORT:
                Logger.LogI("DataCollectorHelper: TRIP_TOO_SHORT");
                break;
            default:
                Logger.LogI("default");
        }
    }

    @Override
    public void willAutoStart() {
        Logger.LogI("DataCollectorHelper: The DataCollector determined that logging should start and will start logging soon");
    }

    @Override
    public void willAutoStop() {
        Logger.LogI("DataCollectorHelper: The DataCollector has stopped logging and will start trying to upload the file to the server");
    }

    @Override
    public void obdConnectionChange(boolean someBooleanParam) {
        Logger.LogI("DataCollectorHelper: obdConnectionChange " + String.valueOf(someBooleanParam));
    }
}
