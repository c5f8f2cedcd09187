package com.jallatec.DataCollector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.jallatec.DataCollector.DataCollectorStateListener.States;
import com.jallatec.DataCollector.bluetooth.BiometricListener;
import com.jallatec.DataCollector.bluetooth.BiometricListener.BiometricValues;
import com.jallatec.DataCollector.bluetooth.DefaultBiometricListener;
import com.jallatec.DataCollector.bluetooth.DefaultOBDListener;
import com.jallatec.DataCollector.bluetooth.OBDListener;
import com.jallatec.DataCollector.bluetooth.OBDListener.OBDValues;
import com.jallatec.DataCollector.files.DataFormatter;
import com.jallatec.DataCollector.files.DefaultDataFormatter;
import com.jallatec.DataCollector.files.FileManager;
import com.jallatec.DataCollector.orienter.GPSPoint;
import com.jallatec.DataCollector.orienter.OrientationBuilder;
import com.jallatec.DataCollector.phone.DefaultPhoneStateListener;
import com.jallatec.DataCollector.phone.PhoneStateListener;
import com.jallatec.DataCollector.rtevents.RTEventManager;
import com.jallatec.DataCollector.sensors.AccelerationListener;
import com.jallatec.DataCollector.sensors.DefaultAccelerationListener;
import com.jallatec.DataCollector.sensors.DefaultGPSListener;
import com.jallatec.DataCollector.sensors.DefaultGyroscopeListener;
import com.jallatec.DataCollector.sensors.DefaultJerkListener;
import com.jallatec.DataCollector.sensors.DefaultRoadInformationListener;
import com.jallatec.DataCollector.sensors.GPSListener;
import com.jallatec.DataCollector.sensors.GPSListener.NoGPSDeviceException;
import com.jallatec.DataCollector.sensors.GyroscopeListener;
import com.jallatec.DataCollector.sensors.RoadInformationListener;
import com.jallatec.DataCollector.sensors.SensorListener;
import com.jallatec.DataCollector.sensors.ThreeAxisFields;

import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DataCollector is the outward face of the package. It controls when the data collection process
 * begins and ends. It also is the source of all data known.
 * 
 */
public class DataCollector {
    /**
     * getKey hands this key only to the file manager, and setDriverId receives it. stateChanged
     * itself accepts only the fileManager or obdListener references as keys.
     */
    final private static Object key = new Object();
    private static HandlerThread movementThread = new HandlerThread("MovementThread"),
            collectionThread = new HandlerThread("CollectionThread");
    static {
        // Both threads must be started before the handlers below are built, because a Handler
        // needs their Loopers. getLooper on a HandlerThread that was never started returns null.
        movementThread.start();
        collectionThread.start();
    }
    /**
     * timerHandler1 runs doOnTimer on the movement thread. timerHandler2 runs watchForMovement on
     * the collection thread.
     */
    private static Handler timerHandler1 = new Handler(movementThread.getLooper()),
            timerHandler2 = new Handler(collectionThread.getLooper());
    /**
     * 3600 s per hour divided by 1000 m per km gives 3.6.
     */
    private static final float MePS_TO_KPH = 3600f / 1000f;
    private static DataCollector dataCollector;
    private static String dataCollectorId;

    private OrientationBuilder orienter;
    private SensorListener sensorListener;
    private SensorManager sensorManager;
    private final AutoStartCalculator autoStartCalc; // auto-start calculator
    private AutoStopCalculator autoStopCalc, nextAutoStop; // auto-stop calculator
    private final ScreenOnCalculator screenOnCalc;
    private FileManager fileManager;
    private SensorValues sensorValues;
    private DataFormatter dataFormatter;
    private Set<DataCollectorStateListener> stateListeners;
    private final String API_KEY;
    private ApplicationDataSource appDataSource;

    private static final Object lock = new Object();

    GPSListener gpsListener;
    private AccelerationListener accelListener, jerkListener;
    private GyroscopeListener gyroListener;
    private OBDListener obdListener;
    private PhoneStateListener phoneStateListener;
    private BiometricListener bioListener;
    private RoadInformationListener roadListener;

    private Context context;

    private boolean isTracking, shouldAutoStart, shouldBreadcrumb, needsToStop;
    private long lastBreadcrumb;

    private static String SHA256(String input) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            return null;
        }

        // getBytes uses the platform default charset. The result is uppercase hex, 64 characters
        // for the 32-byte digest, or null if SHA-256 is unavailable.
        byte[] result = digest.digest(input.getBytes());

        StringWriter sw = new StringWriter();
        for (byte b : result) {
            sw.append(String.format("%02X", b));
        }

        return sw.toString();
    }

    /**
     * Creates a new DataCollector instance (a new one replaces the current one whenever the
     * unique user changes).
     * 
     * @param context
     *            the application {@link Context}
     * @param API_KEY
     *            the API_KEY that is used to identify the data source (should remain unique per
     *            application and must be recognized by the backend)
     * @param applicationName
     *            the name of the application
     * @param uid a unique identifier for the user
     * @throws NoGPSDeviceException
     * @see DataCollector#key
     */
    private DataCollector(Context context, String API_KEY,
            String applicationName, String uploadURL, String uid, boolean shouldAutoStart, boolean async) throws NoGPSDeviceException {
        // In async mode gpsListener is left unassigned here. Every method that uses it, including
        // prepForStart, updateSensors and watchForMovement, needs it set first.
        if (!async) {
            gpsListener = new DefaultGPSListener(context);
        }
        // API_KEY must be assigned before getDriverId and getRTEvents, which read it.
        this.API_KEY = API_KEY;
        this.context = context;
        this.shouldAutoStart = shouldAutoStart;
        autoStartCalc = new AutoStartCalculator();
        // Called while isTracking is still false, so autoStopCalc is set at once. start() needs it
        // to be non-null in order to reset it.
        disableAutoStop();
        screenOnCalc = new ScreenOnCalculator();
        fileManager = new FileManager(this, API_KEY, applicationName, uploadURL, getDriverId(uid), uid);
        dataFormatter = new DefaultDataFormatter();
        // The returned value is always -1 and is ignored. The events are loaded in the background.
        getRTEvents(uid);
        stateListeners = new HashSet<DataCollectorStateListener>();
        accelListener = new DefaultAccelerationListener();
        jerkListener = new DefaultJerkListener();
        gyroListener = new DefaultGyroscopeListener();
        obdListener = new DefaultOBDListener(context, this);
        phoneStateListener = new DefaultPhoneStateListener(context);
        bioListener = new DefaultBiometricListener();
        roadListener = new DefaultRoadInformationListener();
    }

    public static int getLibraryVersion() {
        return 13;
    }

    /**
     * Gets a DataCollector instance asynchronously.
     * 
     * @param context
     *            the application context
     * @param API_KEY
     *            the API_KEY that is used to identify the data source (should remain unique per
     *            application and must be recognized by the backend)
     * @param applicationName
     *            the name of the application
     * @param uid a unique identifier for the user
     * @param callback
     *            the callback in which you can receive the data collector
     * @throws NoGPSDeviceException
     */
    public static void getInstanceAsync(final Context context,
            final String API_KEY, final String applicationName, final String uploadURL, final String uid,
            final boolean shouldAutoStart, final Callback<DataCollector> callback) throws NoGPSDeviceException {
        // check for GPS support
        PackageManager pm = context.getPackageManager();
        // Thrown on the calling thread before any thread is created.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            throw new NoGPSDeviceException();
        }

        // creates the DataCollector off the calling thread
        new Thread() {
            // callback.done runs on this new thread, not the caller's. If creation throws, the
            // callback is never called.
            public void run() {
                try {
                    DataCollector instance = getInstance(context, API_KEY, applicationName, uploadURL, uid,
                            shouldAutoStart, true);
                    callback.callback(instance);
                } catch (GPSListener.NoGPSDeviceException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Gets a DataCollector instance for a given API Key and unique user. If there is already an
     * instance for this user, it is returned, otherwise a new instance is created (and the old one
     * is stopped).
     * 
     * @param ctx
     *            the application {@link Context}
     * @param API_KEY
     *            the API_KEY that is used to identify the data source (should remain unique per
     *            application and must be recognized by the backend)
     * @param applicationName
     *            the name of the application
     * @param uid a unique identifier for the user
     * @return the DataCollector instance (or throws exception)
     * @throws NoGPSDeviceException
     */

    public synchronized static DataCollector getInstance(Context ctx, String API_KEY,
            String applicationName, String uploadURL, String uid, boolean shouldAutoStart) throws NoGPSDeviceException {
        return getInstance(ctx, API_KEY, applicationName, uploadURL, uid, shouldAutoStart, false);
    }

    static synchronized DataCollector getInstance(final Context ctx, final String API_KEY,
            final String applicationName, final String uploadURL, final String uid, boolean shouldAutoStart, boolean async)
            throws NoGPSDeviceException {
        // starts a new DataCollector only if there isn't an identical one already
        if (!uid.equals(dataCollectorId)) {
            Log.d("com.jallatec.DataCollector", uid + " vs " + dataCollectorId);
            if (dataCollector != null) {
                // shouldAutoStart is cleared first because stop() re-arms auto-start when it is
                // true. Without this, the replaced instance would keep watching for movement.
                dataCollector.shouldAutoStart = false;
                dataCollector.disableAutoStart();
                dataCollector.stop(false);
            }
            // The application context is kept for the life of the instance and is also exposed
            // through the static getContext().
            DataCollector created = new DataCollector(ctx.getApplicationContext(), API_KEY, applicationName,
                    uploadURL, uid, shouldAutoStart, async);
            if (async) {
                created.gpsListener = new DefaultGPSListener(created.context);
            }
            dataCollector = created;
            dataCollectorId = uid;
        }
        return dataCollector;
    }

    protected void stateChanged(States state) {
        stateChanged(fileManager, state, null);
    }

    /**
     * Notifies the {@link DataCollector} that a particular state has changed. Updates
     * {@link DataCollectorStateListener}s accordingly.
     * 
     * @param key
     *            the private key used for a component (allows one component to trigger state
     *            changes for another)
     * @param state
     *            the {@link States} of the {@link DataCollector}
     * @param response
     *            will be non-null if {@link DataCollectorStateListener} is triggered by a trip
     *            score
     */
    public void stateChanged(Object key, final States state, final TripResponse response) {
        // Calls made with any other key are silently dropped.
        if (key == fileManager || key == obdListener) {
            // Each state change is delivered on its own new thread, so listeners must tolerate any
            // thread. Their order follows the HashSet and is not defined.
            new Thread() {
                @Override
                public void run() {
                    List<DataCollectorStateListener> listeners;
                    synchronized (DataCollector.this) {
                        listeners = new ArrayList<DataCollectorStateListener>(stateListeners);
                    }
                    for (DataCollectorStateListener l : listeners) {
                        switch (state) {
                        case AUTO_START:
                            l.willAutoStart();
                            break;
                        case START:
                            l.didStart();
                            break;
                        case AUTO_STOP:
                            l.willAutoStop();
                            break;
                        case STOP:
                            l.didStop();
                            break;
                        case SCREEN_ON:
                            l.shouldTurnScreenOn();
                            break;
                        case TRIP_SCORED:
                            l.tripScored(response);
                            break;
                        case OBD_CONNECTED_CHANGE:
                            // Connection state is read when the listener runs, not when the change
                            // happened.
                            Log.d("Tester", "OBD_CONNECTED_CHANGE: " + obdListener.isConnected());
                            l.obdConnectionChange(obdListener.isConnected());
                            break;
                        }
                    }
                }
            }.start();
        }
    }

    private int getDriverId(final String uid) {
        // Keys whose SHA-256 matches this digest use a numeric uid directly as the driver id. A
        // uid that does not parse falls through to the server lookup.
        if ("453577D7AD590D4D92AEE284FFB03E4B49975B89009AF78350D61AFFC5D0ED95".equals(SHA256(API_KEY))) {
            try {
                return Integer.parseInt(uid);
            } catch (Exception e) {

            }
        }
        // The lookup runs in the background with a 10000 ms timeout. Any failure is ignored, and
        // the -1 returned below is what FileManager receives at construction.
        new Thread() {
            public void run() {
                String response = RequestManager.makeRequest("https://data.example/php/apiDriverId.php",
                        new NameValuePair[] {
                                new BasicNameValuePair("API_KEY", API_KEY),
                                new BasicNameValuePair("username", uid)
                        }, 10000L);

                try {
                    JSONObject obj = new JSONObject(response);
                    fileManager.setDriverId(key, obj.getInt("driverId"));
                } catch (Exception e1) {

                }
            }
        }.start();

        return -1;
    }

    private int getRTEvents(final String uid) {
        new Thread() {
            public void run() {
                String response = RequestManager.makeRequest(
                        "https://data.example/php/get_rt_events.php",
                        new NameValuePair[] {
                                new BasicNameValuePair("API_KEY", API_KEY),
                                new BasicNameValuePair("uniqueid", uid)
                        }, 10000L);

                try {
                    RTEventManager.getManager().parseEvents(new JSONArray(response));
                } catch (Exception e1) {
                }
            }
        }.start();

        return -1;
    }

    public void uploadOldTrips() {
        Thread upload = new Thread() {
            @Override
            public void run() {
                fileManager.uploadOldFiles();
            }
        };
        upload.start();
    }

    /**
     * Requests to start tracking or does nothing if already tracking
     */
    public void startTracking() {
        if (!isTracking) {
            start();
        }
    }

    /**
     * Stops tracking or does nothing if not tracking
     */
    public void stopTracking() {
        stopTracking(false);
    }

    /**
     * Stops tracking or does nothing if not tracking. Can optionally stop location updates.
     * 
     * @param stopLocUpdates
     *            true if location updates should be stopped
     */
    public void stopTracking(boolean stopLocUpdates) {
        if (isTracking()) {
            stop(false);
        }
        if (stopLocUpdates) {
            stopLocationUpdates();
        }
    }

    /**
     * Stops the updating of the GPS sensors (battery saving method)
     */
    public void stopLocationUpdates() {
        gpsListener.stopLocationUpdates();
    }

    /**
     * Resumes the updating of the GPS sensors that were previously stopped with
     * {@link DataCollector#stopLocationUpdates()}
     */
    public void resumeLocationUpdates() {
        gpsListener.resumeLocationUpdates();
    }

    /**
     * Says whether the DataCollector is currently tracking
     * 
     * @return true if tracking
     */
    public boolean isTracking() {
        return isTracking;
    }

    /**
     * Sets whether the DataCollector should retrack after a stop, according to its auto-start
     * criteria
     * 
     * @param shouldAutoStart
     *            uses auto-start if true and doesn't otherwise
     * @see DataCollector#enableAutoStart()
     * @see DataCollector#disableAutoStart()
     */
    public void setAutoStart(boolean shouldAutoStart) {
        this.shouldAutoStart = shouldAutoStart;
        if (shouldAutoStart) {
            enableAutoStart();
        } else {
            disableAutoStart();
        }
    }

    /**
     * Starts a callback loop which checks regularly if the conditions for tracking have been met.
     * 
     * @see AutoStartCalculator
     * @see DataCollector#disableAutoStart()
     */
    private void enableAutoStart() {
        if (!isTracking) {
            autoStartCalc.reset();
            // Removing the callback first keeps a second polling loop from starting. The first
            // check runs after 10 ms and later ones every 1000 ms.
            timerHandler2.removeCallbacks(watchForMovement);
            timerHandler2.postDelayed(watchForMovement, 10);
        }
    }

    private Runnable watchForMovement = new Runnable() {
        @Override
        public void run() {
            // The loop ends without re-posting itself once tracking starts or auto-start is off.
            // Only enableAutoStart starts it again.
            if (!isTracking) {
                if (shouldAutoStart) {
                    // Uses the higher of the OBD and GPS speeds. It stays 0 when neither is
                    // available.
                    float autoSpeed = 0.0f;
                    if (obdListener.isConnected()) {
                        autoSpeed = Math.max(autoSpeed, obdListener.getSpeed());
                    }
                    Float tmp = gpsListener.getSpeed();
                    if (tmp != null) {
                        autoSpeed = Math.max(autoSpeed, tmp * MePS_TO_KPH);
                    }

                    autoStartCalc.addPoint(autoSpeed);

                    if (autoStartCalc.shouldStart()) {
                        // AUTO_START is posted before START. Since each change is delivered on its
                        // own thread, listeners are not guaranteed to see them in that order.
                        stateChanged(States.AUTO_START);

                        autoStartCalc.reset();
                        start();
                    } else {
                        timerHandler2.postDelayed(watchForMovement, 1000);
                    }
                }
            }
        }
    };

    /**
     * Stops the DataCollector calculations that allowed it to automatically start
     * 
     * @see DataCollector#enableAutoStart()
     */
    private void disableAutoStart() {
        timerHandler2.removeCallbacks(watchForMovement);
    }

    private synchronized void setAutoStop(AutoStopCalculator calc) {
        autoStopCalc = calc;
    }

    /**
     * Sets the auto-stop criteria that defines when your application should stop tracking. NOTE:
     * this change will not go into effect until after the current tracking session.
     * 
     * @param timeUnit
     *            the {@link TimeUnit} of the parameter
     * @param period
     *            the minimum amount of time a user must spend stopped before triggering an
     *            auto-stop
     */
    public synchronized void setAutoStop(TimeUnit timeUnit, long period) {
        AutoStopCalculator tmp = new AutoStopCalculator(timeUnit, period);
        if (isTracking) {
            // A new criterion set during a trip is held here and applied by stop().
            nextAutoStop = tmp;
        } else {
            setAutoStop(tmp);
        }
    }

    /**
     * Sets the auto-stop criteria to never trigger auto-stop. NOTE: this change will not go into
     * effect until after the current tracking session.
     */
    public void disableAutoStop() {
        setAutoStop(TimeUnit.DAYS, Long.MAX_VALUE);
    }

    /**
     * Turns on server breadcrumbing.
     */
    public synchronized void enableBreadcrumbing() {
        // A lastBreadcrumb of 0 makes the next record send a breadcrumb immediately.
        lastBreadcrumb = 0l;
        shouldBreadcrumb = true;
    }

    /**
     * Turns off server breadcrumbing.
     */
    public synchronized void disableBreadcrumbing() {
        shouldBreadcrumb = false;
    }

    /**
     * Sets the data formatting method to non-standard formatting. NOTE: this change is ignored
     * while tracking.
     * 
     * @param df
     *            the new data formatter
     */
    public synchronized void setDataFormatter(DataFormatter df, ApplicationDataSource dataSource) {
        if (!isTracking) {
            dataFormatter = df;
            appDataSource = dataSource;
        }
    }

    /**
     * Sets a new RoadInformationListener. NOTE: this change is ignored while tracking.
     * 
     * @param roadInformationListener
     *            the new road information listener
     */
    public synchronized void setRoadInformationListener(RoadInformationListener roadInformationListener) {
        if (!isTracking) {
            this.roadListener = roadInformationListener;
        }
    }

    /**
     * Registers a DataCollectorStateListener with the DataCollector to monitor trips.
     * 
     * @param listener
     *            the new state change listener
     */
    public synchronized void registerStateListener(DataCollectorStateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Initializes variables for start
     */
    private void prepForStart() {

        // Undoes any earlier stopLocationUpdates. Sub-sampling is stopped for the trip, and stop()
        // turns it back on.
        gpsListener.resumeLocationUpdates();
        gpsListener.stopSubSampling();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A new orienter and sensor listener are built for every trip. updateSensors reads the
        // orienter, so this must run before the first updateSensors call.
        orienter = new OrientationBuilder();
        sensorListener = new SensorListener(sensorManager, orienter);
        sensorListener.registerAccelerationListener(accelListener);
        sensorListener.registerAccelerationListener(jerkListener);
        sensorListener.registerGyroListener(gyroListener);

        lastBreadcrumb = 0L;
        // Clears a stop request left over from the previous trip.
        needsToStop = false;

        RTEventManager.getManager().newTrip();
    }

    /**
     * Starts the tracking process
     */
    private synchronized void start() {
        if (!isTracking) {
            isTracking = true;
            prepForStart();
            disableAutoStart();
            autoStopCalc.reset();
            screenOnCalc.reset();
            sensorListener.startListening();
            fileManager.newFile(dataFormatter);
            // Passing null gives a first record with speed and heading 0 and no previous location.
            sensorValues = updateSensors(null);

            timerHandler1.removeCallbacks(doOnTimer);
            timerHandler1.postDelayed(doOnTimer, 10);
            stateChanged(States.START);
        }
    }

    /**
     * Stops the tracking process after the next record (1 second max).
     */
    public synchronized void stopTrackingAfterRecord() {
        // Only takes effect while tracking. doOnTimer checks it after writing the next record.
        needsToStop = true;
    }

    /**
     * Stops the tracking process
     * 
     * @param autoStop
     *            true if it stopped itself
     */
    @SuppressLint("NewApi")
    private synchronized void stop(boolean autoStop) {
        if (isTracking) {
            // lock is shared with doOnTimer, so no record can be added while the file is being
            // ended. Because isTracking is cleared under the lock, a timer run that was waiting
            // for it returns at the check in doOnTimer.
            synchronized (lock) {
                timerHandler1.removeCallbacks(doOnTimer);
                sensorListener.stopListening();
                gpsListener.startSubSampling();
                isTracking = false;
                // Listeners are told about STOP before the file is ended.
                stateChanged(States.STOP);
                Object o = appDataSource != null ? appDataSource.getEndOfFileData() : null;
                fileManager.endFile(autoStop, o);
            }
            if (shouldAutoStart) {
                enableAutoStart();
            }
            // Applies an auto-stop criterion that was deferred by setAutoStop during the trip.
            if (nextAutoStop != null) {
                setAutoStop(nextAutoStop);
                nextAutoStop = null;
            }
        }
    }

    private Runnable doOnTimer = new Runnable() {
        @Override
        public void run() {
            long time;
            boolean speedValidity;
            float speed;
            synchronized (lock) {
                if (!isTracking) {
                    return;
                }
                time = System.currentTimeMillis();
                sensorValues = updateSensors(sensorValues);
                Float OBDSpeed = obdListener.isConnected() ? obdListener.getSpeed() : null;
                // Speed is valid if there is a new GPS fix or a connected OBD speed.
                speedValidity = sensorValues.gpsValid || OBDSpeed != null;
                speed = Math.max(sensorValues.speed,
                        OBDSpeed != null ? OBDSpeed : 0.0f);

                if (screenOnCalc.needsScreenOn(sensorValues.accel)) {
                    stateChanged(States.SCREEN_ON);
                }

                sensorValues.addEvents(RTEventManager.getManager().testEvents(sensorValues));
                Object o = (appDataSource != null) ? appDataSource.getExtraData(time, sensorValues)
                        : null;
                fileManager.addRecord(time, sensorValues, o);
                // Sends at most one breadcrumb every 60 s. The epoch is in seconds, so a time of
                // 125400 ms is sent as 125.
                if (shouldBreadcrumb && time > lastBreadcrumb + 60000l) {
                    RequestManager.asyncGetRequest("https://data.example/php/breadcrumb.php",
                            new NameValuePair[] {
                                    new BasicNameValuePair("API_KEY", API_KEY),
                                    new BasicNameValuePair("uniqueid", dataCollectorId),
                                    new BasicNameValuePair("epoch", String.valueOf(time / 1000L)),
                                    new BasicNameValuePair("lat",
                                            String.valueOf(sensorValues.latitude)),
                                    new BasicNameValuePair("lon",
                                            String.valueOf(sensorValues.longitude)),
                                    new BasicNameValuePair("spd", String.valueOf(speed)),
                                    new BasicNameValuePair("type", "library")
                            });
                    lastBreadcrumb = time;
                }
            }
            // The lock is released before stop() is called. stop() holds the instance monitor and
            // then takes lock, so calling it while holding lock would take the two in the opposite
            // order. needsToStop is checked before auto-stop, so a requested stop ends the trip as
            // a manual stop.
            if (needsToStop) {
                stop(false);
            } else if (autoStopCalc.shouldStop(speed, time, speedValidity)) {
                stateChanged(States.AUTO_STOP);
                stop(true);
            } else if (isTracking) {
                // Delays the next run so that records stay about one second apart. For example, if
                // this run took 120 ms, the next one is posted 880 ms later. If a run takes longer
                // than a second, the delay is negative and the next run is due at once.
                timerHandler1.postDelayed(doOnTimer, 1000 + time - System.currentTimeMillis());
            }
        }
    };

    private SensorValues updateSensors(SensorValues sensors) {
        // Carries the previous location, speed and heading forward, because the new record derives
        // deltaHeading, gpsValid and fallback values from them.
        Location loc = sensors != null ? sensors.location : null;
        float lastSpeed = sensors != null ? sensors.speed : (float) 0.0;
        float lastHeading = sensors != null ? sensors.heading : (float) 0.0;
        return new SensorValues(gpsListener.getLocation(), gpsListener.getSatelliteCount(),
                accelListener.getMaxMagnitude(),
                accelListener.getData(), jerkListener.getData(), gyroListener.getData(),
                orienter.getRotVec(), loc, lastSpeed, lastHeading, phoneStateListener.getState(),
                obdListener.getAllValues(), bioListener.getValues(),
                roadListener.getPostedSpeed(),
                roadListener.getRoadType(),
                roadListener.hasPassedIntersection());
    }

    /**
     * Gets the key that should be used for the {@link DataCollector#stateChanged} method for a
     * particular object
     * 
     * @param obj
     *            the component desiring the key
     * @return the key the component should use
     */
    public Object getKey(Object obj) {
        if (obj == fileManager) {
            return key;
        }
        return null;
    }

    /**
     * DataCollector can optionally return the context its using because it is the hub for most of
     * the data-collection
     * 
     * @return the context used by the DataCollector
     */
    public static Context getContext() {
        return dataCollector != null ? dataCollector.context : null;
    }

    /**
     * DataCollector can optionally return the current instance that is being used
     * 
     * @return the current instance being used (or null)
     */
    public static DataCollector getCurrentInstance() {
        return dataCollector;
    }

    /**
     * Class that represents the information that a single sensor record gives.
     */
    public class SensorValues {
        public final float longitude, latitude, altitude, accuracy, speed, heading, deltaHeading;
        public final ThreeAxisFields<Float> accel, jerk, gyro, rotation;

        public final Location location, previousLocation;
        public final boolean gpsValid;
        public final int satCount;
        public final double maxAccelMagnitude;

        private final List<Integer> events;
        public final List<PhoneStateListener.States> phoneState;
        public final OBDValues obd;
        public final BiometricValues bio;

        public final Float postedSpeed;
        public final Integer roadType;
        public final boolean passedIntersection;

        protected SensorValues(Location location, int satCount, double maxAccelMagnitude,
                ThreeAxisFields<Float> accel, ThreeAxisFields<Float> jerk, ThreeAxisFields<Float> gyro,
                ThreeAxisFields<Float> rotation,
                Location previousLocation, float oldSpeed, float oldHeading,
                List<PhoneStateListener.States> phoneState, OBDValues obd, BiometricValues bio,
                Float postedSpeed, Integer roadType, boolean hasPassedIntersection) {
            this.location = location;
            this.previousLocation = previousLocation;
            this.satCount = satCount;
            this.maxAccelMagnitude = maxAccelMagnitude;
            this.events = new ArrayList<Integer>();
            if (location != null) {
                longitude = (float) location.getLongitude();
                latitude = (float) location.getLatitude();
                altitude = (float) location.getAltitude();
                accuracy = location.getAccuracy();

                if (location.hasSpeed()) {
                    // Converts m/s to km/h. For example, 10 m/s becomes 36 km/h.
                    speed = MePS_TO_KPH * location.getSpeed();
                } else {
                    // A fix without speed keeps the previous speed.
                    speed = oldSpeed;
                }
                heading = location.getBearing();
                // A bearing of exactly 0 below 4 km/h counts as no heading, so no turn is
                // recorded.
                if (heading == 0.0 && speed < 4.0) {
                    deltaHeading = 0;
                } else if (oldHeading < 110 && heading > 250) {
                    deltaHeading = Math.abs(heading - (oldHeading + 360));
                } else if (oldHeading > 250 && heading < 110) {
                    deltaHeading = Math.abs(heading - (oldHeading - 360));
                } else {
                    deltaHeading = Math.abs(heading - oldHeading);
                }

                // may help orienter determine how the phone is oriented to the vehicle
                orienter.addGPS(new GPSPoint(location));

            } else {
                longitude = 0.0f;
                latitude = 0.0f; // NULL ISLAND!
                altitude = 0.0f;
                // Float.MAX_VALUE accuracy together with 0,0 coordinates marks a record with no
                // fix. The speed and heading are carried over.
                accuracy = Float.MAX_VALUE;
                speed = oldSpeed;
                heading = oldHeading;
                deltaHeading = 0.0f;
            }

            this.accel = accel;
            this.jerk = jerk;
            this.gyro = gyro;
            this.rotation = rotation;
            this.phoneState = phoneState;
            this.obd = obd;
            this.bio = bio;
            // obd must be non-null, because toString is called on it.
            Log.d("com.jallatec.DataCollector", this.obd.toString());

            // This compares references, not coordinates. It is true only when the GPS listener
            // returned a different Location object from the previous record. Two nulls in a row
            // give false.
            this.gpsValid = location != previousLocation;
            this.postedSpeed = postedSpeed;
            this.roadType = roadType;
            this.passedIntersection = hasPassedIntersection;
        }

        /**
         * Adds an event by its INT if we have one
         * 
         * @param en
         *            the eventNumber to add
         * @see RTEventManager
         */
        private void addEvent(int en) {
            events.add(en);
        }

        private void addEvents(List<Integer> evnts) {
            events.addAll(evnts);
        }

        /**
         * Returns the array of event INTs relevant to this position
         * 
         * @return an {@link Integer}[] array of event numbers matched with this position
         * @see RTEventManager
         */
        public Integer[] getMatchedEvents() {
            // Returns a new array in insertion order. Later changes to the list do not affect it.
            return events.toArray(new Integer[events.size()]);
        }
    }
}
