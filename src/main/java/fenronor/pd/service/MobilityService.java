package fenronor.pd.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import fenronor.pd.service.data.GeneralData;
import fenronor.pd.service.data.PreferenceData;
import fenronor.pd.service.server.UpdateTask;
import fenronor.pd.service.util.DeviceUUID;

/**
 * The parking detection service. It feeds MobilityEstimation from the accelerometer and
 * MainAlgorithm from the GPS and network fixes once a second, switches GPS as the algorithm
 * commands, keeps the algorithm state across restarts and answers the parking-update requests.
 */
public class MobilityService extends Service implements SensorEventListener {
	public static final String GET_PARKING_UPDATE = "fenronor.pd.service.GET_PARKING_UPDATE";
	public static final String PARKING_UPDATE = "fenronor.pd.service.intent.PARKING_UPDATE";
	public static final int DEBUG_LOGCAT_OUTPUT = 1;
	public static final int DEBUG_PARK_ALL_OVER = 2;
	private static final long TICK_MS = 1000;
	private static final long WAKE_INTERVAL_MS = 60000;
	private static final int MAYBE_PARK_BUFFER_SIZE = 100;
	private static final float MAYBE_PARK_ACCURACY = 50;
	private static final String STATE_KEY = "MobilityState";

	public static Context myContext;
	public static int mDebugMode = 0;
	public static int mExceptions = 0;
	public static String mExceptionStr = "";
	public static int mTotalTrials = 0;
	public static String versionNumber = "";
	public static String sim_Country = "";
	public static String network_COUNTRY = "";
	public static String updateParameter = "";
	public static GeneralData mPreferencesData;

	static MobilityService instance;
	private static boolean halfRunning = false;
	private static String halfScenario = "";
	private static long halfAlarmTime = 0;
	private static final ArrayList<Location> maybeParkBuffer = new ArrayList<>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = this::runMainLoop;
	private MainAlgorithm mainAlgorithm;
	private MobilityEstimation estimation;
	private ParkingReporterTask reporter;
	private LocationAlert locationAlert;
	private LocationManager locationManager;
	private String deviceId;
	private Location lastGps;
	private Location lastFix;
	private boolean gpsFresh;
	private boolean fixFresh;
	private boolean gpsRequested;
	private boolean walkSeen;
	private int savedState = -1;

	private final LocationListener gpsListener = new FixListener(true);
	private final LocationListener networkListener = new FixListener(false);

	private class FixListener implements LocationListener {
		private final boolean gps;

		FixListener(boolean gps) {
			this.gps = gps;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (gps) {
				lastGps = location;
				gpsFresh = true;
				if (location.getAccuracy() <= MAYBE_PARK_ACCURACY) {
					maybeParkBuffer.add(location);
					if (maybeParkBuffer.size() > MAYBE_PARK_BUFFER_SIZE) {
						maybeParkBuffer.remove(0);
					}
				}
			}
			lastFix = location;
			fixFresh = true;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		myContext = this;
		mPreferencesData = GeneralData.getInstance(this);
		mPreferencesData.ReadFromFile(this);
		try {
			versionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionNumber = "";
		}
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null) {
			sim_Country = telephony.getSimCountryIso();
			network_COUNTRY = telephony.getNetworkCountryIso();
		}
		deviceId = new DeviceUUID(this).getDeviceId();
		NotificationLogManager.getInstance().init("mobility.log", "/" + getPackageName());
		mainAlgorithm = new MainAlgorithm();
		mainAlgorithm.init();
		restoreState();
		estimation = new MobilityEstimation();
		estimation.init();
		ParkingReporterTask.initializeReporter(deviceId, versionNumber, this);
		reporter = new ParkingReporterTask();
		locationAlert = new LocationAlert(this);
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// MainAlgorithm never turns its network flag on, so network fixes are always listened to:
		// they are what shows travel before GPS is switched on.
		requestUpdates(LocationManager.NETWORK_PROVIDER, networkListener);
		Intent wake = new Intent(this, AlarmReceiver.class);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + WAKE_INTERVAL_MS, WAKE_INTERVAL_MS,
				PendingIntent.getBroadcast(this, 0, wake, PendingIntent.FLAG_IMMUTABLE));
		handler.postDelayed(tick, TICK_MS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (GET_PARKING_UPDATE.equals(action)) {
			sendParkingUpdate();
		} else if (NavigateToCar.navigateAction().equals(action)) {
			navigateToCar();
		} else {
			// The alarm, the boot and user receivers and the HALF location check all come here.
			// A due HALF alarm is told apart by its time, as their actions are hidden.
			if (HALFLocationProvider.getInstance().isProviderRunning() && System.currentTimeMillis() >= halfAlarmTime) {
				HALFLocationProvider.getInstance().onGetLocationAlarm();
			}
			startMainLoop(0);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		locationManager.removeUpdates(gpsListener);
		locationManager.removeUpdates(networkListener);
		saveState();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		estimation.estimate(event.values[0], event.values[1], event.values[2]);
		if (estimation.getWalkState() == 1) {
			walkSeen = true;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void requestUpdates(String provider, LocationListener listener) {
		try {
			if (locationManager.getAllProviders().contains(provider)) {
				locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			mExceptions++;
			mExceptionStr = e.toString();
		}
	}

	/** One pass of the detection: the algorithm's inputs are the sensors' state since the last pass. */
	private void runMainLoop() {
		handler.removeCallbacks(tick);
		boolean walking = estimation.getWalkState() == 1;
		// A walk that has ended since the last pass is the algorithm's walk command.
		int walkCommand = walkSeen && !walking ? 1 : 0;
		if (!walking) {
			walkSeen = false;
		}
		Location gps = gpsFresh ? lastGps : null;
		mainAlgorithm.run(walking, false, false, false, estimation.getDriveState(), walkCommand, 0, gpsRequested ? 1 : 0,
				gps == null ? 0 : gps.getLatitude(), gps == null ? 0 : gps.getLongitude(), gps == null ? 0 : gps.getSpeed(),
				gps == null ? 0 : 1, 0, gps == null ? 0 : gps.getAccuracy(), false, 0, fixFresh ? lastFix : null, false, 0, 0,
				0, false, 0, false, estimation.getDriveState(), 0, 0, 0, 0, "", 0, 0, "", 0, gpsRequested ? 1 : 0);
		if (fixFresh && !locationAlert.isEmpty()) {
			locationAlert.run(mainAlgorithm.getState(), false, false, false, false, false, lastFix, gps == null ? 0 : 1);
		}
		gpsFresh = false;
		fixFresh = false;
		estimation.decMovement();
		estimation.decMovement1();
		estimation.decDriving();
		estimation.decSumDrive();
		estimation.decWalking();
		boolean gpsWanted = mainAlgorithm.getGpsControlCommand() == 1;
		if (gpsWanted && !gpsRequested) {
			requestUpdates(LocationManager.GPS_PROVIDER, gpsListener);
		} else if (!gpsWanted && gpsRequested) {
			locationManager.removeUpdates(gpsListener);
		}
		gpsRequested = gpsWanted;
		HALFLocationProvider half = HALFLocationProvider.getInstance();
		half.setScreenOn(((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive());
		if (lastFix != null) {
			half.setLastLocation(lastFix);
		}
		if (mainAlgorithm.getState() != savedState) {
			saveState();
		}
		handler.postDelayed(tick, TICK_MS);
	}

	private void restoreState() {
		String saved = mPreferencesData.getString(STATE_KEY, null);
		if (saved != null) {
			PreferenceData data = new PreferenceData();
			data.loadFromString(saved);
			mainAlgorithm.set_state(data.getDataStateVarsAlgorithmState(), data.getDataStateVarsLastAlgorithmState(),
					(float) data.getDataStateVarsParkingSpotLat(), (float) data.getDataStateVarsParkingSpotLong(), 0, 0,
					data.getDataStateVarsParkingStored(), data.getDataStateVarsParkingTime(),
					data.getDataStateVarsMaxDistanceFromCar(), data.getDataStateVarsWalkingWasDetected(),
					data.getDataStateVarsLastKnownDistanceFromCar(), -1, 0, false, 0, 10, -1, 0, 0, 0, false);
		} else {
			mainAlgorithm.set_state(0, 0, -1000, -1000, 0, 0, 0, System.currentTimeMillis(), -1, false, -1, -1, 0, false, 0,
					-1, -1, 0, 0, 0, false);
		}
	}

	private void saveState() {
		savedState = mainAlgorithm.getState();
		PreferenceData data = new PreferenceData();
		data.setDataStateVarsAlgorithmState(savedState);
		data.setDataStateVarsLastAlgorithmState(savedState);
		data.setDataStateVarsParkingSpotLat(mainAlgorithm.getParkingSpotLat());
		data.setDataStateVarsParkingSpotLong(mainAlgorithm.getParkingSpotLong());
		data.setDataStateVarsParkingTime(mainAlgorithm.getParkingTime());
		data.setDataStateVarsParkingStored(mainAlgorithm.getParkingStored());
		data.setDataStateVarsMaxDistanceFromCar(mainAlgorithm.getMaxDistanceFromCar());
		data.setDataStateVarsWalkingWasDetected(mainAlgorithm.getWalkingWasDetected());
		data.setDataStateVarsLastKnownDistanceFromCar(mainAlgorithm.getLastKnownDistanceFromCar());
		mPreferencesData.setString(STATE_KEY, data.saveToString());
		mPreferencesData.SaveToFile(this);
	}

	private boolean isParked() {
		return mainAlgorithm.getState() >= 3 && mainAlgorithm.getParkingSpotLat() != -1000;
	}

	private Location parkedLocation() {
		Location spot = new Location(LocationManager.GPS_PROVIDER);
		spot.setLatitude(mainAlgorithm.getParkingSpotLat());
		spot.setLongitude(mainAlgorithm.getParkingSpotLong());
		spot.setAccuracy(mainAlgorithm.getParkingAccuracy() > 0 ? mainAlgorithm.getParkingAccuracy() : 10);
		spot.setTime(mainAlgorithm.getParkingTime());
		return spot;
	}

	private void sendParkingUpdate() {
		if (isParked()) {
			broadcastParking(parkedLocation());
		}
	}

	private void broadcastParking(Location spot) {
		Intent update = new Intent(PARKING_UPDATE);
		update.setPackage(getPackageName());
		update.putExtra("Lat", spot.getLatitude());
		update.putExtra("Long", spot.getLongitude());
		update.putExtra("Accuracy", spot.getAccuracy());
		update.putExtra("Duration", System.currentTimeMillis() - spot.getTime());
		sendBroadcast(update);
	}

	private void navigateToCar() {
		if (!isParked()) {
			startActivity(new Intent(this, NoParkingMessage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		}
		Location spot = parkedLocation();
		String geo = "geo:" + spot.getLatitude() + "," + spot.getLongitude() + "?q=" + spot.getLatitude() + "," + spot.getLongitude();
		startActivity(NavigateActivity.choices(this, new String[] {geo},
				new String[] {getString(com.valsaren.android.R.string.parking_show_on_map)},
				new String[] {Intent.ACTION_VIEW},
				new String[] {getString(com.valsaren.android.R.string.parking_show_on_map_message)}, spot.getTime())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Sends a position to the report server; its extras carry the algorithm's mark of what it is. */
	private void report(Location location) {
		Bundle extras = location.getExtras();
		String type = "";
		if (extras != null && !extras.isEmpty()) {
			type = String.valueOf(extras.get(extras.keySet().iterator().next()));
		}
		reporter.TypeUpdate(type);
		reporter.MyLatUpdate((int) (location.getLatitude() * 1000000));
		reporter.MyLongUpdate((int) (location.getLongitude() * 1000000));
		reporter.ParkDuration(System.currentTimeMillis() - location.getTime());
		reporter.run(this);
	}

	public static int getResourceIdByName(String packageName, String className, String name) {
		return myContext.getResources().getIdentifier(name, className, packageName);
	}

	public static void SendLogToServer(String message) {
		if (instance != null) {
			UpdateTask task = new UpdateTask(instance.deviceId, updateParameter);
			task.setValue(message);
			new Thread(task).start();
		}
	}

	public static void startMainLoop(int reason) {
		if (instance != null) {
			instance.handler.removeCallbacks(instance.tick);
			instance.handler.post(instance.tick);
		}
	}

	public static void setHALFRunning(boolean running) {
		halfRunning = running;
	}

	public static boolean isHALFRunning() {
		return halfRunning;
	}

	public static void setHALFScenario(String scenario) {
		halfScenario = scenario == null ? "" : scenario;
	}

	public static String getHALFScenario() {
		return halfScenario;
	}

	public static void setHALFAlarmTime(long time) {
		halfAlarmTime = time;
	}

	public static long getHALFAlarmTime() {
		return halfAlarmTime;
	}

	/** The parked spot (its time is the parking time) is broadcast; any position is reported. */
	public static void sendUpdateLocationIntent(Location location) {
		if (instance == null) {
			return;
		}
		if (location.getTime() == instance.mainAlgorithm.getParkingTime()) {
			instance.broadcastParking(location);
			instance.saveState();
		}
		instance.report(location);
	}

	public static void sendDestinationLockedIntent(Location parking, Location destination) {
		if (instance != null) {
			instance.report(destination);
		}
	}

	public static ArrayList<Location> getMaybeParkBuffer() {
		return maybeParkBuffer;
	}

	public static int getAlgorithmState() {
		return instance == null ? 0 : instance.mainAlgorithm.getState();
	}

	public static boolean isConnectedToCharger() {
		Intent battery = myContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
	}

	public static boolean getSoundNotificationStatus() {
		return (mDebugMode & DEBUG_LOGCAT_OUTPUT) > 0;
	}

	private static NetworkInfo activeNetwork() {
		return ((ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean getInternetConnectionStatus() {
		NetworkInfo network = activeNetwork();
		return network != null && network.isConnected();
	}

	public static boolean isWifiConnected() {
		NetworkInfo network = activeNetwork();
		return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** A metered Wi-Fi is a phone's hotspot, which moves with the car. */
	public static boolean isConnectedToPortableHotspot() {
		return isWifiConnected()
				&& ((ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE)).isActiveNetworkMetered();
	}

	public static boolean DrivingDuringWifiConnection() {
		return isWifiConnected() && getAlgorithmState() == 1;
	}

	private static boolean providerOn(String provider) {
		LocationManager manager = (LocationManager) myContext.getSystemService(Context.LOCATION_SERVICE);
		return manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider);
	}

	public static boolean getGpsProviderExistAndEnabled() {
		return providerOn(LocationManager.GPS_PROVIDER);
	}

	public static boolean getNetworkProviderExistAndEnabled() {
		return providerOn(LocationManager.NETWORK_PROVIDER);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static void playSound(int tone) {
		new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100).startTone(tone, 200);
	}

	public static void forceSaveStateData() {
		if (instance != null) {
			instance.saveState();
		}
	}
}
