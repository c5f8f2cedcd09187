package fenronor.pd.service;

import fenronor.pd.service.util.Point;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps alerts keyed by id and persists them to a private file. run() compares one location
 * against every fence and broadcasts enter and exit events within this package.
 */
public class LocationAlert {

	Location mLastLocation = null; // last location
	public boolean needNetwork = false;
	private boolean m_foundPrecise = false;

	/**
	 * Static, so the context of the last constructed instance serves every AlertStore save and
	 * load. A LocationAlert must be constructed before either runs.
	 */
	private static Context mContext = null;

	private static final byte[] ENCODED_BYTES = { 36, -66, -94, -69, -5, -3, -21, 0, 14, -5, -25, -46, 4, -16, -5, 55, 23, -72, -22, 12, -14, 81, -68, -14, 4, -16, -5, 81, -76, 2, 36, -14, 4, -16, -5, 37, -38, -2, 4, -5, -14, -4, 14, -4, 2, -12, -9, 12, -16, -6, -2, 4, -5, -14, -4, 14, -4, -60, -12, -9, 12, -16, 50, -14, 4, -16, -5, 31, -18, -6, -8, -15, -1, -46, 4, -16, -5, 55, 23, -85, 10, -11, -5, -10, 14, -2, 65, -68, -14, -3, 73, -79, -6, 9, -1, -22, 8, -9, -2, -8, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72, 11, -16, -7, 10, 3, -5, 52, -62, -8, -9, 12, -12, -9, 67, -33, -6, 9, -1, -22, 8, -9, -2, -20, 27, -14, 4, -16, -5, -46, 4, -16, -5, 55, 23, -81, 6, -21, 84, -79, -6, 9, -1, -22, 8, -9, -2, 49, 23, -79, 8, -22, 52, -22, 12, -14, -67, 8, -22, 52, -46, 4, -16, -5, 81, -76, 2, 65, -68, -14, -9, 10, 1, -6, -24, 86, -72, -22, 12, -13, -4, 69, 9, -85, 10, -11, -5, -10, 14, 66, -76, -14, 81, -69, -6, -4, -12, -6, 10, 66, -68, -6, -3, -8, -8, 4, 68, -81, 6, -21, 84, -82, -2, 6, -64, 2, 36, 8, -22, 8, -14, -4, 14, -4, -46, 4, -16, -5, 55, 23, -72, -12, -9, 12, -16, 79, -68, -14, 4, -16, -5, 81, -76, 2, 36, -73, 14, -6, -8, -15, -1, 51, -46, 4, -16, -5, 55, 23, -85, 10, -11, -5, -10, 14, -2, 65, -79, -6, 9, -1, -22, 8, -9, -2, 49, 23, -76, 2, 36, -67, -6, -2, 46, -46, 4, -16, -5, 81, -76, 2, 65, -71, -14, 7, -17, 80, -81, -4, -8, 81, -72, -22, 12, -13, -4, -14, 4, -16, -5, 37, -24, -22, 8, -14, -4, 14, -4, -60, -22, 12, -14, 52, -60, -22, 5, 48, -56, -5, -3, -21, 0, 14, -5, -25, 57 };
	private static int keyBase = 27;

	/**
	 * All data lives in the static alerts map, so every AlertStore and LocationAlert shares the
	 * same alerts.
	 */
	private static class AlertStore implements Serializable {
		private static final long serialVersionUID = 1L;
		// mapping GeoFenceID to AlertEntry
		private static HashMap<Long, AlertEntry> alerts = new HashMap<Long, AlertEntry>();

		static AlertStore instance = null;

		public static AlertStore getInstance() {
			if (instance == null) {
				instance = new AlertStore();
			}
			return instance;
		}

		// encoded name of the file that persists the alerts
		private static final byte[] ENCODED_FILE_NAME = { 56, 96, 4, 6, 19, 1, 21, 10, -62, 62, 5, 27, -11 };
		private static int seed = 116;

		/**
		 * save fences to file
		 * 
		 * @param Alerts
		 */
		static public void save(AlertStore Alerts) {
			// The file is an int count, then eleven fields per entry in this exact order. load()
			// reads them back in the same order, so both must change together. inside, outside,
			// the enter and exit times and fresh are not written, and they come back at their
			// defaults. Any exception is dropped.
			FileOutputStream file = null;
			try {
				file = mContext
						.getApplicationContext().openFileOutput(decode(ENCODED_FILE_NAME[5] - 1,
								-ENCODED_FILE_NAME[5], -ENCODED_FILE_NAME[5] + 1).intern(), Context.MODE_PRIVATE);
				ObjectOutput out = new ObjectOutputStream(file);
				// store map size, so on load it will be known how much objects
				// to read
				int s = alerts.size();
				out.writeInt(s);

				for (LocationAlert.AlertEntry a : alerts.values()) {
					out.writeDouble(a.latitude);
					out.writeDouble(a.longitude);
					out.writeLong(a.radius);
					out.writeDouble(a.lastLatitude);
					out.writeDouble(a.lastLongitude);
					out.writeFloat(a.lastAccuracy);
					out.writeLong(a.expiry);
					out.writeLong(a.id);
					out.writeBoolean(a.notifyOnEnter);
					out.writeBoolean(a.notifyOnExit);
					out.writeBoolean(a.repeating);
				}
				out.close();
			} catch (Exception e) {
			} finally {
				// The stream header and the flush in close() can throw before the file stream is
				// closed, so the file stream itself is closed here.
				if (file != null) {
					try {
						file.close();
					} catch (Exception e) {
					}
				}
			}
		}

		/**
		 * load fences from file
		 */
		static public AlertStore load(LocationAlert locationAlert) {
			// Entries are merged into the shared map by id, so a stored id replaces an in-memory
			// one. A missing or short file ends the read and keeps what was read so far. This
			// always returns the singleton.
			AlertStore a = AlertStore.getInstance();

			FileInputStream file = null;
			try {
				file = mContext
						.getApplicationContext().openFileInput(decode(ENCODED_FILE_NAME[5] - 1,
								-ENCODED_FILE_NAME[5], -ENCODED_FILE_NAME[5] + 1).intern());
				ObjectInput in = new ObjectInputStream(file);

				// get number
				int len = in.readInt();
				for (int i = 0; i < len; i++) {
					// AlertEntry is an inner class, which is why a LocationAlert is needed to
					// create it. A loaded entry is neither inside, outside nor fresh, so it fires
					// nothing until run() places it.
					AlertEntry entry = locationAlert.new AlertEntry();
					entry.latitude = in.readDouble();
					entry.longitude = in.readDouble();
					entry.radius = in.readLong();
					entry.lastLatitude = in.readDouble();
					entry.lastLongitude = in.readDouble();
					entry.lastAccuracy = in.readFloat();
					entry.expiry = in.readLong();
					entry.id = in.readLong();
					entry.notifyOnEnter = in.readBoolean();
					entry.notifyOnExit = in.readBoolean();
					entry.repeating = in.readBoolean();
					alerts.put(entry.id, entry);
				}
				in.close();
			} catch (Exception e) {
			} finally {
				// The stream header and the flush in close() can throw before the file stream is
				// closed, so the file stream itself is closed here.
				if (file != null) {
					try {
						file.close();
					} catch (Exception e) {
					}
				}
			}
			return a;
		}
		
		// decodes a string kept in ENCODED_FILE_NAME
		private static String decode(int base, int start, int count) {
			// The length is 10 - 2 * count and the first char is 3 * base + 97. Each next char
			// adds the table byte from start + 5 onward and subtracts 8. For example, base 1 and
			// count 2 give 6 chars starting at 100.
			byte[] tempData = ENCODED_FILE_NAME;
			int index = start + 4;
			int b = base * 3 + 97;
			int length = 10 - count * 2;
			byte[] resultData = new byte[length];
			int last = length - 1;
			int i;
			if (tempData == null) {
				b = b + last - 8;
				i = 0;
			} else {
				i = 0;
			}
			while (true) {
				resultData[i] = (byte) b;
				index++;
				if (i == last) {
					return new String(resultData, 0);
				}
				b = tempData[index] + b - 8;
				i++;
			}
		}
	}

	/**
	 * Alert entry
	 * 
	 */
	class AlertEntry implements Serializable {
		private static final long serialVersionUID = 1L;
		double latitude;
		double longitude;
		long radius;
		double lastLatitude;
		double lastLongitude;
		float lastAccuracy;
		boolean inside = false;
		long lastEnterTime = 0;
		boolean outside = false;
		long lastExitTime = 0;
		long expiry;
		long id;
		boolean notifyOnEnter;
		boolean notifyOnExit;
		boolean repeating;
		/**
		 * fresh lets the first run() after newAlert fire enter or exit whatever the inside and
		 * outside flags say.
		 */
		boolean fresh = false;
	}

	AlertStore store;

	/**
	 * constructor
	 */
	public LocationAlert(Context c) {
		mContext = c;
		// try and load geofences from file
		store = AlertStore.load(this);
		if (store == null) {
			store = AlertStore.getInstance();
		}
	}

	/**
	 * add alert
	 * 
	 * @param Latitude
	 * @param Longitude
	 * @param Radius
	 * @param Expiry
	 */
	public void newAlert(double Latitude, double Longitude, long Radius,
			long Expiry, long id, boolean notifyOnExit, boolean notifyOnEnter,
			boolean repeating) {
		// A duplicate id only shows a toast. The existing entry, the file and the server log are
		// left as they were.
		if (AlertStore.alerts.containsKey(id)) {
			Toast.makeText(mContext, decode(165,
					ENCODED_BYTES[105] - 1, 43), Toast.LENGTH_SHORT).show();
		} else {
			AlertEntry newAlert = new AlertEntry();
			newAlert.latitude = Latitude;
			newAlert.longitude = Longitude;
			newAlert.radius = Radius;
			newAlert.expiry = Expiry;
			newAlert.id = id;
			newAlert.notifyOnEnter = notifyOnEnter;
			newAlert.notifyOnExit = notifyOnExit;
			newAlert.repeating = repeating;
			newAlert.fresh = true;
			AlertStore.alerts.put(newAlert.id, newAlert);
			// store
			AlertStore.save(store);
			MobilityService.SendLogToServer(decode(134,
							ENCODED_BYTES[16], 43) + Latitude + decode(284,
							ENCODED_BYTES[114], -ENCODED_BYTES[223]) + Longitude + decode(250,
							ENCODED_BYTES[145], -ENCODED_BYTES[223]) + Radius + decode(327,
							ENCODED_BYTES[114], -ENCODED_BYTES[223]) + Expiry + decode(keyBase | 0xc0,
							ENCODED_BYTES[29], -ENCODED_BYTES[223]) + id + decode(322, ENCODED_BYTES[12],
							-ENCODED_BYTES[223]) + notifyOnExit + decode(ENCODED_BYTES[105] - 1,
							ENCODED_BYTES[104], -ENCODED_BYTES[223]) + notifyOnEnter + decode(331,
							ENCODED_BYTES[96], -ENCODED_BYTES[223]) + repeating);
		}
	}

	/**
	 * remove alert
	 */
	public void removeAlert(long id) {
		// An unknown id still gets the toast, and the remove, save and log below run anyway.
		if (!AlertStore.alerts.containsKey(id)) {
			Toast.makeText(mContext, decode(288, -ENCODED_BYTES[6], 43),
					Toast.LENGTH_SHORT).show();
		}
		AlertStore.alerts.remove(id);
		// store
		AlertStore.save(store);
		MobilityService.SendLogToServer(decode(257, keyBase - 1, 43) + id);
	}

	/**
	 * clear all alerts
	 */
	public void removeAll() {
		AlertStore.alerts.clear();
		// store
		AlertStore.save(store);
		MobilityService
				.SendLogToServer(decode(ENCODED_BYTES[190], keyBase - 1, 43));
	}

	/**
	 * no alerts check
	 */
	public boolean isEmpty() {
		if (AlertStore.alerts.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * run - checks every alert against the given location
	 */
	public void run(int algoMode, boolean lastAlertModified, boolean alertFired,
			boolean currentLocationIsRecycled, boolean lastLocationInsideFence,
			boolean noLocationAcks, Location mLocation, int provider) {
		// needNetwork is recomputed on every call.
		needNetwork = false;
		// remember the first location received
		if (mLastLocation == null) {
			mLastLocation = mLocation;
		}
		// check there is location
		if (mLocation == null) {
			return;
		}
		// alert/fence location point
		Point mAlertPoint = null;
		// distance from location to alert/fence centre
		double mAbsDistance = 0.0;
		// distance to alert/fence (< 0 means inside)
		double mDistance = 0.0;
		// distance to the last location seen inside the fence
		double mMoveDistance = 0.0;
		// set once any fence changed, so the store must be saved
		boolean mObjectSaved = false;

		// check each alert point
		Iterator<AlertEntry> it = AlertStore.alerts.values().iterator();
		while (it.hasNext()) {
			AlertEntry fence = it.next();
			// make location point for alert point
			mAlertPoint = new Point(fence.latitude, fence.longitude);
			// make location point for last alert entry location
			Point mLastAlertPoint = new Point(fence.lastLatitude,
					fence.lastLongitude);
			// calculate distance to from location to alert point
			mAbsDistance = MainAlgorithm.getAbsDistance(mLocation, mAlertPoint);
			// Negative means inside. Subtracting the accuracy counts a fix whose error circle
			// overlaps the fence as inside. With radius 100 and accuracy 30, a distance of 150
			// gives 20 (outside) and 120 gives -10 (inside).
			mDistance = mAbsDistance - mLocation.getAccuracy() - fence.radius;
			// calculate distance to from location to last fence entry location
			mMoveDistance = MainAlgorithm.getAbsDistance(mLocation,
					mLastAlertPoint)
					- mLocation.getAccuracy()
					- fence.lastAccuracy;
			// Exit needs mMoveDistance >= 0, meaning the current error circle no longer overlaps
			// the one at the last inside fix, unless the alert is fresh. A fix just past the edge
			// but near that last inside fix does not fire.
			if (fence.notifyOnExit && ((fence.inside && mMoveDistance >= 0.0) || fence.fresh)
					&& (mDistance >= 0.0)) {
				// user moved outside fence (outside area defined by fence)
				// Build intent with LAT/LON for fences
				Intent geoAlert = new Intent(decode(96,
						ENCODED_BYTES[35], ENCODED_BYTES[110]));
				if (geoAlert != null) {
					geoAlert.putExtra(decode(222, ENCODED_BYTES[145],
									ENCODED_BYTES[7]), mLocation.getLatitude());
					geoAlert.putExtra(decode(ENCODED_BYTES[291] - 1, ENCODED_BYTES[302],
									ENCODED_BYTES[7]), mLocation.getLongitude());
					geoAlert.putExtra(decode(ENCODED_BYTES[7], ENCODED_BYTES[145],
									ENCODED_BYTES[110]), mLocation.getAccuracy());
					geoAlert.putExtra(decode(310, ENCODED_BYTES[110],
									ENCODED_BYTES[110]),
							fence.latitude);
					geoAlert.putExtra(decode(keyBase, ENCODED_BYTES[19],
									ENCODED_BYTES[110]), fence.longitude);
					geoAlert.putExtra(decode(keyBase | 0x20, ENCODED_BYTES[93],
									ENCODED_BYTES[110]), fence.radius);
					geoAlert.putExtra(decode(40, ENCODED_BYTES[7],
							ENCODED_BYTES[114]), fence.id);
					// Enter and exit broadcasts use the same keys. Only these two booleans are
					// swapped between the branches.
					geoAlert.putExtra(decode(158, ENCODED_BYTES[29],
							ENCODED_BYTES[302]), true);
					geoAlert.putExtra(decode(41, ENCODED_BYTES[114],
							ENCODED_BYTES[302]), false);
					// Send the broadcast
					geoAlert.setPackage(mContext.getPackageName());
					// setPackage above limits delivery to receivers in this app.
					mContext.sendBroadcast(geoAlert);
					MobilityService.SendLogToServer(decode(ENCODED_BYTES[302],
									keyBase & 0x77, 43)
							+ fence.id + decode(161, ENCODED_BYTES[114],
									-ENCODED_BYTES[223]) + fence.latitude + decode(284,
							ENCODED_BYTES[114], -ENCODED_BYTES[223]) + fence.longitude);

				}
			} else if (fence.notifyOnEnter && (fence.outside || fence.fresh)
					&& (mDistance < 0.0)) {
				// user moved inside fence (inside area defined by fence)
				// Build intent with LAT/LON for fences
				Intent geoAlert = new Intent(decode(96,
						ENCODED_BYTES[35], ENCODED_BYTES[110]));
				if (geoAlert != null) {
					geoAlert.putExtra(decode(222, ENCODED_BYTES[145],
							ENCODED_BYTES[7]), mLocation.getLatitude());
					geoAlert.putExtra(decode(ENCODED_BYTES[291] - 1, ENCODED_BYTES[302],
									ENCODED_BYTES[7]), mLocation.getLongitude());
					geoAlert.putExtra(decode(ENCODED_BYTES[7], ENCODED_BYTES[145],
									ENCODED_BYTES[110]), mLocation.getAccuracy());
					geoAlert.putExtra(decode(310, ENCODED_BYTES[110],
									ENCODED_BYTES[110]),
							fence.latitude);
					geoAlert.putExtra(decode(keyBase, ENCODED_BYTES[19],
									ENCODED_BYTES[110]), fence.longitude);
					geoAlert.putExtra(decode(keyBase | 0x20, ENCODED_BYTES[93],
									ENCODED_BYTES[110]), fence.radius);
					geoAlert.putExtra(decode(40, ENCODED_BYTES[7],
							ENCODED_BYTES[114]), fence.id);
					geoAlert.putExtra(decode(158, ENCODED_BYTES[29],
							ENCODED_BYTES[302]), false);
					geoAlert.putExtra(decode(41, ENCODED_BYTES[114],
							ENCODED_BYTES[302]), true);
					// Send the broadcast
					geoAlert.setPackage(mContext.getPackageName());
					mContext.sendBroadcast(geoAlert);
					MobilityService.SendLogToServer(decode(229,
							-ENCODED_BYTES[132], 43) + fence.id + decode(161,
							ENCODED_BYTES[114], -ENCODED_BYTES[223]) + fence.latitude
							+ decode(284,
									ENCODED_BYTES[114], -ENCODED_BYTES[223]) + fence.longitude);

				}
			}

			if (mDistance >= 0.0) {
				// Without this test a fence that is inside would flip on any fix past the edge. It
				// changes only after the same move-away check as the exit broadcast, or when
				// fresh.
				if (!fence.inside || (mMoveDistance >= 0.0) || fence.fresh) {
					// fence state changes to OUTSIDE
					if (fence.inside || !fence.outside) {
						// Only a real state change marks the store for saving.
						mObjectSaved = true;
					}
					fence.inside = false;
					fence.outside = true;
					if (fence.notifyOnEnter) {
						// check for next network request
						if (algoMode == 1) {
							// The fix time plus mDistance / 50 * 1000 ms, less 30000 ms. For
							// mDistance 3000 that is 60000 - 30000 = 30000, so network is wanted
							// once the fix is over 30 s old. At 1500 or less, it is wanted at
							// once.
							if ((((mDistance / 50.0) * 1000.0) - 30000.0 + mLocation
									.getTime()) < System.currentTimeMillis()) {
								needNetwork = true;
							}
						} else if (lastAlertModified) {
							// The same test with / 2 and a 60000 ms margin: mDistance 300 gives
							// 150000 - 60000 = 90000, so the fix may be up to 90 s old.
							if ((((mDistance / 2.0) * 1000.0) - 60000.0 + mLocation
									.getTime()) < System.currentTimeMillis()) {
								needNetwork = true;
							}
						}
					}
				}

			} else {
				// fence state changes to INSIDE
				if (!fence.inside || fence.outside) {
					mObjectSaved = true;
				}
				fence.inside = true;
				fence.outside = false;

				// update last alert point
				fence.lastLatitude = mLocation.getLatitude();
				fence.lastLongitude = mLocation.getLongitude();
				fence.lastAccuracy = mLocation.getAccuracy();

				// check for next network request
				if (algoMode == 1 && !currentLocationIsRecycled) {
					if ((((fence.radius - mAbsDistance - mLocation.getAccuracy()) / 50.0 * 1000.0) - 30000.0 + mLocation
							.getTime()) < System.currentTimeMillis()) {
						needNetwork = true;
					}
				} else if (lastAlertModified && !currentLocationIsRecycled) {
					if ((((fence.radius - mAbsDistance - mLocation.getAccuracy())
							/ 2.0 * 1000.0) - 60000.0 + mLocation
							.getTime()) < System.currentTimeMillis()) {
						needNetwork = true;
					}
				}
			}
			mLastLocation = mLocation;
			// Cleared after the first evaluation whatever the outcome, so fresh affects one check
			// only.
			fence.fresh = false;
			// store fences
			if (mObjectSaved) {
				AlertStore.save(store);
			}
		}
	}
	
	// decodes a string kept in ENCODED_BYTES
	private static String decode(int start, int length, int base) {
		// The length is length + 2 and the first char is 108 - base. Each next char is the
		// previous minus the table byte from start + 4 onward, minus 3. For example, base 8 gives
		// 100, and a table byte of -10 then gives 107.
		byte[] buf = ENCODED_BYTES;
		int c = 108 - base;
		int size = length + 2;
		int position = start + 4;
		byte[] array = new byte[size];
		int last = size - 1;
		int index;
		if (buf == null) {
			position++;
			c = -c + last - 3;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			array[index] = (byte) c;
			int next = index + 1;
			if (index == last) {
				return new String(array, 0).intern();
			}
			byte step = buf[position];
			position++;
			c = -step + c - 3;
			index = next;
		}
	}

}
