/*
 * Gets a device location on a repeating wake-up alarm whose period is the sum of a screen-state
 * interval and a walking-state interval. Each alarm reschedules the next one and tries the stored
 * fix. If that fix fails the age and accuracy limits, listeners are registered on two providers,
 * and each of their callbacks repeats the check using the providers' last known fixes. A picked
 * fix, or enough timeouts, unregisters the listeners, and a listener-driven check then starts
 * MobilityService with an outcome extra. Session state lives in fields that startNotifications and
 * resetInfo clear and that loadHALFState restores.
 */
package fenronor.pd.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import fenronor.pd.service.ServiceLoggingSettings.LogType;

public class HALFLocationProvider {
	/**
	 * Lock that both listener callbacks hold while running requestLocationCheck, so a GPS and a
	 * network callback never run the check at the same time.
	 */
	public static Object syncLocationMessages = new Object();
	public static final String CUSTOM_INTENT_HALF = "fenronor.pd.service.MobilityService.half";
	/**
	 * Created on the first getInstance call; the constructor reads MobilityService.myContext, so
	 * that context must already be set.
	 */
	private static HALFLocationProvider instance=null;
	/**
	 * Seconds that must pass since lastRequestTime before a failed listener-driven check counts as
	 * a timeout; the integer-second test is strict, so 16 s is the first count.
	 */
	private int locationTimeoutSeconds = 15 ;
	/**
	 * Meters; tryPickLocation rejects any fix whose reported accuracy is larger than this.
	 */
	private int maxAccuracy =  50 ;
	/**
	 * Meters; an accepted fix farther than this from previousLocation sets movedSinceLastAlarm.
	 */
	private int minMoveDistance =  5 ;
	/**
	 * These four defaults only seed the interval arrays below; startNotifications overwrites the
	 * array entries.
	 */
	private int stationaryInterval = 120 ;
	private int walkingInterval =  60 ;
	private int screenOffInterval = 0 ;
	private int screenOnInterval =  60 ;
	/**
	 * Seconds; a fix stamped 1500 ms before now fails the age test, and one stamped later than now
	 * always passes it.
	 */
	private int maxLocationAgeSeconds =  1 ;
	private int baseInterval =  1 ;    
	private int fallbackInterval =  60 ;
	private Location lastLocation;
	/**
	 * Indexed by walkingState: [0] not walking, [1] walking. The array copies the field values at
	 * construction, so later writes go to the array, never the int fields.
	 */
	private int walkingAlarmIntervals[] =  {this.stationaryInterval, this.walkingInterval} ;
	/**
	 * Indexed by screenOnState: [0] screen off, [1] screen on.
	 */
	private int screenAlarmIntervals[] =  {this.screenOffInterval, this.screenOnInterval} ;
	/**
	 * Each holds 0 or 1 and is used directly as an array index; setScreenOn and setWalking only
	 * ever store those two values.
	 */
	private int screenOnState, walkingState;
	private boolean gpsFixed=false ;
	/**
	 * Last accepted fix; the next accepted fix is measured against it to decide movement, and
	 * resetInfo clears it.
	 */
	private Location previousLocation = null ;
	private Location lastGoodTargetLocation = null ;
	private Location firstPickedLocation = null ;
	private Location lastGoodEnoughLocation;
	/**
	 * Set by tryPickLocation only while null, so after a reset both hold the first accepted fix
	 * until their setters replace them.
	 */
	private Location locationAt5MinutesAgo = null;
	private Location locationAt3MinutesAgo = null;
	private boolean providerRunning = false ;
	public String Scenario = "" ;
	/**
	 * Wall-clock milliseconds of the last requestLocationUpdates call; the timeout in
	 * requestLocationCheck is measured from here.
	 */
	private long lastRequestTime  = 0 ;
	private boolean gpsProviderEnabled = false ;
	private boolean networkProviderEnabled = false ;
	private LocationListener networkListener = null ;
	private LocationListener gpsListener = null ;
	private LocationManager locationManager = null ;
	private AlarmManager alarmManager = null ;
	private String stopReason = "" ;
	private long firstPickedLocationTime = 0;
	private long lastTimeWalkingDetected = 0 ;
	/**
	 * Milliseconds on the SystemClock.elapsedRealtime clock, unlike the wall-clock timestamps
	 * beside it.
	 */
	private long lastTimeGpsLocationDetected = 0 ;
	private long halfFullActivationTime = 0 ;
	private long halfStartTime = 0 ;
	private long lastAlarmCheckTime  = 0 ;
	/**
	 * Seconds between alarms; 0 after resetInfo, and scheduleAlarm treats 0 as cancel.
	 */
	private int currentAlarmInterval = 0 ;
	/**
	 * True while listeners are registered; it stops a second registration and makes
	 * setLastLocation drop external fixes.
	 */
	private boolean locationUpdatesRequested = false ;
	private int locationTimeoutCounter = 0 ;
	/**
	 * Table read by decodeString; every string literal in this class comes from it, and some
	 * entries also serve as small integer arguments.
	 */
	private static final byte[] encodedBytes = {20, 45, -72, 0, -2, 0, -18, 3, 17, -2, -22, -43, 5, -8, 35, -35, 12, 26, -37, 8, -9, -1, 1, 9, 11, -18, -1, 40, -35, 12, 2, -19, 11, -6, 1, 78, -73, -10, 83, -78, -7, 9, 0, 7, -11, 6, -12, 1, -6, 15, -19, 4, -35, 12, 2, -19, 11, -6, 1, 78, -79, 1, 28, -19, 2, -2, -4, -13, 17, 16, -15, 13, 0, -9, 31, -31, 7, -13, 10, -8, 7, 23, -23, -18, 43, -35, 12, 2, -19, 11, -6, 1, 11, -19, -5, 3, 2, -8, 40, -50, 3, 0, 13, -9, -6, 40, -35, 12, 2, -19, 11, -6, 1, -21, -4, 8, -10, -6, 1, -33, 5, -1, 80, -76, 3, -10, -1, 15, -9, 9, -13, -1, -10, 45, -35, -9, -1, -1, 40, -35, 12, 2, -19, 11, -6, 1, -9, -3, -35, 1, 7, -2, -11, -1, 17, -1, -33, 19, -17, -2, 84, -46, -33, -5, 11, 3, -3, 6, 2, -19, 11, -6, 1, -5, -16, -2, -9, 13, -17, 9, -6, -35, 1, 7, 2, -3, 16, 7, -11, 6, -12, -19, -14, -2, 9, -8, -11, 5, -8, 28, -33, 19, -19, 15, -10, 47, -33, -14, -1, 11, -5, 13, -19, 11, -6, 1, -43, 11, -17, 5, 36, 5, -13, 13, -6, -8, 8, 57, -66, 12, 54, -69, 14, -13, -4, 13, 6, -2, 55, -31, -34, 13, -7, -3, 3, -11, -5, 38, -18, -13, -4, 13, 6, -2, 55, -58, 7, -11, 6, -33, -14, -1, 11, -5, 13, -19, 11, -6, 1, 42, -37, -10, -1, 19, -13, 11, -2, -35, 12, 2, -19, 11, -6, 1, 45, -53, 21, -8, -3, 11, -1, -10, 7, -3, 1, 7, -10, 28, -10, -11, 1, 2, -5, 7, 9, -15, -3, 8, -3, 7, 22, -10, 6, -16, 5, 28, -21, -4, 8, -34, 0, -18, 3, 17, -2, -22, -11, 11, -17, 5, 14, -15, 29, -10, -11, 1, 2, -5, 7, -41, -3, 35, -34, 3, -7, 13, 5, -1, -13, 45, -51, 15, -10, -1, 51, -45, 10, 31, -41, 13, -1, -10, 7, 1, -30, -11, 0, 7, 1, 68, -66, -23, 14, -15, 33, -16, -15, 13, 0, -9, 31, -31, -3, 12, 2, -19, 11, -6, 1, 30, -34, 3, -7, 13, 5, -1, -13, 5, -11, -7, 14, 22, -10, 6, -16, 5, 47, -43, 11, -17, 5, 25, -21, -4, 8, -23, -15, -3, 8, -3, 7, 27, -34, 3, -7, 13, 5, -1, -13, 45, -51, 15, -10, -1, 51, -45, 10, 31, -41, 13, -1, -10, 7, 1, -1, -5, 11, 3, -19, 38, -18, -13, -4, 13, 6, -2, -33, 19, -17, -2, 84, -76, 3, -10, -1, 15, -9, 9, -13, -1, -35, -9, -1, -1, 84, -48, -25, 6, -8, 6, 1, 68, -44, -35, 12, 2, -19, 11, -6, 1, 78, -51, -18, -15, -21, -4, 8, 69, -66, -3, -1, -9, -3, 13, 69, -78, -1, -8, 22, -10, 6, -16, 5, 28, -21, -4, 8, 69, -13, 13, -78, -1, -8, -43, 11, -17, 5, -13, 13, -6, -8, 8, 57, -66, 12, 54, -69, 14, -13, -4, 13, 6, -2, 55, -31, -34, 13, -7, -3, 3, -11, -5, 38, -18, -13, -4, 13, 6, -2, -3, 12, 2, -19, 11, -6, 1, 26, -21, -4, 8, -10, -6, 1, 49, -44, -6, 7, -6, 15, -13, 2, -15, 50, -35, -14, -1, 40, -21, -18, -1, 41, -35, -1, -8, 9, 34, -35, 12, 2, -19, 11, -6, 1, -3, 12, 2, -19, 11, -6, 1, -33, 5, -1, 80, -46, -33, -5, 11, 3, -3, 6, 2, -19, 11, -6, 1, -5, 11, -4, 8, 13, -15, -1, 3, 4, 9, 1, -21, -19, -10, 35, -34, 3, -7, 13, 5, -1, -13, 32, -35, 7, 0, 5, -5, 7, 71, -83, 14, -15, 84, -84, 5};
	private static int keyOffset = 213;
	/**
	 * Outcome of the latest checks; tryPickLocation and requestLocationCheck write
	 * movedSinceLastAlarm and wasTimeout into it.
	 */
	public HALFResponse lastHALFResponse = this.new HALFResponse((Location)null, false, false);
	
	/**
	 * Mutable holder for a check outcome; reset returns every field to its cleared value so the
	 * same object can be reused.
	 */
	public class HALFResponse {
		public Location lastLocation = null ;
		public boolean gpsFixed=false ;
		public boolean movedSinceLastAlarm = false ;
		public boolean wasTimeout = false ;
		
		public HALFResponse(Location lastLocation, boolean gpsFixed,
				boolean movedSinceLastAlarm) {
			this.lastLocation = lastLocation;
			this.gpsFixed = gpsFixed;
			this.movedSinceLastAlarm = movedSinceLastAlarm;
		}
		
		public void reset(){
			lastLocation = null ;
			gpsFixed = false ;
			movedSinceLastAlarm = false ;
			wasTimeout = false ;
		}
	}
	
	/**
	 * Private so the only instance comes from getInstance. Looks up both system services through
	 * MobilityService.myContext and builds the two listeners once; reusing them lets removeUpdates
	 * match the objects that were registered.
	 */
	private HALFLocationProvider() {
		super();
		screenOnState = 0 ;
		walkingState = 0 ;
		this.gpsFixed = false ;
		this.lastLocation = null ;
		this.locationManager = (LocationManager)MobilityService.myContext.getSystemService(decodeString(599, encodedBytes[84], encodedBytes[389]));
		this.alarmManager = (AlarmManager)MobilityService.myContext.getSystemService(decodeString(322, encodedBytes[648], encodedBytes[374]));
		createLocationListeners() ;
	}
	
	/**
	 * Starts a session: replaces lastHALFResponse, clears state, applies screen and walking state,
	 * stores the four intervals in seconds, and runs a first check at once. setScreenOn and
	 * setWalking run while providerRunning is false (resetInfo cleared it), so they do not move an
	 * alarm using the old intervals. scenario must be non-null, since resetInfo calls
	 * equalsIgnoreCase on it.
	 */
	public void startNotifications(int screenOnInterval, int screenOffInterval, int walkingAlarmInterval, int notWalkingAlarmInterval, String scenario, boolean screenOn, boolean walking) {
		this.lastHALFResponse = this.new HALFResponse(null, false, false);
		resetInfo(scenario);
		
		setScreenOn(screenOn);
		setWalking(walking);
		
		// Cleared directly rather than through the setter, so halfFullActivationTime and the
		// forced state save only happen when walking is true.
		this.activateAllStopConditions = false ;
		if(walking){
			this.setActivateAllStopConditions(true);
		}
		
		this.screenAlarmIntervals[0] = screenOffInterval ;
		this.screenAlarmIntervals[1] = screenOnInterval ;
		this.walkingAlarmIntervals[0] = notWalkingAlarmInterval ;
		this.walkingAlarmIntervals[1] = walkingAlarmInterval ;
		
		this.Scenario = scenario ;
		this.halfStartTime = System.currentTimeMillis();
		// Example: screen off 0 s plus not walking 120 s gives a 120 s alarm period.
		this.currentAlarmInterval = this.screenAlarmIntervals[this.screenOnState] + this.walkingAlarmIntervals[this.walkingState] ;
		setIsProviderRunning(true);
		NotificationLogManager.getInstance().log(LogType.HALF, decodeString(152, -encodedBytes[6], encodedBytes[157]));
		MobilityService.setHALFRunning(true);
		MobilityService.setHALFScenario(scenario);
		// The first check runs now; it schedules the next alarm and may register listeners.
		this.onGetLocationAlarm() ;
	}

	/**
	 * Does nothing unless running; otherwise ends the session and clears the running state both
	 * here and in MobilityService.
	 */
	public void stopNotifications() {
		if (!this.providerRunning)
			return ;
		// An interval of 0 makes scheduleAlarm cancel the pending alarm instead of setting one.
		scheduleAlarm(0);
		removeLocationUpdates();
		setIsProviderRunning(false);
		MobilityService.setHALFRunning(false);
		MobilityService.setHALFScenario("") ;
		NotificationLogManager.getInstance().log(LogType.HALF, decodeString(606, -encodedBytes[6], encodedBytes[0]));
	}
	
	
	/**
	 * Creates the single instance on first use and returns it on every later call.
	 */
	public static HALFLocationProvider getInstance(){
		if(instance == null){
			instance = new HALFLocationProvider();
		}
		return instance;
	}
	
	
	/**
	 * Handles one alarm. It schedules the next alarm first, so the cycle continues whatever the
	 * check returns. It then tries the stored fix and the last known fixes. Only on failure are
	 * listeners registered, and their callbacks finish the work. Returns whether a fix was picked.
	 * A pick on this path never starts MobilityService.
	 */
	public boolean onGetLocationAlarm(){
		boolean ans = false ;
		scheduleAlarm(this.currentAlarmInterval);
		this.lastAlarmCheckTime = System.currentTimeMillis();
		setIsProviderRunning(true);
		ans = requestLocationCheck(true);
		if(!ans){
			requestLocationUpdates();
		}
		else{
			ans = true ;
		}
		
		return ans ;
	}
	
	/**
	 * Accepts lastLocation only if it is non-null, at most maxLocationAgeSeconds old and within
	 * maxAccuracy meters. With the defaults, a 40 m fix from 0.5 s ago passes, while a 60 m fix or
	 * a 2 s old fix fails. On acceptance it records the first picked fix once per session, sets
	 * movement, seeds the empty reference fixes and clears the timeout counter. Rejections are
	 * only logged.
	 */
	private boolean tryPickLocation(){
		boolean ans = false;
		if (lastLocation != null && lastLocation.getTime()>=(System.currentTimeMillis()-(this.maxLocationAgeSeconds*1000)) && (lastLocation.getAccuracy() <= this.maxAccuracy)){
			if (firstPickedLocation == null){
				this.firstPickedLocation = lastLocation ;
				this.firstPickedLocationTime = System.currentTimeMillis();
				this.firstPicked = true ;
				NotificationLogManager.getInstance().log(LogType.HALF, decodeString(466, encodedBytes[12], encodedBytes[71]), decodeString(633, encodedBytes[24], encodedBytes[14]), this.firstPickedLocation.getLatitude(), decodeString(177, encodedBytes[24], encodedBytes[595]), this.firstPickedLocation.getLongitude(), decodeString(315, encodedBytes[3], encodedBytes[389]), this.firstPickedLocation.getAccuracy(), decodeString(490, encodedBytes[157], encodedBytes[81]), ((System.currentTimeMillis()-this.firstPickedLocation.getTime())/1000));
				String provider=this.firstPickedLocation.getProvider();
				// Location.getProvider can return null; a fixed label is substituted so the log
				// entry still gets a value.
				if (provider==null){
					provider=decodeString(encodedBytes[8], encodedBytes[1], encodedBytes[595]);
				}
				NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedBytes[43], encodedBytes[3], encodedBytes[421]), decodeString(88, encodedBytes[84], encodedBytes[14]), this.firstPickedLocation.getLatitude(), decodeString(289, encodedBytes[84], encodedBytes[595]), this.firstPickedLocation.getLongitude(), decodeString(encodedBytes[3], encodedBytes[648], encodedBytes[389]), this.firstPickedLocation.getAccuracy(), decodeString(623, encodedBytes[354], encodedBytes[595]), this.firstPickedLocation.getTime(), decodeString(keyOffset&992, encodedBytes[648], encodedBytes[332]), 2, decodeString(378, encodedBytes[84], encodedBytes[310]), provider, decodeString(encodedBytes[269], encodedBytes[595], encodedBytes[74]), decodeString(encodedBytes[27] - 1, encodedBytes[43], encodedBytes[595]), decodeString(keyOffset&928, encodedBytes[27], encodedBytes[81]), 1, decodeString(200, encodedBytes[27], encodedBytes[411]), 0);
			}
			// Strictly greater, so a fix exactly 5 m away counts as not moved. The first accepted
			// fix in a session has no previous fix and also sets false.
			if (this.previousLocation!=null && lastLocation.distanceTo(this.previousLocation) > this.minMoveDistance){
				this.lastHALFResponse.movedSinceLastAlarm = true ;
			}
			else{
				this.lastHALFResponse.movedSinceLastAlarm = false ;
			}
			this.previousLocation = lastLocation ;
			if(this.locationAt5MinutesAgo==null)
				this.locationAt5MinutesAgo = lastLocation ;
			if(this.locationAt3MinutesAgo==null)
				this.locationAt3MinutesAgo = lastLocation ;
			this.lastGoodEnoughLocation = lastLocation ;
			// The target fix is kept for only one scenario name, and resetInfo clears it only for
			// that same name.
			if(this.Scenario.equalsIgnoreCase(decodeString(keyOffset|42, encodedBytes[7], encodedBytes[157])))
				this.lastGoodTargetLocation =  lastLocation ;
			NotificationLogManager.getInstance().log(LogType.HALF, decodeString(90, encodedBytes[595], -encodedBytes[6]), decodeString(626, encodedBytes[573], encodedBytes[389]), decodeString(180, encodedBytes[354], encodedBytes[595]), decodeString(633, encodedBytes[24], encodedBytes[14]), lastLocation.getLatitude(), decodeString(keyOffset&952, encodedBytes[24], encodedBytes[332]), lastLocation.getLongitude(), decodeString(315, encodedBytes[3], encodedBytes[389]), lastLocation.getAccuracy(), decodeString(490, encodedBytes[157], encodedBytes[81]), System.currentTimeMillis() - lastLocation.getTime());
			// A success clears the timeout count, so a later run needs three fresh timeouts before
			// it ends.
			this.locationTimeoutCounter = 0 ;
			ans = true ;
		}else{
			if(lastLocation!=null){
				NotificationLogManager.getInstance().log(LogType.HALF, decodeString(90, encodedBytes[595], -encodedBytes[6]), decodeString(626, encodedBytes[573], encodedBytes[389]), decodeString(393, -encodedBytes[18], encodedBytes[374]), decodeString(633, encodedBytes[24], encodedBytes[14]), lastLocation.getLatitude(), decodeString(keyOffset&952, encodedBytes[24], encodedBytes[332]), lastLocation.getLongitude(), decodeString(315, encodedBytes[3], encodedBytes[389]), lastLocation.getAccuracy(), decodeString(490, encodedBytes[157], encodedBytes[81]), System.currentTimeMillis() - lastLocation.getTime());
			}
			else{
				NotificationLogManager.getInstance().log(LogType.HALF, decodeString(90, encodedBytes[595], -encodedBytes[6]), decodeString(626, encodedBytes[573], encodedBytes[389]), decodeString(393, -encodedBytes[18], encodedBytes[374]), decodeString(encodedBytes[0], encodedBytes[84], -encodedBytes[6]));
			}
		}
		return ans ;
	}
	
	/**
	 * Restores persisted fields without side effects. It schedules no alarm, registers no listener
	 * and bypasses the logging setter. lastTimeGpsLocationDetected is a boxed Long unboxed on
	 * assignment, so it must be non-null, or a NullPointerException is thrown.
	 */
	public void loadHALFState(String scenario, boolean providerRunning, Location firstPickedLocation, Location lastLocation, long lastTimeWalkingDetected, long halfStartTime, Long lastTimeGpsLocationDetected, Location locationAt3MinutesAgo, Location locationAt5MinutesAgo, Location lastGoodTargetLocation, int locationTimeoutCounter, String stopReason){
		this.Scenario = scenario ;
		this.providerRunning = providerRunning ;
		this.firstPickedLocation = firstPickedLocation ;
		this.lastLocation = lastLocation ;
		this.lastTimeWalkingDetected = lastTimeWalkingDetected ;
		this.halfStartTime = halfStartTime ;
		this.lastTimeGpsLocationDetected = lastTimeGpsLocationDetected ;
		this.locationAt3MinutesAgo = locationAt3MinutesAgo ;
		this.locationAt5MinutesAgo = locationAt5MinutesAgo ;
		this.lastGoodTargetLocation = lastGoodTargetLocation ;
		this.locationTimeoutCounter = locationTimeoutCounter ;
		this.stopReason = stopReason ;
	}
	
	public void notifyHALFAlarm(){
	}
	
	public boolean isScreenOn(){
		return this.screenOnState == 1 ;
	}
	
	public boolean isWalking(){
		return this.walkingState == 1 ;
	}

	public Location getLastLocation(){
		return this.lastLocation ;
	}
	
	public Location getFirstPickedLocation(){
		return this.firstPickedLocation ;
	}

	public boolean isGPSFixed(){
		return this.gpsFixed ;
	}
	
	/**
	 * Acts only on a change of state; a change recalculates the interval and, while running, moves
	 * the pending alarm.
	 */
	public void setScreenOn(boolean value){
		if(this.screenOnState != (value?1:0)){
			this.screenOnState = (value?1:0) ;
			NotificationLogManager.getInstance().log(LogType.HALF, decodeString(368, encodedBytes[582], encodedBytes[421]), decodeString(keyOffset&355, encodedBytes[582], encodedBytes[389]), value);
			recalculateAlarmInterval() ;
		}
	}
	
	/**
	 * A change to walking stamps the time walking began, and repeated true calls keep that stamp.
	 * A change to not walking clears it and, while running, raises stopDetectedWhileFullyActive.
	 */
	public void setWalking(boolean value){
		if(this.walkingState != (value?1:0)){
			this.walkingState = (value?1:0) ;
			if(value){
				this.lastTimeWalkingDetected = System.currentTimeMillis() ;
			}
			else{
				this.lastTimeWalkingDetected = 0 ;
				if(this.providerRunning){
					this.stopDetectedWhileFullyActive = true ;
				}
			}
			NotificationLogManager.getInstance().log(LogType.HALF, decodeString(326, encodedBytes[582], encodedBytes[62]), decodeString(292, encodedBytes[27], encodedBytes[332]), value);
			recalculateAlarmInterval();
		}
	}

	/**
	 * Shifts the pending alarm, whose due time comes from MobilityService, by the change in
	 * interval instead of starting a new full period. Example: with 50 s left, growing 60 to 120 s
	 * sets 50 + 60 = 110 s. Shrinking 120 to 60 s with 50 s left fires in 1 s, and with 90 s left
	 * fires in 30 s.
	 */
	private void recalculateAlarmInterval(){
		long currentTime = System.currentTimeMillis();
		int time = this.currentAlarmInterval ;
		this.currentAlarmInterval = this.screenAlarmIntervals[this.screenOnState] + this.walkingAlarmIntervals[this.walkingState] ;
		if (this.providerRunning){
			int deltaTime = this.currentAlarmInterval - time;
			long currentAlarmTime = MobilityService.getHALFAlarmTime();
			if (deltaTime > 0){
				scheduleAlarm((int) (currentAlarmTime - currentTime) / 1000 + deltaTime);
			}
			else{
				// A zero change also lands here: a due time already past fires in 1 s; otherwise
				// the same remaining time is kept.
				if ((currentAlarmTime - (-deltaTime * 1000)) <= currentTime){ 
					scheduleAlarm(1); // the shortened alarm time has already passed, fire in 1 second
				}
				else{
					scheduleAlarm((int) (currentAlarmTime - currentTime) / 1000 - (- deltaTime));
				}
			}
		}
	}
	
	
	/**
	 * Sets one wake-up alarm that broadcasts to AlarmReceiver, or cancels it when alarmInterval is
	 * 0. The fixed request code and FLAG_UPDATE_CURRENT make every call address the same
	 * PendingIntent, so a new alarm replaces the old one. The extras carry the current Scenario.
	 * alarmInterval*1000 is int arithmetic and overflows above 2147483 s.
	 */
	private void scheduleAlarm(int alarmInterval){
		long currentTime = System.currentTimeMillis();
		long alarmTime = currentTime + (alarmInterval*1000);
		NotificationLogManager.getInstance().log(LogType.HALF, decodeString(397, encodedBytes[230], encodedBytes[81]), decodeString(306, encodedBytes[230], encodedBytes[62]), alarmTime, decodeString(504, encodedBytes[230], encodedBytes[310]), alarmTime - currentTime);
		Intent intent = new Intent(MobilityService.myContext, AlarmReceiver.class);
		// The same request code used for the PendingIntent is also placed in the extras.
		intent.putExtra(decodeString(keyOffset-1, encodedBytes[3], encodedBytes[74]), 1234568);
		intent.putExtra(decodeString(170, -encodedBytes[6], encodedBytes[389]), this.Scenario);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(MobilityService.myContext, 1234568, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		if (alarmInterval == 0){
			this.alarmManager.cancel(pendingIntent);
		}
		else{
			this.alarmManager.set(AlarmManager. RTC_WAKEUP , alarmTime, pendingIntent);
		}
		// Stored even on cancel, where it equals the current time; recalculateAlarmInterval reads
		// this value back.
		MobilityService.setHALFAlarmTime(alarmTime);
	}
	
	/**
	 * Re-arms the alarm a full interval from now; with an interval of 0 it cancels instead.
	 */
	public void restartAlarm(){
		scheduleAlarm(this.currentAlarmInterval);
	}
	
	
	/**
	 * External fixes are taken only while no listeners are registered. While they are, the value
	 * is dropped, and pickLastKnownLocation sets lastLocation on the listener path.
	 */
	public void setLastLocation(Location location) {
		if(!locationUpdatesRequested){
			this.lastLocation = location ;
			tryPickLocation() ;
		}
	}

	public void setGPSFixed(boolean gpsFix) {
		this.gpsFixed = gpsFix ;
	}

	/**
	 * Stamps lastRequestTime on every call, even when already registered, which restarts the
	 * timeout window at each failed alarm. Each enabled provider is registered with zero minimum
	 * time and distance, so every update triggers a check.
	 */
	private void requestLocationUpdates() {
		this.lastRequestTime = System.currentTimeMillis(); 
		if(!locationUpdatesRequested){
			if(MobilityService.getGpsProviderExistAndEnabled()){
				this.locationManager.requestLocationUpdates(decodeString(142, encodedBytes[247], encodedBytes[14]), 0, 0, this.gpsListener);
			}
	    	if(MobilityService.getNetworkProviderExistAndEnabled()){
	    		this.locationManager.requestLocationUpdates(decodeString(300, encodedBytes[1], encodedBytes[74]), 0, 0, this.networkListener);
	    	}
	    	// Set even if neither provider was enabled; in that case only alarms drive later
	    	// checks.
	    	locationUpdatesRequested = true ;
	    	NotificationLogManager.getInstance().log(LogType.HALF, decodeString(452, -encodedBytes[6], encodedBytes[81]), decodeString(335, encodedBytes[45], encodedBytes[16]), MobilityService.getGpsProviderExistAndEnabled(), decodeString(411, encodedBytes[71], encodedBytes[19]), MobilityService.getNetworkProviderExistAndEnabled());
		}
	}

	/**
	 * Unregisters both listeners and clears the flag, so setLastLocation accepts fixes again.
	 */
	private void removeLocationUpdates() {
		if(locationUpdatesRequested){
			this.locationManager.removeUpdates(this.gpsListener);    		
			this.locationManager.removeUpdates(this.networkListener);
			this.locationUpdatesRequested = false ;
			NotificationLogManager.getInstance().log(LogType.HALF, decodeString(115, -encodedBytes[6], encodedBytes[411] - 1));
		}
	}

	/**
	 * Builds both listeners once. Neither uses the delivered Location; each runs
	 * requestLocationCheck(false) under syncLocationMessages, and that check reads the last known
	 * fixes instead.
	 */
	private void createLocationListeners(){
    	gpsListener = new LocationListener() {
			
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			
			public void onProviderEnabled(String provider) {
			}
			
			public void onProviderDisabled(String provider) {
			}
			
			public void onLocationChanged(Location location) {
				// Two GPS fixes under 3000 ms apart mark a fix, e.g. at 10.0 s and 11.0 s. The
				// first fix after a reset compares against 0 and normally leaves it false.
				if(SystemClock.elapsedRealtime()-lastTimeGpsLocationDetected < 3000){
					gpsFixed = true ;
				}
				else{
					gpsFixed = false ;
				}
				lastTimeGpsLocationDetected = SystemClock.elapsedRealtime();
				synchronized(syncLocationMessages){
					requestLocationCheck(false);
				}
			}
    	};
		
		networkListener = new LocationListener() {
			
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			
			public void onProviderEnabled(String provider) {
			}
			
			public void onProviderDisabled(String provider) {
			}
			
			public void onLocationChanged(Location location) {
				synchronized(syncLocationMessages){
					requestLocationCheck(false);
				}
			}
    	};
		
	}

	/**
	 * Runs one check and returns whether a fix was picked. A failed listener check counts a
	 * timeout once locationTimeoutSeconds have passed since the last request. The third such
	 * timeout ends the session if any fix was picked this session; otherwise it re-arms the alarm.
	 * Only listener checks start MobilityService. A timeout ending sets ans but still returns
	 * false.
	 */
	private boolean requestLocationCheck(boolean isAlarm) {
		boolean ans = false ;
		long currentTime = System.currentTimeMillis();
		String startedBy;
		if(isAlarm == true){
			startedBy = decodeString(519, encodedBytes[3], encodedBytes[374]);
			NotificationLogManager.getInstance().log(LogType.HALF, decodeString(-encodedBytes[2], encodedBytes[27] - 1, encodedBytes[286]), decodeString(360, encodedBytes[30], encodedBytes[332]), startedBy);
		}
		else{ 
			startedBy = decodeString(-encodedBytes[475], encodedBytes[24], encodedBytes[0]);
			NotificationLogManager.getInstance().log(LogType.HALF, decodeString(-encodedBytes[2], encodedBytes[27] - 1, encodedBytes[286]), decodeString(360, encodedBytes[30], encodedBytes[332]), startedBy);
		}
		Intent HALFintent = new Intent();
        // The intent targets MobilityService; its extra tells a picked fix from a timeout.
        HALFintent.setAction(decodeString(keyOffset+5, encodedBytes[648], encodedBytes[3]));
        HALFintent.setClass(MobilityService.myContext, MobilityService.class);
        boolean midUpdateSuccessfulPick = false ;
        if(isAlarm){
        	// Only alarms test the stored lastLocation first, since setLastLocation drops external
        	// fixes while listeners are active.
        	midUpdateSuccessfulPick = tryPickLocation();
        }
        boolean successfulPick = midUpdateSuccessfulPick ;
		if(!successfulPick){
			// Overwrites lastLocation with the better last known fix, or null if none, before the
			// second attempt.
			pickLastKnownLocation();
			successfulPick = tryPickLocation();
		}
		
		if (successfulPick){
			HALFintent.putExtra(decodeString(183, encodedBytes[43], encodedBytes[62]), decodeString(273, encodedBytes[24], encodedBytes[286]));
			// A pick unregisters the listeners, so no more callbacks arrive until the next failed
			// alarm registers them again.
			removeLocationUpdates();
			ans = true ;
		}
		else if (!isAlarm && (currentTime-this.lastRequestTime)/1000 > this.locationTimeoutSeconds){
			// Callbacks do not refresh lastRequestTime, so every failed callback after the window
			// adds one; with 1 s updates the counts reach 1, 2 and 3 at 16, 17 and 18 s.
			this.locationTimeoutCounter++;
			NotificationLogManager.getInstance().log(LogType.HALF, decodeString(-encodedBytes[2], encodedBytes[27] - 1, encodedBytes[286]), decodeString(555, encodedBytes[84], encodedBytes[69]), locationTimeoutCounter);
			if(this.locationTimeoutCounter>2){
				// firstPickedLocationTime is above 0 only if some fix was picked since the last
				// resetInfo.
				if(this.firstPickedLocationTime>0)
				{
					this.lastHALFResponse.wasTimeout = true ;
					HALFintent.putExtra(decodeString(183, encodedBytes[43], encodedBytes[62]), decodeString(109, encodedBytes[157], encodedBytes[74]));
					removeLocationUpdates();
					ans = true ;
				}
				else{
					// Without any picked fix the session goes on: the alarm moves a full interval
					// ahead and listeners stay registered, so later callbacks keep counting.
					scheduleAlarm(this.currentAlarmInterval);
				}
			}
			else{
				scheduleAlarm(this.currentAlarmInterval);
			}
		}
		NotificationLogManager.getInstance().log(LogType.HALF, decodeString(-encodedBytes[2], encodedBytes[27] - 1, encodedBytes[286]), decodeString(440, encodedBytes[1], encodedBytes[411]), ans);
		// Alarm-driven checks never start the service; their result reaches the caller only
		// through the return value.
		if(ans && !isAlarm){
			MobilityService.myContext.startService(HALFintent);
		}
		return successfulPick;
	}
	
	/**
	 * Sets lastLocation to the better of the GPS and network last known fixes from the enabled
	 * providers. A lookup that throws is ignored and leaves that fix null. With neither fix,
	 * lastLocation becomes null.
	 */
	private void pickLastKnownLocation(){
		this.gpsProviderEnabled = this.locationManager.isProviderEnabled(decodeString(142, encodedBytes[247], encodedBytes[14]));
		this.networkProviderEnabled = this.locationManager.isProviderEnabled(decodeString(300, encodedBytes[1], encodedBytes[74]));
		Location gpsLoc = null, networkLoc = null;
        if (this.gpsProviderEnabled){
        	try{
        		gpsLoc = this.locationManager.getLastKnownLocation(decodeString(142, encodedBytes[247], encodedBytes[14]));
	        }
	        catch (Exception ex){
	        }
        }
        if (this.networkProviderEnabled){
        	try{
        		networkLoc = this.locationManager.getLastKnownLocation(decodeString(300, encodedBytes[1], encodedBytes[74]));
        	}
        	catch (Exception ex) {
			}
        }

        Location usedLoc = null;
        if (gpsLoc!=null)
        	usedLoc = gpsLoc;
        if (networkLoc!=null && gpsLoc==null)
        	usedLoc = networkLoc;
        // With both fixes, the one that is both more accurate and newer wins. When one is more
        // accurate but older, meters of accuracy difference are weighed against seconds of age
        // difference. Example: network 20 m, GPS 30 m, network 40 s older: 10 < 40, so GPS is
        // kept.
        if (networkLoc!=null && gpsLoc!=null){
            double accDiff = Math.abs(networkLoc.getAccuracy()-gpsLoc.getAccuracy());
        	// The long millisecond gap is cast to int before division, so gaps beyond about 24
        	// days wrap; seconds are then compared with meters below.
        	int timeDiff = Math.abs((int)(networkLoc.getTime()-gpsLoc.getTime())/1000);
        	if (networkLoc.getAccuracy()<gpsLoc.getAccuracy() && networkLoc.getTime() > gpsLoc.getTime())
        		usedLoc = networkLoc;
        	else if (networkLoc.getAccuracy()>gpsLoc.getAccuracy() && networkLoc.getTime() < gpsLoc.getTime())
        			usedLoc = gpsLoc;
        	else if (networkLoc.getAccuracy()<gpsLoc.getAccuracy() && networkLoc.getTime() < gpsLoc.getTime()){
        		// Example: network 10 m, GPS 50 m, network 30 s older: 40 > 30, so the network fix
        		// is used.
        		if(accDiff>timeDiff)
        			usedLoc = networkLoc;
        	}
        	else if (networkLoc.getAccuracy()>gpsLoc.getAccuracy() && networkLoc.getTime() > gpsLoc.getTime()){
        		if(accDiff>timeDiff)
        			usedLoc = gpsLoc;
        	}
        }
        // in all other cases the GPS location is kept

        lastLocation = usedLoc ;
        if(lastLocation!=null){
        	NotificationLogManager.getInstance().log(LogType.HALF, decodeString(576, encodedBytes[247], encodedBytes[232]), decodeString(633, encodedBytes[24], encodedBytes[14]), lastLocation.getLatitude(), decodeString(177, encodedBytes[24], encodedBytes[595]), lastLocation.getLongitude(), decodeString(315, encodedBytes[3], encodedBytes[389]), lastLocation.getAccuracy(), decodeString(490, encodedBytes[157], encodedBytes[81]), (System.currentTimeMillis() - lastLocation.getTime()) / 1000);
        }
	}

    public String getScenario() {
		return this.Scenario;
	}
    
    public void setScenario(String value){
    	this.Scenario = value ;
    }

	public boolean isProviderRunning() {
		return this.providerRunning ;
	}

    /**
     * Logs every call, including calls that leave the value unchanged.
     */
    public void setIsProviderRunning(boolean mIsProviderRunning){
    	NotificationLogManager.getInstance().log(LogType.HALF, decodeString(635, encodedBytes[27], encodedBytes[232]), mIsProviderRunning);
    	this.providerRunning = mIsProviderRunning ;
    }

	public Location getLastGoodTargetLocation() {
		return this.lastGoodTargetLocation;
	}
	
	public long getLastTimeWalkingDetected(){
		return this.lastTimeWalkingDetected ;
	}

	public long getHALFStartTime() {
		return this.halfStartTime;
	}
	
	private boolean firstPicked = false;
	
	/**
	 * Read through isActivateAllStopConditions; set on start only when walking.
	 */
	private boolean activateAllStopConditions=false;
	
	
	
	public boolean isActivateAllStopConditions(){
		return this.activateAllStopConditions ;
	}

	/**
	 * Stamps halfFullActivationTime on every call, including when clearing the flag, then asks
	 * MobilityService to save state at once.
	 */
	public void setActivateAllStopConditions(boolean mActivateAllStopConditions) {
		this.halfFullActivationTime = System.currentTimeMillis() ;
		this.activateAllStopConditions = mActivateAllStopConditions ;
		MobilityService.forceSaveStateData();
	}

	public long getLastTimeGPSLocationWasDetected(){
		return this.lastTimeGpsLocationDetected ;
	}

	public Location getLocationAt3MinutesAgo() {
		return locationAt3MinutesAgo;
	}

	public void setLocationAt3MinutesAgo(Location mLocationAt3MinutesAgo) {
		this.locationAt3MinutesAgo = mLocationAt3MinutesAgo;
	}

	public Location getLocationAt5MinutesAgo() {
		return locationAt5MinutesAgo;
	}

	public void setLocationAt5MinutesAgo(Location mLocationAt5MinutesAgo) {
		this.locationAt5MinutesAgo = mLocationAt5MinutesAgo;
	}

	public void setLastGoodTargetLocation(Location mLastGoodTargetLocation) {
		this.lastGoodTargetLocation = mLastGoodTargetLocation;
	}

	public Location getLastGoodEnoughLocation() {
		return lastGoodEnoughLocation;
	}

	public void setLastGoodEnoughLocation(Location lastGoodEnoughLocation) {
		this.lastGoodEnoughLocation = lastGoodEnoughLocation;
	}

	public int getLocationTimeoutCounter() {
		return locationTimeoutCounter;
	}

	public void setLocationTimeoutCounter(int mLocationTimeoutCounter) {
		this.locationTimeoutCounter = mLocationTimeoutCounter;
	}

	public long getFirstPickedLocationTime() {
		return firstPickedLocationTime;
	}

	public String getStopReason() {
		return stopReason;
	}

	public void setStopReason(String mStopReason) {
		this.stopReason = mStopReason;
	}

	public long getHALFFullActivationTime() {
		return this.halfFullActivationTime;
	}
	
	public void setHALFFullActivationTime(long value){
		this.halfFullActivationTime=value;
	}

	/**
	 * Set to true by every resetInfo and by a change to not walking while running; only the setter
	 * clears it.
	 */
	private boolean stopDetectedWhileFullyActive = false ;
	
	public boolean getStopDetectedWhileHALFWasFullyActive(){
		return this.stopDetectedWhileFullyActive ;
	}
	
	public void setStopDetectedWhileHALFWasFullyActive(boolean value){
		this.stopDetectedWhileFullyActive = value ;
	}
	
	/**
	 * Clears per-session fixes, times and counters and sets providerRunning false. It keeps the
	 * screen and walking state, the interval arrays, the listener registration and the alarm. The
	 * target fix carries over unless the scenario matches the name tryPickLocation updates it for.
	 * lastHALFResponse is reset in place, so anyone holding that object sees cleared fields.
	 */
	public void resetInfo(String scenario){
		if(scenario.equalsIgnoreCase(decodeString(keyOffset|42, encodedBytes[7], encodedBytes[157]))){
			this.lastGoodTargetLocation = null ;
		}
		this.previousLocation = null ;
		this.setIsProviderRunning(false);
		this.lastLocation = null ;
		this.lastGoodEnoughLocation = null ;
		this.firstPickedLocation = null ;
		this.locationAt5MinutesAgo = null ;
		this.locationAt3MinutesAgo = null ;
		this.gpsFixed = false ;
		this.gpsProviderEnabled = false ;
        this.networkProviderEnabled = false ;
        this.lastTimeWalkingDetected = 0 ;
    	this.halfStartTime = 0 ;
    	this.lastAlarmCheckTime = 0 ;
		this.lastTimeGpsLocationDetected = 0 ;
		this.currentAlarmInterval = 0 ;
		this.locationTimeoutCounter = 0 ;
		this.firstPickedLocationTime = 0 ;
		this.stopDetectedWhileFullyActive = true ;
		if (this.lastHALFResponse!=null){
			this.lastHALFResponse.reset();
		}
	}
	
	/**
	 * Builds 38 - KeySecond bytes. The first byte is 65 + KeyFirst, and each later byte is the
	 * previous one minus the next table entry, reading from index keyOff + 4. The bytes become
	 * chars 0 to 255 through the high-byte String constructor with 0, and the result is interned.
	 * KeySecond must be below 38, and the entries read must lie inside the table.
	 */
	private static String decodeString(int keyOff, int KeyFirst, int KeySecond) {
		   byte[] decodedBytes = new byte[38 - KeySecond];
		   int dataIndex = keyOff + 4;
		   int keyIndex = 65 + KeyFirst;
		   if (encodedBytes == null) {
		     keyIndex += -decodedBytes.length;
		     dataIndex++;
		   }  
		   for (int i = 0; ; i++) {
		     decodedBytes[i] = (byte)keyIndex;
		     if (i + 1 == decodedBytes.length) 
		       return (new String(decodedBytes, 0)).intern(); 
		     keyIndex += -encodedBytes[dataIndex];
		     dataIndex++;
		   } 
		 }
}
