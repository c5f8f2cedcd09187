/*
 * Turns collected device, trip and parking state into text reports and posts them to four servers,
 * one queue per server. Setters fill instance fields, run() numbers and builds a message from
 * them, files it in a MessageQueue chosen by type and calls sendMessages, which sends that queue
 * now or, for SEND_ALL_MESSAGES, only queues whose exponential backoff in minutes has passed.
 * sendQueue claims a busy slot and starts SendMessageRunnable on a new thread, which posts
 * messages from the head until the queue is empty or a non-4xx failure stops it. Replies, CPU time
 * and byte counts go into static fields, and the static getters hand them out and reset them.
 */
package fenronor.pd.service;

import fenronor.pd.service.util.EncodingUtil;
import fenronor.pd.service.util.ServerClient;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ParkingReporterTask 
{
	/**
	 * Static, so every instance shares it; initializeReporter sets it, and the parameter of run()
	 * with the same name hides it inside that method.
	 */
	private static Context context;

	/**
	 * Sits just past the queue type codes 1 to 4, so sendMessages can tell a flush-all request
	 * from a request for one named queue.
	 */
	public static final int SEND_ALL_MESSAGES = 5;

	/**
	 * A FIFO of built messages bound to one server address. index is both the queue's type code
	 * and its slot in queueBusy. failures and lastAttempt hold the backoff state that sendMessages
	 * reads and SendMessageRunnable writes.
	 */
	private class MessageQueue
	{
		/**
		 * Synchronized because run() appends on the caller's thread while SendMessageRunnable
		 * reads and removes the head on its own thread.
		 */
		List<MessageStruct> messages = Collections.synchronizedList(new ArrayList<MessageStruct>());
		String address;
		/**
		 * One of typeKeepAlive to typeWifi (1 to 4), used directly as an index into queueBusy, so
		 * it must stay below that array's length of 5.
		 */
		int index;
		/**
		 * Count of failed send rounds, kept between 0 and 9 by incrementFailures. sendMessages
		 * waits 2^failures minutes after lastAttempt before a background retry.
		 */
		int failures = 0;
		/**
		 * Starts at 0, so with failures at 0 the test 0 + 1 < now passes at once and the first
		 * background flush is never held back.
		 */
		long lastAttempt = 0;

		private MessageQueue(String pAddress, int pIndex)
		{
			address = pAddress;
			index = pIndex;
		}

		/**
		 * Lets the address change without losing queued messages. A sender thread that has already
		 * started keeps the address it read at its start.
		 */
		private void setAddress(String pAddress)
		{
			address = pAddress;
		}

		private void add(MessageStruct pStruct)
		{
			messages.add(pStruct);
		}

		/**
		 * Called only with 0 by the sender. queueBusy allows one sender per queue and run() only
		 * appends at the tail, so index 0 stays the same message until remove(0).
		 */
		private MessageStruct get(int pPosition)
		{
			return messages.get(pPosition);
		}

		private void remove(int pPosition)
		{
			messages.remove(pPosition);
		}

		private String getAddress()
		{
			return address;
		}

		private int size()
		{
			return messages.size();
		}

		private void markAttempt()
		{
			// Whole minutes since the epoch, the same unit as 'now' in sendMessages. A second-based
			// value here would make the backoff comparison meaningless.
			lastAttempt = System.currentTimeMillis() / (60 * 1000);
		}

		/**
		 * With lastAttempt back at 0, the backoff test compares 2^failures minutes against minutes
		 * since the epoch, so the next flush-all passes at once.
		 */
		private void resetAttempt()
		{
			lastAttempt = 0;
		}

		/**
		 * The sender calls this with 0 after a success, which drops the next background wait back
		 * to 2^0 = 1 minute.
		 */
		private void setFailures(int pFailures)
		{
			failures = pFailures;
		}

		private void incrementFailures()
		{
			// Capping at 9 limits the backoff in sendMessages to 2^9 = 512 minutes, about 8.5
			// hours. Without the cap, Math.pow would keep doubling the wait with every failure.
			if (failures < 9)
				failures++;
		}

	}

	/**
	 * Keeps the type beside the finished, encoded text so the sender can log it and tell which
	 * replies to keep without parsing the message.
	 */
	public class MessageStruct
	{
		public String mType;
		public String mMessage;

		public MessageStruct(String pType, String pMessage)
		{
			mType = pType;
			mMessage = pMessage;
		}
	}

	/**
	 * These codes are each queue's index, the who argument of sendMessages and the queueBusy slot.
	 * 5 is taken by SEND_ALL_MESSAGES.
	 */
	private final int typeKeepAlive = 1;
	private final int typeTraffic = 2;
	private final int typeParking = 3;
	private final int typeWifi = 4;

	/**
	 * Static like deviceId: initializeReporter, VersionIDUpdate, DeviceIdUpdate and setmDeviceId
	 * change the value for every instance at once.
	 */
	private static String versionId;
	private static String deviceId;
	private String topic;
	private String taskName;
	/**
	 * Picks both the layout in buildMessage and the queue in run(). It must be set, usually
	 * through TaskUpdate, before run(), because run() calls type.equalsIgnoreCase.
	 */
	private String type;
	private String extraData;
	private long taskTimestamp;
	private long appUsed;
	private long phoneUsed;
	private long installTime;
	private long parkDuration;

	/**
	 * Passed to ServerClient.getDataFromServerSingle for every message, so one stalled post holds
	 * the sender thread at most about this long before the next message.
	 */
	private final int timeoutMillis = 30*1000; //wait no more than 30 seconds

	private static String deviceType;
	private static String deviceOs;

	private int myLat = 0;
	private int myLong = 0;
	private int distance;
	private int restarts;
	private int parkingPaymentState = 0;

	/**
	 * Package-private, unlike its neighbours. It goes out only in the generic layout of
	 * buildMessage.
	 */
	long lockTime = 0;

	private boolean wifiState;

	private String playServices;

	/**
	 * The three-slot arrays are filled all at once by their setters. buildMessage sends all three
	 * cpu and memory values, the battery values in reverse order, and only some slots of workMode
	 * and accelerometerBatch, depending on the layout.
	 */
	private long[] cpu = new long[3];

	private long[] workMode = new long[3];

	private float batteryUse[] = new float[3];

	private boolean isAcc; //0-false, 1-true
	private String bt = "";
	private int bluetoothState;
	private int gpsOn;
	private int netOn;
	private double gpsOnValue;
	private int parks;

	/**
	 * Filled together by setParkTimes and read only when buildMessage forms the status layout.
	 */
	private long time1 = 0;
	private long time2 = 0;
	private long time3 = 0;
	private long time4 = 0;
	private long time5 = 0;
	private long time6 = 0;

	private long trafficInterval;

	/**
	 * stat5 holds an average rather than a raw figure; see setParkStats.
	 */
	private long stat1 = 0;
	private long stat2 = 0;
	private long stat3 = 0;
	private long stat4 = 0;
	private long stat5 = 0;

	/**
	 * Appended to the generic layout only for the message type that carries code 6.
	 */
	private String parkReason = "";

	/**
	 * Starts at -1 in every slot, so a status report sent before setAccelerometerBatchData carries
	 * -1 for these fields.
	 */
	private int accelerometerBatch[] = new int[] {-1,-1,-1};

	double barometer = 0.0;

	String reportDescription = "";
	String wifiStationaryReport = "";

	private String deviceModel = "";
	private String osVersion = "";

	private long memory[] = new long[3];

	/**
	 * Filled by TrafficUpdate and setLocationData and emptied by buildMessage once serialised, so
	 * each sample goes out in one report only.
	 */
	List<TrafficStruct> trafficList = Collections.synchronizedList(new ArrayList<TrafficStruct>());
	List<LocationStruct> locationList = Collections.synchronizedList(new ArrayList<LocationStruct>());

	/**
	 * One traffic sample. buildMessage writes each field as its own delimited column, with one
	 * value per sample in list order.
	 */
	public class TrafficStruct
	{
		public double mSpeed;
		public float mBearing;
		public float mAccuracy;
		public int mMyLat;
		public int mMyLong;
		public long SampleTime;
		public String myTime;
	}

	private boolean barometerEnabled = false;

	/**
	 * The maybePark fields are set by the MaybePark* methods and read only in the fourth layout of
	 * buildMessage. The times hold local wall-clock milliseconds, not UTC.
	 */
	private int maybeParkLat = 0;
	private int maybeParkLong = 0;
	private int maybeParkAccuracy = 0;
	private long maybeParkTime = 0;
	private String maybeParkWifiScan = "";
	private String maybeParkReason = "";
	private long maybeParkHalfTime = 0;
	private String maybeParkExitReason = "";
	private long maybeParkDuration = 0;

	/**
	 * Each instance has its own queues, built from the ServerClient addresses current at
	 * construction; updateServerAddressesForReportTask loads them again later.
	 */
	MessageQueue keepAliveQueue = new MessageQueue(ServerClient.KEEP_ALIVE_ADDR, typeKeepAlive);
	MessageQueue wifiStationaryQueue = new MessageQueue(ServerClient.WIFI_STATIONARY_ADDR, typeWifi);
	MessageQueue parkingQueue = new MessageQueue(ServerClient.PARKING_SERVER_ADDR, typeParking);
	MessageQueue trafficQueue = new MessageQueue(ServerClient.TRAFFIC_SERVER_ADDR, typeTraffic);

	public ParkingReporterTask()
	{

	}

	/**
	 * Fills the static state that all instances share. It restores messageCounter from stored
	 * preferences, so message numbering continues where an earlier process left it instead of
	 * restarting at 0.
	 */
	public static void initializeReporter(String mdeviceId, String mversionId, Context mContext)
	{
		context = mContext;
		deviceId = mdeviceId;
		versionId = mversionId;

		messageCounter = MobilityService.mPreferencesData.getInt(decodeString(encodedStrings[368], encodedStrings[21], encodedStrings[208]), 0);
	}

	/**
	 * Updates the address in place on each queue, so pending messages go to the new servers on
	 * their next send.
	 */
	public void updateServerAddressesForReportTask()
	{
		keepAliveQueue.setAddress(ServerClient.KEEP_ALIVE_ADDR);
		wifiStationaryQueue.setAddress(ServerClient.WIFI_STATIONARY_ADDR);
		parkingQueue.setAddress(ServerClient.PARKING_SERVER_ADDR);
		trafficQueue.setAddress(ServerClient.TRAFFIC_SERVER_ADDR);
	}

	void setParkTimes(long mtime1, long mtime2, long mtime3, long mtime4, long mtime5, long mtime6)
	{
		time1 = mtime1;
		time2 = mtime2;
		time3 = mtime3;
		time4 = mtime4;
		time5 = mtime5;
		time6 = mtime6;
	}

	void setParkStats(long mStat1, long mStat2, long mStat3, long mStat4, long mStat5)
	{
		stat1 = mStat1;
		stat2 = mStat2;
		stat3 = mStat3;
		stat4 = mStat4;
		// The fifth value is stored as an average over the third. For example, mStat5 = 600 with
		// mStat3 = 4 gives stat5 = 150. When mStat3 is 0 the division is skipped and stat5 keeps
		// its old value, which avoids an ArithmeticException.
		if (mStat3 != 0) stat5 = mStat5 / mStat3;
	}

	public void setTrafficInterval(long pInterval)
	{
		trafficInterval = pInterval;
	}

	public void setWifiState(boolean mwifiState)
	{
		wifiState = mwifiState;
	}

	public void setPlayServices(String mplayServices)
	{
		playServices = mplayServices;
	}

	public void setParkingPaymentState(int mparkingPaymentState)
	{
		parkingPaymentState = mparkingPaymentState;
	}

	public void setLockTime(long mlockTime)
	{
		lockTime = mlockTime;
	}

	public void setCpuUsage(long mCpuUsage1, long mCpuUsage2, long mCpuUsage3)
	{
		cpu[0] = mCpuUsage1;
		cpu[1] = mCpuUsage2;
		cpu[2] = mCpuUsage3;
	}

	/**
	 * Only workMode[0] appears in the status layout. The generic layout sends all three.
	 */
	public void WorkMode(long mWorkMode1, long mWorkMode2, long mWorkMode3)
	{
		workMode[0] = mWorkMode1;
		workMode[1] = mWorkMode2;
		workMode[2] = mWorkMode3;
	}

	public void setBarometerStatus(double mvalue)
	{
		barometer = mvalue;
	}

	private long runStartTime = 0;

	private long millisBegin = 0;

	/**
	 * Integer division turns milliseconds into whole seconds, dropping the rest. For example,
	 * 90500 ms becomes 90.
	 */
	public void TimeSinceInstallUpdate(long timeSinceInstall)
	{
		this.installTime = timeSinceInstall / 1000;
	}

	public void desReport(String mdescription)
	{
		reportDescription = mdescription;
	}

	/**
	 * Stores the references as given. Either may be null, and buildMessage then leaves out that
	 * location's three fields.
	 */
	public void ParkDistance(Location mAfterPark10min, Location mAfterPark20min)
	{
		this.AfterPark10minLocation = mAfterPark10min;
		this.AfterPark20minLocation = mAfterPark20min;
	}

	public void ParkAppUsed(long mappUsed)
	{
		this.appUsed = mappUsed;
	}

	public void ParkPhoneUsed(long mphoneUsed)
	{
		this.phoneUsed = mphoneUsed;
	}

	public void ParkDuration(long mparkDuration)
	{
		this.parkDuration = mparkDuration;
	}

	/**
	 * Moves the caller's samples into this object and empties the caller's list, so the caller
	 * must not rely on it afterwards. The references are appended after any samples not yet sent.
	 * They are not copied.
	 */
	public void setLocationData(List<LocationStruct> mlocationList)
	{
		for (int i = 0; i < mlocationList.size(); i++)
			this.locationList.add(mlocationList.get(i));

		mlocationList.clear();
	}

	/**
	 * Same hand-over as setLocationData. Samples build up here until a traffic-layout message
	 * serialises and clears them.
	 */
	public void TrafficUpdate(List<TrafficStruct> mtrafficList)
	{
		for (int j = 0; j < mtrafficList.size(); j++)
			this.trafficList.add(mtrafficList.get(j));

		mtrafficList.clear();
	}

	/**
	 * Sets the whole context of the next message in one call. The one-argument TaskUpdate overload
	 * below changes only taskName.
	 */
	public void TaskUpdate(String topic, String taskName, String type, int distance, int myLat, int myLong, long taskTimestamp, String extraData)
	{
		this.myLat = myLat;
		this.myLong = myLong;
		this.topic = topic;
		this.taskName = taskName;
		this.distance = distance;
		this.type = type;
		this.taskTimestamp = taskTimestamp;
		this.extraData = extraData;
	}

	public void RunTimeUpdate(long runStartTime)
	{
		this.runStartTime = runStartTime;
	}

	public void MyLatUpdate(int myLat)
	{
		this.myLat = myLat;
	}

	public void MyLongUpdate(int myLong)
	{
		this.myLong = myLong;
	}

	public Location AfterPark10minLocation = null;

	public Location AfterPark20minLocation = null;

	public void DistanceUpdate(int distance)
	{
		this.distance = distance;
	}

	public void VersionIDUpdate(String versionId)
	{
		ParkingReporterTask.versionId = versionId;
	}

	public void DeviceIdUpdate(String deviceId)
	{
		ParkingReporterTask.deviceId = deviceId;
	}

	public void TopicUpdate(String topic)
	{
		this.topic = topic;
	}

	public void TaskUpdate(String taskName)
	{
		this.taskName = taskName;
	}

	public void TypeUpdate(String type)
	{
		this.type = type;
	}

	public void RestartsUpdate(int restartCounter)
	{
		restarts = restartCounter;
	}

	public void BatteryUseUpdate(float batteryUse1, float batteryUse2, float batteryUse3)
	{
		batteryUse[0] = batteryUse1;
		batteryUse[1] = batteryUse2;
		batteryUse[2] = batteryUse3;
	}

	public static void DeviceTypeUpdate(String type)
	{
		deviceType = type;
	}

	public static void DeviceOSUpdate(String os)
	{
		deviceOs = os;
	}

	/**
	 * Only 1 maps to true. 0 and any other value give false.
	 */
	public void IsAccUpdate(int isAcc)
	{
		this.isAcc = isAcc == 1 ? true : false;
	}

	public void IsbToothUpdate(int isbTooth)
	{
		this.bluetoothState = isbTooth;
	}

	/**
	 * Overloaded on the argument type: a double goes to gpsOnValue and an int goes to gpsOn, so an
	 * int argument never reaches this field.
	 */
	public void GpsOnUpdate(double gpsOnValue)
	{
		this.gpsOnValue = gpsOnValue;
	}

	public void GpsOnUpdate(int gpsOn)
	{
		this.gpsOn = gpsOn;
	}

	public void NetOnUpdate(int netOn)
	{
		this.netOn = netOn;
	}

	public void ParksUpdate(int parks)
	{
		this.parks = parks;
	}

	/**
	 * Holds the filter text set from outside and sent in the generic layout. The sender's local
	 * variable of the same name is a separate thing.
	 */
	private String receivedFilter = "";
	public void UpdateReceivedFilter(String receivedFilter)
	{
		this.receivedFilter = receivedFilter;
	}

	private String halfStopReason = "";

	public void setHALFStopReason(String reason) {
		this.halfStopReason = reason;
	}

	/**
	 * Reads every field at the moment of the call and chooses one of five layouts by comparing
	 * aType with fixed names. The four named branches give the status, traffic, park and
	 * maybe-park layouts; the last branch is a generic layout with suffixes per type. Every result
	 * then gets the send time in seconds and the version, the plain text is logged, only the body
	 * is encoded, and the plain reportMessage header is put in front.
	 */
	private String buildMessage(String aType, int extraCode)
	{
		String str = "";
		// The header stays outside EncodingUtil.encodeString and is added in front after the body
		// is encoded.
		String reportMessage = decodeString(encodedStrings[133], 563, encodedStrings[40]);
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		// Calendar uses the default time zone: DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday)
		// and HOUR_OF_DAY from 0 to 23.
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_WEEK);
		int hour = c.get(Calendar.HOUR_OF_DAY);

		// Adds the zone offset, daylight saving included, to UTC, giving local wall-clock
		// milliseconds. In UTC+2 that adds 7,200,000. Formatting with Locale.US keeps a point as
		// the decimal separator whatever the device locale.
		long mms = System.currentTimeMillis();
		TimeZone mtz = TimeZone.getDefault();
		mms += mtz.getOffset(mms);

		deviceModel = MobilityService.getDeviceModel();
		osVersion =  MobilityService.getOSVersion();

		// Status layout: identity, position, battery, radios, timers, stats, CPU and memory
		// figures in one report.
		if (aType.equals(decodeString(encodedStrings[84], encodedStrings[84] | 0x471, encodedStrings[1221])))
		{
			str = decodeString(encodedStrings[344], encodedStrings[344] | 0x35a, encodedStrings[14]) + topic + decodeString(encodedStrings[344], 1129, encodedStrings[246]) + taskName
					+ decodeString(encodedStrings[1114], encodedStrings[1114] | 0x26e, encodedStrings[246]) + decodeString(encodedStrings[45], 1212, encodedStrings[246]) + deviceId + decodeString(encodedStrings[84], baseFlag | 0x170, encodedStrings[246]) + versionId + decodeString(encodedStrings[27], baseFlag | 0x58, encodedStrings[246]) + MobilityService.versionNumber + decodeString(encodedStrings[31], 246, encodedStrings[246])
					+ String.format(Locale.US, decodeString(encodedStrings[50], 898, -encodedStrings[342]), ((double)mms) / 1000) + decodeString(encodedStrings[40], 346, encodedStrings[246]) + myLat + decodeString(encodedStrings[344], encodedStrings[344] | 0x420, encodedStrings[246]) + myLong + decodeString(encodedStrings[103], encodedStrings[103] | 0x574, encodedStrings[246]) + distance
					+ decodeString(encodedStrings[103], encodedStrings[103] | 0x404, encodedStrings[246]) + restarts + decodeString(encodedStrings[31], 1367, encodedStrings[246]) + batteryUse[2] + decodeString(encodedStrings[31], 627, encodedStrings[246]) + batteryUse[1] + decodeString(encodedStrings[31], 1329, encodedStrings[246]) + batteryUse[0] + decodeString(encodedStrings[146], encodedStrings[15], encodedStrings[246]) + deviceModel
					+ decodeString(encodedStrings[20], 1027, encodedStrings[246]) + osVersion + decodeString(encodedStrings[157], baseFlag | 0x304, encodedStrings[246]) + isAcc + decodeString(encodedStrings[62], 728, encodedStrings[246]) + bluetoothState + decodeString(encodedStrings[26], 446, encodedStrings[246]) + bt + decodeString(encodedStrings[45], 868, encodedStrings[246]) + this.gpsOnValue + decodeString(encodedStrings[51], 350, encodedStrings[246]) + this.installTime + decodeString(encodedStrings[31], 257, encodedStrings[246]) + gpsOn
					+ decodeString(encodedStrings[31], 1196, encodedStrings[246]) + netOn + decodeString(encodedStrings[31], baseFlag - 4, encodedStrings[246]) + parks + decodeString(encodedStrings[146], 1355, encodedStrings[246]) + wifiState + decodeString(encodedStrings[135], 832, encodedStrings[246]) + trafficInterval + decodeString(encodedStrings[103], baseFlag | 0x134, encodedStrings[246]) + workMode[0] + decodeString(encodedStrings[84], baseFlag | 0x510, encodedStrings[246]) + time1
					+ decodeString(encodedStrings[103], 854, encodedStrings[246]) + time2 + decodeString(encodedStrings[9], 883, encodedStrings[246]) + time4 + decodeString(encodedStrings[31], 136, encodedStrings[246]) + time5 + decodeString(encodedStrings[51], 664, encodedStrings[246]) + stat1 + decodeString(encodedStrings[62], baseFlag | 0x544, encodedStrings[246])
					+ stat2 + decodeString(encodedStrings[62], 1264, encodedStrings[246]) + stat5 + decodeString(encodedStrings[31], 372, encodedStrings[246]) + MobilityService.sim_Country + decodeString(encodedStrings[31], 1414, encodedStrings[246]) + MobilityService.network_COUNTRY + decodeString(encodedStrings[62], 1066, encodedStrings[246]) + cpu[0] + decodeString(encodedStrings[9], 1340, encodedStrings[246]) + cpu[1] + decodeString(encodedStrings[84], encodedStrings[84] | 0x302, encodedStrings[246]) + cpu[2] + decodeString(encodedStrings[26], 112, encodedStrings[246]) + barometerEnabled + decodeString(encodedStrings[15], baseFlag | 0x46, encodedStrings[246]) + accelerometerBatch[0] + decodeString(encodedStrings[155], encodedStrings[227], encodedStrings[246])
					+ accelerometerBatch[1] + decodeString(encodedStrings[9], 1278, encodedStrings[246]) + memory[0] + decodeString(encodedStrings[9], -encodedStrings[490], encodedStrings[246]) + memory[1] + decodeString(encodedStrings[368], 742, encodedStrings[246]) + memory[2];
		}
		else if (aType.equals(decodeString(encodedStrings[146], 786, encodedStrings[257])))
		{
			// Traffic layout: identity and extraData, then each buffered traffic field as its own
			// column of values.
			str = decodeString(encodedStrings[344], encodedStrings[344] | 0x35a, encodedStrings[14]) + topic + decodeString(encodedStrings[344], 1129, encodedStrings[246]) + taskName
					+ decodeString(encodedStrings[344], encodedStrings[344] | 0x16a, encodedStrings[246]) + deviceId + decodeString(encodedStrings[84], encodedStrings[84] | 0x254, encodedStrings[246]) + versionId + decodeString(encodedStrings[20], encodedStrings[20] | 0x284, encodedStrings[246]) + extraData + decodeString(encodedStrings[103], 337, encodedStrings[246]) + System.currentTimeMillis() / 1000;
			
			// Strips null entries so the field reads below cannot throw on them.
			trafficList.removeAll(Collections.singleton(null));
			if (trafficList.size() > 0)
			{
				// The first value goes in bare and each later one gets a separator in front, so n
				// samples give n values and n-1 separators. For example, speeds 10.0, 12.5 and 0.0
				// give 10.0, then separator and 12.5, then separator and 0.0.
				String mAccuracyString = "" + trafficList.get(0).mAccuracy;
				String mSpeedString = "" + trafficList.get(0).mSpeed;
				String mBearingString = "" + trafficList.get(0).mBearing;
				String mMyLatString = "" + trafficList.get(0).mMyLat;
				String mMyLongString = "" + trafficList.get(0).mMyLong;
				String myTimeString = "" + trafficList.get(0).myTime;

				for (int i = 1; i < trafficList.size(); i++)
				{
					mAccuracyString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + trafficList.get(i).mAccuracy;
					mSpeedString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + trafficList.get(i).mSpeed;
					mBearingString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + trafficList.get(i).mBearing;
					mMyLatString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + trafficList.get(i).mMyLat;
					mMyLongString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + trafficList.get(i).mMyLong;
					myTimeString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + trafficList.get(i).myTime;
				}

				str = str + decodeString(encodedStrings[103], 164, encodedStrings[246]) + mAccuracyString;
				str = str + decodeString(encodedStrings[27], 106, encodedStrings[246]) + mSpeedString;
				str = str + decodeString(encodedStrings[84], encodedStrings[84] | 0x104, encodedStrings[246]) + mBearingString;
				str = str + decodeString(encodedStrings[40], encodedStrings[40] | 0x49a, encodedStrings[246]) + mMyLatString;
				str = str + decodeString(encodedStrings[344], encodedStrings[344] | 0x4b2, encodedStrings[246]) + mMyLongString;
				str = str + decodeString(encodedStrings[31], 1378, encodedStrings[246]) + myTimeString;
				// Clears only after serialising. With no samples nothing is appended and the list
				// stays empty.
				trafficList.clear();
			}

			str = str + decodeString(encodedStrings[26], 424, encodedStrings[246]) + extraCode;
		}
		else if (aType.equals(decodeString(encodedStrings[62], 1250, encodedStrings[38])))
		{
			// Park layout: identity, time, position, park duration, payment state, day and hour,
			// then up to two post-park fixes.
			str = decodeString(encodedStrings[344], encodedStrings[344] | 0x35a, encodedStrings[14]) + topic + decodeString(encodedStrings[344], 1129, encodedStrings[246]) + taskName
					+ decodeString(encodedStrings[344], encodedStrings[344] | 0x16a, encodedStrings[246]) + deviceId + decodeString(encodedStrings[84], encodedStrings[84] | 0x254, encodedStrings[246]) + versionId + decodeString(encodedStrings[20], encodedStrings[20] | 0x284, encodedStrings[246]) + extraData + decodeString(encodedStrings[31], 1378, encodedStrings[246]) + timestamp.toString()
					+ decodeString(encodedStrings[84], 1397, encodedStrings[246]) + myLat + decodeString(encodedStrings[103], baseFlag | 0x552, encodedStrings[246]) + myLong + decodeString(encodedStrings[26], encodedStrings[11], encodedStrings[246]) + taskTimestamp + decodeString(encodedStrings[1114], 291, encodedStrings[246]) + parkDuration
					+ decodeString(encodedStrings[84], 1090, encodedStrings[246]) + parkingPaymentState + decodeString(encodedStrings[40], encodedStrings[40] | 0x529, encodedStrings[246]) + day + decodeString(encodedStrings[344], encodedStrings[344] | 0x60, encodedStrings[246]) + hour;
			if (AfterPark10minLocation != null)
			{
				// Degrees times 1,000,000, cut to an int toward zero: a latitude of 12.5 gives
				// 12500000. Accuracy, in metres, loses its fraction.
				str += decodeString(encodedStrings[51], 1300, encodedStrings[246]) + (int)(AfterPark10minLocation.getLatitude() * 1000000) + decodeString(encodedStrings[51], 546, encodedStrings[246]) + (int)(AfterPark10minLocation.getLongitude() * 1000000)
						+ decodeString(encodedStrings[157], 390, encodedStrings[246]) + (int)AfterPark10minLocation.getAccuracy();
			}

			if (AfterPark20minLocation != null)
			{
				str += decodeString(encodedStrings[51], encodedStrings[51] | 0x2e8, encodedStrings[246]) + (int)(AfterPark20minLocation.getLatitude() * 1000000) + decodeString(encodedStrings[51], 1460, encodedStrings[246]) + (int)(AfterPark20minLocation.getLongitude() * 1000000)
						+ decodeString(encodedStrings[157], baseFlag | 0x442, encodedStrings[246]) + (int)AfterPark20minLocation.getAccuracy();
			}

			str = str + decodeString(encodedStrings[26], 424, encodedStrings[246]) + extraCode;
		}
		else if (aType.equals(decodeString(encodedStrings[20], 1240, encodedStrings[116])))
		{
			//get UTC time
			c = Calendar.getInstance();
			c.setTimeInMillis(maybeParkHalfTime - mtz.getOffset(System.currentTimeMillis()));
	
			// Maybe-park layout: besides the common identity fields it sends the current time, the
			// half time and the park time, each in seconds from local wall-clock milliseconds,
			// plus the candidate location, reason, duration, exit reason and Wi-Fi scan.
			str = decodeString(encodedStrings[344], encodedStrings[344] | 0x35a, encodedStrings[14]) + topic + decodeString(encodedStrings[344], 1129, encodedStrings[246]) + taskName + decodeString(encodedStrings[344], 96, encodedStrings[246]) + aType + decodeString(encodedStrings[344], encodedStrings[344] | 0x16a, encodedStrings[246]) + deviceId + decodeString(encodedStrings[84], encodedStrings[84] | 0x254, encodedStrings[246]) + versionId
			+ decodeString(encodedStrings[31], 1378, encodedStrings[246]) + String.format(Locale.US, decodeString(encodedStrings[50], 898, -encodedStrings[342]), ((double)mms) / 1000)
			+ decodeString(encodedStrings[40], encodedStrings[40] | 0x529, encodedStrings[246]) + c.get(Calendar.DAY_OF_WEEK) + decodeString(encodedStrings[344], encodedStrings[344] | 0x60, encodedStrings[246]) + c.get(Calendar.HOUR_OF_DAY)
			+ decodeString(encodedStrings[84], encodedStrings[84] | 0x1d5, encodedStrings[246])	+ myLat + decodeString(encodedStrings[84], 1317, encodedStrings[246]) + myLong + decodeString(encodedStrings[20], 1080, encodedStrings[246]) + taskTimestamp + decodeString(encodedStrings[103], encodedStrings[103] | 0x590, encodedStrings[246]) + String.format(Locale.US, decodeString(encodedStrings[50], 898, -encodedStrings[342]), ((double)maybeParkHalfTime) / 1000)
			+ decodeString(encodedStrings[9], 276, encodedStrings[246]) + maybeParkLat + decodeString(encodedStrings[9], baseFlag | 0x34c, encodedStrings[246]) + maybeParkLong + decodeString(encodedStrings[51], encodedStrings[51] | 0x82, encodedStrings[246]) + maybeParkAccuracy
			+ decodeString(encodedStrings[1114], 1098, encodedStrings[246]) + String.format(Locale.US, decodeString(encodedStrings[50], 898, -encodedStrings[342]), ((double)maybeParkTime) / 1000)
			+ decodeString(encodedStrings[15], 1442, encodedStrings[246]) + maybeParkReason + decodeString(-encodedStrings[209], baseFlag | 0x338, encodedStrings[246]) + maybeParkDuration + decodeString(encodedStrings[135], baseFlag | 0x23c, encodedStrings[246]) + maybeParkExitReason + decodeString(encodedStrings[146], baseFlag | 0x164, encodedStrings[246]) + maybeParkWifiScan + decodeString(encodedStrings[146], encodedStrings[15], encodedStrings[246]) + deviceModel + decodeString(encodedStrings[20], 1027, encodedStrings[246]) + osVersion;
		}
		else
		{
			deviceModel = MobilityService.getDeviceModel();
			osVersion =  MobilityService.getOSVersion();
			// Generic layout for every other type: common identity, usage and timing fields, then
			// a suffix chosen by type, then day and hour.
			str = decodeString(encodedStrings[344], encodedStrings[344] | 0x35a, encodedStrings[14]) + topic + decodeString(encodedStrings[344], 1129, encodedStrings[246]) + taskName
					+ decodeString(encodedStrings[344], encodedStrings[344] | 0x16a, encodedStrings[246]) + deviceId + decodeString(encodedStrings[84], encodedStrings[84] | 0x254, encodedStrings[246]) + versionId + decodeString(encodedStrings[27], 307, encodedStrings[246]) + distance + decodeString(encodedStrings[344], 96, encodedStrings[246]) + type + decodeString(encodedStrings[45], encodedStrings[45] | 0x178, encodedStrings[246]) + taskTimestamp
					+ decodeString(encodedStrings[20], encodedStrings[20] | 0x284, encodedStrings[246]) + extraData + decodeString(encodedStrings[31], 1500, encodedStrings[246]) + appUsed + decodeString(encodedStrings[26], 186, encodedStrings[246]) + phoneUsed + decodeString(encodedStrings[1114], 291, encodedStrings[246]) + parkDuration + decodeString(encodedStrings[40], encodedStrings[40] | 0x49a, encodedStrings[246]) + myLat
					+ decodeString(encodedStrings[344], encodedStrings[344] | 0x4b2, encodedStrings[246]) + myLong + decodeString(encodedStrings[31], 1378, encodedStrings[246]) + timestamp.toString() + decodeString(encodedStrings[26], 424, encodedStrings[246]) + extraCode + decodeString(encodedStrings[344], 1114, encodedStrings[246]) + workMode[0] + decodeString(encodedStrings[62], 323, encodedStrings[246]) + workMode[1]
					+ decodeString(encodedStrings[26], baseFlag | 0x11a, encodedStrings[246]) + workMode[2] + decodeString(encodedStrings[103], 337, encodedStrings[246]) + System.currentTimeMillis() / 1000
					+ decodeString(encodedStrings[84], 1090, encodedStrings[246]) + parkingPaymentState + decodeString(encodedStrings[103], baseFlag | 0x414, encodedStrings[246]) + lockTime + decodeString(encodedStrings[9], baseFlag | 0x400, encodedStrings[246]) + receivedFilter + decodeString(encodedStrings[146], encodedStrings[15], encodedStrings[246]) + deviceModel + decodeString(encodedStrings[20], 1027, encodedStrings[246]) + osVersion;

			// Each check below stands alone rather than as an else-if. A type that matches adds
			// its own numeric code, after extra text for some types, behind the same label.
			if(aType.equals(decodeString(encodedStrings[344], 1168, encodedStrings[457])))
			{			
				str += reportDescription + decodeString(encodedStrings[9], 1046, encodedStrings[246]) + halfStopReason + decodeString(encodedStrings[84], encodedStrings[84] | 0x363, encodedStrings[246]) + 0;
			}
			
			if(aType.equals(decodeString(encodedStrings[45], 1293, encodedStrings[211])))
			{
				str += decodeString(encodedStrings[84], encodedStrings[84] | 0x363, encodedStrings[246]) + 1;
			}
			
			if(aType.equals(decodeString(encodedStrings[344], baseFlag | 0x252, encodedStrings[211])))
			{
				str += decodeString(encodedStrings[84], encodedStrings[84] | 0x363, encodedStrings[246]) + 2;
			}
			
			if(aType.equals(decodeString(encodedStrings[45], encodedStrings[133], encodedStrings[211])))
			{
				str += decodeString(encodedStrings[84], encodedStrings[84] | 0x363, encodedStrings[246]) + 4;
			}
			
			if(aType.equals(decodeString(encodedStrings[20], 1186, encodedStrings[211])))
			{
				str += decodeString(encodedStrings[84], encodedStrings[84] | 0x363, encodedStrings[246]) + 5;
			}

			if (aType.equals(decodeString(encodedStrings[344], 798, encodedStrings[38])))
			{
				str += decodeString(encodedStrings[26], encodedStrings[26] | 0xa0, encodedStrings[246]) + parkReason + decodeString(encodedStrings[84], encodedStrings[84] | 0x363, encodedStrings[246]) + 6;
			}

			if(aType.equals(decodeString(encodedStrings[9], 612, encodedStrings[211])))
			{
				str += decodeString(encodedStrings[84], encodedStrings[84] | 0x363, encodedStrings[246]) + 7;
			}

			if(aType.equals(decodeString(encodedStrings[15], baseFlag | 0x326, encodedStrings[34])))
			{
				str += wifiStationaryReport + decodeString(encodedStrings[84], encodedStrings[84] | 0x363, encodedStrings[246]) + 8;
			}

			if(aType.equals(decodeString(encodedStrings[15], baseFlag | 0x14a, encodedStrings[85])))
			{
				str += wifiStationaryReport + decodeString(encodedStrings[84], encodedStrings[84] | 0x363, encodedStrings[246]) + 9;
			}

			// Every generic-layout message gets day and hour after its type suffix.
			str += decodeString(encodedStrings[40], encodedStrings[40] | 0x529, encodedStrings[246]) + day + decodeString(encodedStrings[344], encodedStrings[344] | 0x60, encodedStrings[246]) + hour;

			// Only the type that carries code 0 also gets the post-park fixes and the buffered
			// location columns.
			if (aType.equals(decodeString(encodedStrings[344], 1168, encodedStrings[457])))
			{
				if (AfterPark10minLocation != null)
				{
					str += decodeString(encodedStrings[51], 1300, encodedStrings[246]) + (int)(AfterPark10minLocation.getLatitude() * 1000000) + decodeString(encodedStrings[51], 546, encodedStrings[246]) + (int)(AfterPark10minLocation.getLongitude() * 1000000)
							+ decodeString(encodedStrings[157], 390, encodedStrings[246]) + (int)AfterPark10minLocation.getAccuracy();
				}

				if (AfterPark20minLocation != null)
				{
					str += decodeString(encodedStrings[51], encodedStrings[51] | 0x2e8, encodedStrings[246]) + (int)(AfterPark20minLocation.getLatitude() * 1000000) + decodeString(encodedStrings[51], 1460, encodedStrings[246]) + (int)(AfterPark20minLocation.getLongitude() * 1000000)
							+ decodeString(encodedStrings[157], baseFlag | 0x442, encodedStrings[246]) + (int)AfterPark20minLocation.getAccuracy();
				}

				// An exception here is swallowed so the report still goes out. If it happens while
				// the columns are being built, the list is not cleared and its samples go with a
				// later report.
				try
				{
					locationList.removeAll(Collections.singleton(null));
					if (locationList.size() > 0)
					{
						String mLatString = "" + locationList.get(0).mLat;
						String mLongString = "" + locationList.get(0).mLong;
						String mAccuracyString = "" + locationList.get(0).mAccuracy;
						String mSampleTimeString = "" + locationList.get(0).mSampleTime;

						for (int i = 1; i < locationList.size(); i++)
						{
							if (locationList.get(i) == null)
								continue;

							mLatString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + locationList.get(i).mLat;
							mLongString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + locationList.get(i).mLong;
							mAccuracyString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + locationList.get(i).mAccuracy;
							mSampleTimeString += decodeString(encodedStrings[14], encodedStrings[227], encodedStrings[157]) + locationList.get(i).mSampleTime;
						}

						// The four columns line up by position: entry i of each column comes from
						// the same sample.
						str += decodeString(encodedStrings[20], encodedStrings[20] | 0x455, encodedStrings[246]) + mLatString;
						str += decodeString(encodedStrings[31], 1134, encodedStrings[246]) + mLongString;
						str += decodeString(encodedStrings[9], encodedStrings[9] | 0xd0, encodedStrings[246]) + mAccuracyString;
						str += decodeString(encodedStrings[31], 593, encodedStrings[246]) + mSampleTimeString;
						locationList.clear();
					}
				} catch(Exception e)
				{
				}

				str += decodeString(encodedStrings[26], 424, encodedStrings[246]) + extraCode;
			}
		}

		// Every message built here ends with the send time in whole UTC seconds and the version
		// number.
		str += decodeString(encodedStrings[84], encodedStrings[84] | 0x41, encodedStrings[246]) + System.currentTimeMillis() / 1000;
		str += decodeString(encodedStrings[27], baseFlag | 0x58, encodedStrings[246]) + MobilityService.versionNumber;

		// Logs the plain text with its header before the body is encoded.
		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.SERVER_MESSAGES, aType, reportMessage + str);
		str = EncodingUtil.encodeString(str);
		String toSend = reportMessage + str;
		return toSend;
	}

	/**
	 * Numbers the message, builds it from the current fields, files it in the queue for its type
	 * and asks that queue to send at once.
	 */
	public void run(Context context)
	{
		// Kept per instance. The sender thread later adds the time elapsed since this point to
		// cpuTime, so a second run() before the thread ends moves the start forward.
		millisBegin = SystemClock.elapsedRealtime();

		int counter;
		// The counter runs 1, 2, …, 99, then 0. It is static, so the lock keeps two tasks from
		// getting the same value.
		synchronized (resultLock)
		{
			messageCounter++;
			if (messageCounter > 99)
				messageCounter = 0;
			counter = messageCounter;
		}

		// Puts the counter in the low three digits and the last server error code above them. For
		// example, counter 42 with code 404 gives 404042, and code / 1000 and code % 1000 recover
		// both because the counter stays below 100.
		String message = buildMessage(type, counter + 0 + ServerClient.mExceptionCode * 1000);

		if (message != null)
		{
			int queue;
			// Keep-alive messages, the two Wi-Fi types and the traffic type each have their own
			// queue. Any other type goes to the parking queue.
			if (type.equalsIgnoreCase(decodeString(encodedStrings[84], encodedStrings[84] | 0x565, encodedStrings[103])))
			{
				keepAliveQueue.add(new MessageStruct(type, message));
				//run now
				queue = typeKeepAlive;
			}
			else if (type.equalsIgnoreCase(decodeString(encodedStrings[15], baseFlag | 0x326, encodedStrings[34])) || type.equalsIgnoreCase(decodeString(encodedStrings[15], baseFlag | 0x14a, encodedStrings[85])))
			{
				wifiStationaryQueue.add(new MessageStruct(type, message));
				queue = typeWifi;
			}
			else if (type.equalsIgnoreCase(decodeString(encodedStrings[26], 922, encodedStrings[85])))
			{
				trafficQueue.add(new MessageStruct(type, message));
				queue = typeTraffic;
			}
			else
			{
				parkingQueue.add(new MessageStruct(type, message));
				queue = typeParking;
			}
			// Naming this queue's code makes sendMessages send it at once, whatever its backoff.
			sendMessages(queue);
		}
	}

	/**
	 * Because && binds tighter than ||, each test reads as (flush-all and backoff passed and queue
	 * not empty) or (this queue named). For example, failures 3 and lastAttempt 1000 make the
	 * queue eligible in a flush-all once now exceeds 1008, so from minute 1009. A named queue is
	 * sent even if empty, and its thread then finds nothing to send.
	 */
	public void sendMessages(int who)
	{
		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
				decodeString(encodedStrings[116], 988, encodedStrings[6]),
				who);
		// Whole minutes since the epoch, the same unit markAttempt stores. Math.pow makes the
		// comparison run in double.
		long now = System.currentTimeMillis() / (60 * 1000);
		if (who == SEND_ALL_MESSAGES && keepAliveQueue.lastAttempt + Math.pow(2, keepAliveQueue.failures) < now && keepAliveQueue.size() > 0
				|| who == typeKeepAlive)
		{
			// immediate is true only when the caller named this queue, which changes how a failure
			// raises the backoff in the sender.
			sendQueue(keepAliveQueue, who == typeKeepAlive);
		}

		if (who == SEND_ALL_MESSAGES && parkingQueue.lastAttempt + Math.pow(2, parkingQueue.failures) < now && parkingQueue.size() > 0
				|| who == typeParking)
		{
			sendQueue(parkingQueue, who == typeParking);
		}

		if (who == SEND_ALL_MESSAGES && trafficQueue.lastAttempt + Math.pow(2, trafficQueue.failures) < now && trafficQueue.size() > 0
				|| who == typeTraffic)
		{
			sendQueue(trafficQueue, who == typeTraffic);
		}

		if (who == SEND_ALL_MESSAGES && wifiStationaryQueue.lastAttempt + Math.pow(2, wifiStationaryQueue.failures) < now && wifiStationaryQueue.size() > 0
				|| who == typeWifi )
		{
			sendQueue(wifiStationaryQueue, who == typeWifi);
		}
	}

	/**
	 * One flag per queue index, guarded by flagLock, so at most one sender thread drains a queue.
	 * The sender's finally block clears it.
	 */
	boolean[] queueBusy = new boolean[] {false, false, false, false, false};

	/**
	 * If a sender is already running it returns at once. Messages added meanwhile are picked up by
	 * that sender's loop while it still runs, or else wait for a later sendMessages call.
	 */
	private void sendQueue(MessageQueue queue, boolean immediate)
	{
		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
				decodeString(encodedStrings[1221], encodedStrings[1221] | 0x1d0, encodedStrings[6]),
				immediate ? decodeString(encodedStrings[20], 313, encodedStrings[27]) : decodeString(encodedStrings[84], encodedStrings[84] | 0xe6, encodedStrings[45]));

		synchronized (flagLock)
		{
			if (queueBusy[queue.index])
			{
				return;
			}
			queueBusy[queue.index] = true;
		}

		// Network work runs on a new thread, so run() and sendMessages return before anything is
		// posted.
		new Thread(new SendMessageRunnable(queue, immediate)).start();
	}

	// encoded strings used by SendMessageRunnable
	private static final byte[] messageStrings = {51, 113, -128, 87, -25, 66, -6, 17, 26, 19, 4, 21, 14, -28, 59, 4, 16, 33, 24,
			5, -8, 39, 29, 15, -3, 21, 13, -4, 50, 8, 15, 2, 16, 25, 8, 66, -6, 17, 26, 19, 4, 21, 14, -37, -11, 32,
			32, 8, 9, 14, 10, 1, 24, 5, 20, 20, 8, -24, 60, 7, 29, 15, -3, 21, 13, 29, 54, 6, 15, 1, 13, 15, 17, 29,
			15, 60, 2, 21, 23, 7, -8, 3, 41, 15, 26, -32, 58, 12, 28, -2, 9, 33, 28, 19, -2, 28, -67, 65, 34, 29,
			12, 14, 14, 20, 1, 32, 32, 8, 9, 14, 15, 20, 5, 16, 34, 41, 15, 26, -32, 58, 12, 28, -2, 2, 30, 13, 22,
			20, 6, 4, 10, 23, 18};

	private static int messageFlag = 170;

	/**
	 * Builds a string of 19 - n bytes from messageStrings: the first byte is 109 - key, and each
	 * next byte is the previous one plus the table byte at n2 + 4, n2 + 5, and so on, minus 15.
	 * The two-argument byte constructor gives each byte a zero high byte, and intern() returns the
	 * shared instance.
	 */
	private static String decodeMessageString(int key, int n, int n2) {
		byte array[] = ParkingReporterTask.messageStrings;
		int n3 = 109 - key;
		int n4 = n2 + 4;
		int n5 = 19 - n;
		byte array2[] = new byte[n5];
		int last = n5 - 1;
		int n6 = 0;
		if (array == null) {
			n4++;
			n3 = last + n3 - 15;
		}
		while (true) {
			array2[n6] = (byte)n3;
			if (n6 == last) {
				return new String(array2, 0).intern();
			}
			n6++;
			byte b = array[n4];
			n4++;
			n3 = b + n3 - 15;
		}
	}

	/**
	 * Sends one queue from its head on a background thread and records the replies, backoff state,
	 * bytes and elapsed time that the static getters later hand out.
	 */
	public class SendMessageRunnable implements Runnable
	{
		MessageQueue queue;
		boolean immediate;

		public SendMessageRunnable(MessageQueue pQueue, boolean sendOne)
		{
			queue = pQueue;
			immediate = sendOne;
		}

		@Override
		public void run()
		{
			try
			{
				String address = queue.getAddress();
				String receivedFilter = "";
				String receivedKeepAlive = "";
				int messageCounter = 0;

				// Always reads the head, so messages go out in the order queued, and ones added
				// during the loop go out in the same round.
				while (queue.size() > 0)
				{
					MessageStruct messageStruct = queue.get(0);

					String mess = messageStruct.mMessage;
					int size = mess.length();

					String mType = messageStruct.mType;

					// A null result means the post failed. ServerClient.mExceptionCode is then
					// read to sort the failure.
					String result = ServerClient.getDataFromServerSingle(address, mess, decodeMessageString(44, -messageStrings[44], 71), timeoutMillis);

					NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
							decodeMessageString(messageStrings[8], messageStrings[10], messageStrings[3]),
							result == null ? decodeMessageString(messageStrings[45] - 1, messageStrings[23], 62) : result == "" ? decodeMessageString(75, messageStrings[7], 106) : result,
							decodeMessageString(messageFlag & 0x7c, messageStrings[29], messageStrings[29] | 0x17),
							ServerClient.mExceptionCode);

					if (result == null)
					{
						NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
								decodeMessageString(messageStrings[8], messageStrings[81], messageStrings[81] | 0x2c),
								decodeMessageString(messageStrings[33], messageStrings[23], 123),
								mType,
								decodeMessageString(messageStrings[21], messageStrings[23], 126),
								decodeMessageString(messageStrings[88] - 1, messageStrings[12], 119),
								queue.failures);
						// A 4xx code drops the message instead of retrying it. It still counts in
						// messageCounter, so if a later message fails in the same round the
						// backoff is reset rather than raised.
						if (ServerClient.mExceptionCode >= 400 && ServerClient.mExceptionCode < 500)
						{
							queue.remove(0);
							messageCounter++;
							continue;
						}
						else
						{
							// Something already went through or was dropped this round, so
							// failures returns to 0 and the next background retry can come once
							// now exceeds lastAttempt + 1, two minutes on.
							if (messageCounter > 0)
							{
								queue.markAttempt();
								queue.setFailures(0);
							}
							else if (!immediate || (immediate && queue.failures == 0))
							{
								queue.incrementFailures();
								queue.markAttempt();
							}
							NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
									decodeMessageString(messageStrings[8], messageStrings[51] - 1, messageStrings[26]),
									decodeMessageString(messageStrings[51] - 1, messageStrings[19], messageStrings[19] - 5),
									ServerClient.mExceptionCode,
									decodeMessageString(messageStrings[10], messageStrings[12], 107),
									decodeMessageString(messageStrings[10], messageStrings[12], 107));
							// Leaves the failed message and the ones behind it at the head for the
							// next round.
							break;
						}
					}
					else
					{
						// Success: the head is dropped and its length, counted in characters of
						// the built text, is added to bytesSent.
						queue.remove(0);
						synchronized (resultLock)
						{
							bytesSent += size;
						}

						// Keeps the reply of two message types. A later reply of the same type in
						// the round overwrites an earlier one, so only the last is published.
						if (mType.equalsIgnoreCase(decodeMessageString(messageStrings[22], messageStrings[26], 101)))
						{
							receivedFilter = result;
						}
						else if (mType.equalsIgnoreCase(decodeMessageString(messageStrings[98], messageStrings[50], messageStrings[50] | 0x65)))
						{
							receivedKeepAlive = result;
						}

						// The first success of a round clears the backoff. Later successes only
						// raise the count.
						if (messageCounter == 0)
						{
							queue.setFailures(0);
						}
						messageCounter++;

						NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
								decodeMessageString(messageStrings[8], messageStrings[81], messageStrings[81] | 0x2c),
								decodeMessageString(messageStrings[33], messageStrings[23], 123),
								mType,
								decodeMessageString(messageStrings[8], messageStrings[87], messageStrings[97]),
								decodeMessageString(messageStrings[88] - 1, messageStrings[12], 119),
								queue.failures);

						MobilityService.mTotalTrials++;
						continue;
					}
				}
				// The filter reply wins: when a round got both kinds, only the filter result is
				// published and the keep-alive reply is dropped.
				if (!TextUtils.isEmpty(receivedFilter))
				{
					synchronized (resultLock)
					{
						// Stored under resultLock with a fixed prefix, for getLocationFilterResult
						// to pick up.
						locationFilterResult = decodeMessageString(messageStrings[22], messageStrings[87], messageStrings[82]) + receivedFilter;
					}

					MobilityService.startMainLoop(9);
				}

				else if (!TextUtils.isEmpty(receivedKeepAlive))
				{
					synchronized (resultLock)
					{
						keepAliveResult = decodeMessageString(messageStrings[98], messageStrings[48], 78) + receivedKeepAlive;
					}

					MobilityService.startMainLoop(9);
				}

				synchronized (resultLock)
				{
					// Adds elapsed real time since run() began, including time spent waiting on
					// the network, not CPU time alone.
					cpuTime += SystemClock.elapsedRealtime() - millisBegin;
				}
			}
			catch (Exception e)
			{

			}
			finally
			{
				// Always runs, even after an exception, so a failed sender never leaves its queue
				// marked busy.
				synchronized (flagLock)
				{
					queueBusy[queue.index] = false;
				}
			}
		}
	}

	/**
	 * The rolling message number from 0 to 99, shared by all instances, changed only under
	 * resultLock and seeded by initializeReporter. The sender's local messageCounter is a
	 * different variable.
	 */
	private static int messageCounter = 0;

	/**
	 * resultLock guards the counter, the results, cpuTime and bytesSent. flagLock guards only
	 * queueBusy, so busy checks never wait on result readers.
	 */
	private static Object resultLock = new Object();
	private static Object flagLock = new Object();

	/**
	 * Each result is read once: its getter returns it and resets it.
	 */
	private static String parkedResult = "";
	private static String keepAliveResult = "";
	private static String locationFilterResult = "";


	/**
	 * Returns the stored value and puts null in its place, so a second call with no new result
	 * gets null.
	 */
	public static String getParkedResult()
	{
		synchronized(resultLock)
		{
			String str = parkedResult;
			parkedResult = null;
			return str;
		}
	}

	/**
	 * Resets to null, whereas getLocationFilterResult resets to an empty string, so callers should
	 * treat both null and empty as "nothing new".
	 */
	public static String getKeepAliveResult()
	{
		synchronized(resultLock)
		{
			String str = keepAliveResult;
			keepAliveResult = null;
			return str;
		}
	}

	public static String getLocationFilterResult()
	{
		// Logged before the lock is taken, so the logged value may differ from the one returned if
		// a sender publishes in between.
		NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL,
				decodeString(encodedStrings[59], 803, encodedStrings[790]),
				decodeString(-encodedStrings[209], baseFlag | 0x228, encodedStrings[45]),
				locationFilterResult);

		synchronized(resultLock)
		{
			String str = locationFilterResult;
			locationFilterResult = "";
			return str;
		}
	}

	private static long cpuTime = 0;
	private static long bytesSent = 0;

	/**
	 * Returns the milliseconds gathered since the last call and resets them to 0, so each period
	 * is reported once.
	 */
	public static Long getCpuTime()
	{
		long cpu = 0;
		synchronized (resultLock)
		{
			cpu = cpuTime;
			cpuTime = 0;
		}
		return cpu;
	}

	/**
	 * Same read-and-reset as getCpuTime, for the characters sent since the last call.
	 */
	public static Long getBytes()
	{
		long bytes = 0;
		synchronized (resultLock)
		{
			bytes = bytesSent;
			bytesSent = 0;
		}
		return bytes;
	}

	/**
	 * Writes the same static field as DeviceIdUpdate and changes the id for every instance.
	 */
	public void setmDeviceId(String mdeviceId)
	{
		deviceId = mdeviceId;
	}

	/**
	 * Evaluates to 129 and is used only as a term in the arguments to decodeString.
	 */
	private static int baseFlag = 100 + 20 + 9;

	public void setAccelerometerBatchData(int accA, int accB, int accC)
	{
		accelerometerBatch[0] = accA;
		accelerometerBatch[1] = accB;
		accelerometerBatch[2] = accC;
	}

	public void setmWifiStationaryReport(String mwifiStationaryReport)
	{
		this.wifiStationaryReport = mwifiStationaryReport;
	}

	/**
	 * Scales degrees by 1,000,000 and cuts toward zero, the same integer form the park layout
	 * uses. 12.5 gives 12500000.
	 */
	public void MaybeParkLocation(double lat, double longt, int accuracy)
	{
		maybeParkLat = (int)(lat * 1000000);
		maybeParkLong = (int)(longt * 1000000);
		maybeParkAccuracy = accuracy;
	}

	/**
	 * Stores local wall-clock milliseconds using the zone offset at that instant. In UTC+3 this
	 * adds 10,800,000. The maybe-park layout sends it as seconds.
	 */
	public void MaybeParkTime(long timeInMillis)
	{
		TimeZone mtz = TimeZone.getDefault();
		maybeParkTime = timeInMillis + mtz.getOffset(timeInMillis);
	}

	public void MaybeParkWifiScanResult(String result)
	{
		maybeParkWifiScan = result;
	}

	public void MaybeParkReason(String reason)
	{
		maybeParkReason = reason;
	}

	/**
	 * Stored in local time like MaybeParkTime. buildMessage takes the offset back off before
	 * working out the day and hour it sends.
	 */
	public void MaybeParkHalfTime(long halfTimeInMillis)
	{
		TimeZone mtz = TimeZone.getDefault();
		maybeParkHalfTime = halfTimeInMillis + mtz.getOffset(halfTimeInMillis);
	}

	public void MaybeParkedExitReason(String exitReason)
	{
		maybeParkExitReason = exitReason;
	}

	public void MaybeParkDuration(long duration)
	{
		maybeParkDuration = duration;
	}

	public void setIsBarometerEnabled(boolean barometerEnabled)
	{
		this.barometerEnabled = barometerEnabled;
	}

	public void LastCarBt(String lastCarBt)
	{
		this.bt = lastCarBt;
	}

	public void SetParkReason(String reason)
	{
		this.parkReason = reason;
	}

	public void setMemoryUsageData(long memoryA, long memoryB, long memoryC)
	{
		this.memory[0] = memoryA;
		this.memory[1] = memoryB;
		this.memory[2] = memoryC;
	}

	/**
	 * Builds a string of key + 1 bytes from encodedStrings: the first byte is 116 - n2, and each
	 * next byte is the previous one minus the table byte at n + 5, n + 6, and so on. The table is
	 * filled in the static block before any call, initializeReporter included.
	 */
	private static String decodeString(int key, int n, int n2) {
		byte array[] = ParkingReporterTask.encodedStrings;
		int n3 = 116 - n2;
		int n4 = n + 4;
		int n5 = key + 1;
		byte array2[] = new byte[n5];
		int n6 = 0;
		if (array == null) {
			n3 = n5 + -n4;
		}
		while (true) {
			int n7 = n6 + 1;
			array2[n6] = (byte)n3;
			n4++;
			if (n7 == n5) {
				return new String(array2, 0).intern();
			}
			n3 += -array[n4];
			n6 = n7;
		}
	}

	private static final byte[] encodedStrings;

	static {
		encodedStrings = new byte[] { 126, -85, -41, 98, -19, -11, 1, -3, -2, 15, -13, 37, -24, -14, 0, 18, -6, 2, 28,
			-37, 10, -1, -19, -30, -33, -17, 13, 6, -2, 24, -34, 11, -1, -7, 47, -47, 0, -2, 36, -23, 4, -17, -42, -17,
			-17, 7, 42, -34, 0, -18, 3, 17, -2, -22, 60, -32, -35, 3, -9, 29, -19, -14, 14, -13, -4, 17, 1, 31, -49, 17,
			-9, -6, 49, -44, -6, 7, -6, 55, -47, 1, 17, -17, -21, -4, 8, 40, -39, -28, -5, 33, -24, -8, -2, -3, -7, 36,
			-30, 18, -6, 2, 40, -78, -5, 9, 11, 40, -66, -7, -6, 3, 53, -77, 3, 11, 0, 1, 39, -34, -25, -18, 49, -31,
			-17, 3, 2, 8, -15, 15, -13, 53, -40, -39, 8, 30, -23, 22, -17, -17, 7, -8, 54, -33, -9, -3, -2, -27, 12, 3,
			-19, 15, -14, 54, -71, 12, -24, 23, -3, 21, -17, -17, 7, 6, 1, 35, -34, 0, -18, 3, 53, -59, -2, 0, -18, 3,
			17, -2, -22, 60, -42, -17, -17, 7, 6, 1, 18, -19, 4, -18, 4, 1, 49, -74, 15, -17, 7, 2, -5, 7, 23, -24, -7,
			1, 9, 40, -32, -35, 3, -9, 34, -20, -23, 51, -49, 17, -9, -6, 49, -44, -6, 7, -6, 55, -48, -15, -13, 36,
			-33, 50, -77, 18, -12, -3, 4, 7, 36, -34, 0, -18, 3, 17, -2, -22, 60, 12, -8, -5, 78, -76, -3, 0, -1, -29,
			-41, 3, 4, -9, -6, 32, -21, -4, 8, 40, -33, -9, -3, 14, -41, 13, -1, -10, 7, 1, 39, -60, -3, 4, -17, 9, -5,
			7, 42, -71, 12, -24, 23, -3, 21, -17, -17, 7, 6, 1, 24, -21, -19, 55, -74, 15, -17, 7, 2, -5, 7, 35, -49, 3,
			17, -19, 11, -6, 1, 49, -59, -2, 0, -18, 3, 53, 9, -18, 87, -77, 8, -14, 0, 18, -6, 2, -77, -1, 11, -3, 0,
			35, -37, -6, 15, -13, -4, 21, -11, 47, -79, 7, 5, -15, 36, -21, -4, 8, 40, -38, -21, -19, 55, -46, -21, -4,
			8, 18, -22, -5, 11, -2, 28, -37, -5, -1, 19, -11, 0, 47, -79, 2, 14, -13, 53, -45, -22, -4, 42, -44, -6, 7,
			-6, 2, -7, 60, -76, 17, -3, -5, -12, 2, 54, -30, -37, -10, -1, 19, -13, 11, -2, 52, 1, -61, 4, -5, 45, -34,
			0, -15, 17, -2, -22, 60, -71, -2, -7, 17, 28, -37, -6, 15, -13, -4, 21, -11, 47, -71, 8, -14, 0, 18, -6, 2,
			28, -37, 10, -1, -19, 59, -49, -24, -3, 7, 30, -34, 11, -1, 40, -31, -46, -1, 49, -30, -17, 48, -50, 38,
			-19, -12, 8, 40, -25, 4, -21, 17, 14, -18, 3, -3, 22, -33, 19, -19, 11, -6, 1, 13, -17, -7, -34, 7, -11, 6,
			-6, -21, -19, 55, -81, 14, 3, -3, 27, -23, 4, -17, 47, -30, -17, 53, -48, -15, -13, -1, 10, -6, 1, 49, 14,
			-9, 10, 23, -24, -14, 0, 18, -6, 2, -14, 49, -55, 37, -37, 9, 11, 69, -72, 7, -18, 83, -66, -3, 0, -9, 78,
			-67, 2, -11, 0, 7, 1, 68, -87, 14, -11, 12, 72, -65, 65, -30, -37, -10, -1, 19, -13, 11, -2, 52, 1, -61, 4,
			-5, 34, -35, 1, 49, 8, -8, 65, -68, 14, -13, -4, 13, 6, -2, -14, 68, -65, 17, -7, 7, -6, 1, 54, -66, 8, -8,
			49, -49, 15, -17, 17, -12, -6, 54, -77, 18, -12, -3, 4, 7, 17, -21, -4, 8, 40, -80, 17, -13, -1, 10, -6, 1,
			49, -47, 0, -2, 27, -18, 3, -3, 40, -47, 0, -2, 3, 14, -2, -5, -28, -31, -19, 0, 15, -13, -7, 44, -28, -5,
			49, -37, -26, 0, -11, 47, -43, 3, -13, 17, 15, -15, -13, 53, 11, 4, -2, -61, -9, 3, 4, -9, -6, 30, -15, -13,
			53, -49, -10, -10, -10, 5, 47, -53, 15, 30, -37, -6, 15, -13, -4, 21, -11, 47, 33, -35, 12, 2, -19, 11, -6,
			1, 40, -35, -3, -8, 15, -13, 32, -19, -14, -2, 9, -8, -71, 12, -24, 23, -3, 21, -17, -17, 7, 6, 1, 31, -51,
			15, -11, 34, -19, 4, -18, 4, 1, 49, -47, 0, -2, 48, -18, -29, -30, -17, 48, -50, 48, -33, -15, 15, 2, -17,
			15, 1, 39, -27, -53, 17, -13, 17, -6, 2, 24, -24, -8, -2, -3, -7, 36, -30, 18, -6, 2, 40, -30, -37, -10, -1,
			19, -13, 11, -2, 51, 2, -61, 4, -5, 34, -21, -19, 55, -29, -45, -5, 35, -15, -13, 3, 46, -30, 17, -5, 0, -3,
			6, 17, -19, -11, 1, -3, -2, -17, -17, 7, 6, 1, -3, -3, -8, 15, -13, 50, -71, 2, -15, 40, -35, 12, 2, -19,
			11, -6, 1, 40, -35, -3, -8, 15, -13, 32, -19, -14, -2, 9, -8, -46, -30, 17, -5, 0, -3, 6, 17, -19, -11, 1,
			-3, -2, 1, 46, -41, 13, -1, -10, 7, 1, 39, -30, -29, -19, 19, 14, -18, -9, -6, 55, 5, -1, 7, 6, 38, -33, -9,
			-3, 3, -19, -17, 55, -35, -37, -6, 32, -37, 9, 11, 40, -40, -23, -15, -3, 8, -3, 7, 22, -27, 12, 3, -19, 15,
			-14, 54, -9, -5, -51, -27, -34, 0, 12, -24, -3, 7, -8, 48, -44, 1, -6, 11, -5, -7, 6, -6, 2, 7, -13, 60,
			-35, 12, 2, -19, 11, -6, 1, 28, -19, -11, 1, -3, -2, -41, -6, 15, -13, 27, -18, 3, -3, 22, -33, 19, -19, 11,
			-6, 1, 13, -17, -7, -71, 12, -24, 23, -3, 21, -17, -17, 7, 6, 1, 32, -49, 3, 17, -19, 11, -6, 1, 49, -71,
			12, -24, 23, -3, 21, -17, -17, 7, 6, 1, 24, -35, 1, 49, 14, -9, 10, 23, -24, -14, 0, 12, 2, -14, 83, -72, 7,
			-18, 83, -66, -3, 0, -9, 78, -67, 2, -11, 0, 7, 1, 68, -87, 14, -11, 12, 72, -83, -1, 19, -19, -1, 2, 57,
			-41, -4, -3, -15, -13, -1, 10, -6, 1, 49, -44, -19, -14, -1, 19, -17, -2, 1, 54, -34, -25, -11, 6, 19, -33,
			5, -1, 30, -19, 4, -18, 4, 1, 49, -38, -35, 1, 7, 42, -45, -18, -7, 6, 35, -45, -5, 33, -21, -4, 8, 24, -38,
			54, -34, 7, -11, 6, 5, -34, 0, -18, 3, 53, -74, 15, -24, 12, 8, -9, -6, 55, -71, 12, -24, 23, -3, 21, -17,
			-17, 7, 6, 1, 16, -21, -4, 8, 40, -71, -2, 11, -1, 40, -77, 18, -12, -3, 4, 7, 25, -21, -19, 55, -78, 19,
			-18, 8, 46, -77, 18, -12, -3, 4, 7, 25, -35, 1, 7, 42, -26, 0, -11, 47, -43, 3, -13, 17, -70, -3, 12, 2,
			-19, 11, -6, 1, 40, -35, -3, -8, 15, -13, 53, -33, -11, 15, -17, -2, -70, -3, 12, -8, 23, -21, -4, 8, 40,
			-70, 11, -19, 55, -47, 0, -2, 27, -10, -11, 1, 2, -5, 7, -40, -23, -15, 47, -41, 13, -1, -10, 7, 1, 39, -70,
			-3, 1, 7, 42, -47, -30, 14, -13, 41, -27, 39, -30, -37, -10, -1, 19, -13, 11, -2, 51, 2, -61, 4, -5, 45,
			-34, 0, -15, 17, -2, -22, 60, -20, -24, 23, -3, 21, -17, -17, 7, 6, 1, -17, -17, 7, 2, -5, 7, 35, -37, -10,
			-1, 19, -13, 11, -2, -27, -43, 11, -17, 5, 36, -37, -6, 15, -13, -4, 21, -11, 47, -39, -20, -23, 43, -24,
			-8, -2, -3, -7, 36, -30, 18, -6, 2, 40, -47, 0, -2, 49, -47, 0, -2, -30, -37, -10, -1, 19, -13, 11, -2, 52,
			1, -61, 4, -5, 34, -21, -19, 55, -34, 7, -11, 6, -6, -35, 1, 49, -62, 3, -24, 60, -28, -31, -19, 0, 15, -13,
			-7, 56, -53, 15, 42, -46, -27, -5, 19, -11, 41, -45, -5, 33, -21, -4, 8, 24, -38, 54, -49, -18, 3, -3, 36,
			-41, 13, -1, -10, 7, 1, 39, -28, -31, -19, 0, 15, -13, -7, 44, -20, -23, 59, -61, -9, 3, 4, -9, -6, 32, -21,
			-4, 8, 40, 6, 0, -11, 15, -11, 3, -13, 17, -42, -17, -17, 7, 31, -21, -19, 55, -27, -34, 0, -18, 3, 17, -2,
			-22, 60, -40, -23, -15, 49, -44, -6, 7, -6, 2, -7, 60, -29, -45, -5, 33, -21, -4, 8, 40, -34, 7, -11, 6,
			-14, -21, -4, 8, 40, -71, 12, -24, 23, -3, 21, -17, -17, 7, 6, 1, 18, -19, 4, -18, 4, 1, 49, -30, -37, -10,
			-1, 19, -13, 11, -2, 51, 2, -61, 4, -5, 34, -35, 1, 49, -39, -20, -8, -5, 34, -35, 0, -1, 45, -30, -11, 0,
			-7, 54, -42, -17, -17, 7, 31, -35, 1, 7, 42, -74, 15, -17, 7, 2, -5, 7, 38, -47, 0, 51 };
	}

	/**
	 * One location sample. setLocationData shares references, so this copy constructor is the way
	 * to keep a separate instance.
	 */
	public class LocationStruct
	{
		public int mLat;
		public int mLong;
		public int mAccuracy;
		public long mSampleTime;

		public LocationStruct(){}

		public LocationStruct(LocationStruct pLocationStruct)
		{
			this.mLat = pLocationStruct.mLat;
			this.mLong = pLocationStruct.mLong;
			this.mAccuracy = pLocationStruct.mAccuracy;
			this.mSampleTime = pLocationStruct.mSampleTime;
		}
	}
}
