/*
 * Keeps two kinds of records in an SQLite database reached through one shared instance:
 * per-station counters spread over 24 numbered slots, and clusters that each hold a list of
 * station names packed into one string. Callers count visits through addOrUpdateStation, which
 * reads the slot value and the station total first and then either inserts a new row or raises the
 * slot by one. removeIrrelevantStations takes the map built by getStationsData, deletes every
 * station whose slots add up to exactly one, and removes it from every cluster that lists it.
 * Every table name, column name, SQL fragment and log text is rebuilt at run time by decodeString
 * from a byte table. Logging happens only when the DEBUG_LOGCAT_OUTPUT bit is set in
 * MobilityService.mDebugMode.
 */
package fenronor.pd.service.persistency;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.util.Cluster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Created only through getInstance, so every caller shares one DatabaseHelper and one open
 * database.
 */
public class HomeOfficePersistency {

	/**
	 * Set on the first getInstance call and never cleared.
	 */
	private static HomeOfficePersistency instance = null;
	/**
	 * Opens or creates the database file on first use and hands out the handles that every public
	 * method uses.
	 */
	private DatabaseHelper dbHelper;
	private static final int databaseVersion = 1;
	private static final String databaseName = "FenronorDB";
	private static final String databaseFileName = "fenronor_home_office.db";
	private Context context;
	/**
	 * Source data for decodeString: a call with lSeed reads this array from index lSeed + 4
	 * onward, so editing or reordering any byte changes every string decoded across that range.
	 */
	private static final byte[] encodedBytes = new byte[] { (byte) 81, (byte) -51, (byte) 110, (byte) 21, (byte) -44, (byte) -9, (byte) 59, (byte) -76, (byte) -18, (byte) -18, (byte) -7,
			(byte) -10, (byte) 6, (byte) -22, (byte) 73, (byte) -11, (byte) 10, (byte) -26, (byte) -10, (byte) -7, (byte) 8, (byte) -11, (byte) -26, (byte) 37, (byte) -53, (byte) -6, (byte) -7,
			(byte) 35, (byte) -52, (byte) -9, (byte) 16, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -14, (byte) 74, (byte) -7, (byte) 25, (byte) -82, (byte) -19,
			(byte) 74, (byte) -87, (byte) -10, (byte) -14, (byte) 75, (byte) -78, (byte) -17, (byte) -12, (byte) -13, (byte) -14, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8,
			(byte) 40, (byte) 13, (byte) 20, (byte) -49, (byte) -50, (byte) -18, (byte) -7, (byte) -10, (byte) 6, (byte) -22, (byte) -10, (byte) 96, (byte) -79, (byte) -21, (byte) -6, (byte) -7,
			(byte) 68, (byte) -60, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -14, (byte) 74, (byte) -96, (byte) 6, (byte) -6, (byte) -22, (byte) 4, (byte) 60,
			(byte) -60, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) 40, (byte) 13, (byte) -10, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -14,
			(byte) 48, (byte) -7, (byte) -24, (byte) 40, (byte) -50, (byte) -18, (byte) -7, (byte) -10, (byte) 6, (byte) -22, (byte) -10, (byte) 74, (byte) -22, (byte) 4, (byte) -15, (byte) -17,
			(byte) -1, (byte) -1, (byte) -18, (byte) -16, (byte) -7, (byte) -1, (byte) -3, (byte) -25, (byte) 0, (byte) -9, (byte) -12, (byte) -3, (byte) -11, (byte) 46, (byte) -63, (byte) -7,
			(byte) -54, (byte) 4, (byte) -15, (byte) -17, (byte) -1, (byte) 26, (byte) -7, (byte) -4, (byte) -2, (byte) -92, (byte) 7, (byte) -21, (byte) -12, (byte) 4, (byte) 34, (byte) 4,
			(byte) -23, (byte) -11, (byte) 0, (byte) -17, (byte) 75, (byte) -4, (byte) 3, (byte) -6, (byte) -28, (byte) 6, (byte) 9, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15,
			(byte) -8, (byte) 69, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -27, (byte) -6, (byte) -10, (byte) -5, (byte) -12, (byte) 73, (byte) -76, (byte) -21,
			(byte) -15, (byte) -2, (byte) -15, (byte) 75, (byte) -12, (byte) -9, (byte) 12, (byte) -44, (byte) 20, (byte) -36, (byte) 3, (byte) -6, (byte) -28, (byte) 6, (byte) 9, (byte) -42,
			(byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) 69, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -14, (byte) -48, (byte) -7, (byte) -1,
			(byte) 13, (byte) -32, (byte) -9, (byte) -12, (byte) -3, (byte) -11, (byte) -27, (byte) -16, (byte) -2, (byte) -7, (byte) -26, (byte) 75, (byte) -60, (byte) -42, (byte) 10,
			(byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) 57, (byte) 3, (byte) -49, (byte) 15, (byte) -5, (byte) 3, (byte) -49, (byte) 14, (byte) -4, (byte) 3, (byte) -49, (byte) 13,
			(byte) -3, (byte) 3, (byte) -49, (byte) 12, (byte) -2, (byte) 3, (byte) -49, (byte) 11, (byte) -1, (byte) 3, (byte) -49, (byte) 10, (byte) 0, (byte) 3, (byte) -49, (byte) 9, (byte) 1,
			(byte) 3, (byte) -49, (byte) 8, (byte) 2, (byte) 3, (byte) -49, (byte) 7, (byte) 3, (byte) 3, (byte) -49, (byte) 6, (byte) 4, (byte) 3, (byte) -49, (byte) 14, (byte) -8, (byte) -5,
			(byte) 3, (byte) -49, (byte) 14, (byte) -9, (byte) -4, (byte) 3, (byte) -49, (byte) 14, (byte) -10, (byte) -3, (byte) 3, (byte) -49, (byte) 14, (byte) -11, (byte) -2, (byte) 3,
			(byte) -49, (byte) 14, (byte) -12, (byte) -1, (byte) 3, (byte) -49, (byte) 14, (byte) -13, (byte) 0, (byte) 3, (byte) -49, (byte) 14, (byte) -14, (byte) 1, (byte) 3, (byte) -49,
			(byte) 14, (byte) -15, (byte) 2, (byte) 3, (byte) -49, (byte) 14, (byte) -16, (byte) 3, (byte) 3, (byte) -49, (byte) 14, (byte) -17, (byte) 4, (byte) 3, (byte) -49, (byte) 13,
			(byte) -7, (byte) -5, (byte) 3, (byte) -49, (byte) 13, (byte) -8, (byte) -4, (byte) 3, (byte) -49, (byte) 13, (byte) -9, (byte) -3, (byte) 3, (byte) -49, (byte) 13, (byte) -10,
			(byte) 10, (byte) -79, (byte) -21, (byte) -6, (byte) -7, (byte) 68, (byte) -60, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -14, (byte) 74,
			(byte) -27, (byte) -16, (byte) -2, (byte) -7, (byte) -26, (byte) 75, (byte) -49, (byte) -27, (byte) -16, (byte) -2, (byte) -7, (byte) -26, (byte) 75, (byte) -50, (byte) -4, (byte) 15,
			(byte) 3, (byte) -60, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -14, (byte) 74, (byte) -79, (byte) -21, (byte) -6, (byte) -7, (byte) 68, (byte) -44,
			(byte) -50, (byte) -18, (byte) -7, (byte) -10, (byte) 6, (byte) -22, (byte) -10, (byte) 74, (byte) -12, (byte) -9, (byte) 8, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15,
			(byte) -8, (byte) 69, (byte) -18, (byte) -18, (byte) -7, (byte) -10, (byte) 6, (byte) -22, (byte) 73, (byte) -4, (byte) 3, (byte) -6, (byte) -28, (byte) 6, (byte) 28, (byte) -60,
			(byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -14, (byte) 74, (byte) -60, (byte) 5, (byte) -24, (byte) 43, (byte) -49, (byte) -10, (byte) -16, (byte) -2,
			(byte) -24, (byte) 6, (byte) 60, (byte) -92, (byte) -10, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) 69, (byte) -27, (byte) -16, (byte) -2, (byte) -7, (byte) -26,
			(byte) 75, (byte) -49, (byte) 15, (byte) -5, (byte) 3, (byte) -49, (byte) 14, (byte) -4, (byte) 3, (byte) -49, (byte) 13, (byte) -3, (byte) 3, (byte) -49, (byte) 12, (byte) -2, (byte) 3,
			(byte) -49, (byte) 11, (byte) -1, (byte) 3, (byte) -49, (byte) 10, (byte) 0, (byte) 3, (byte) -49, (byte) 9, (byte) 1, (byte) 3, (byte) -49, (byte) 8, (byte) 2, (byte) 3, (byte) -49,
			(byte) 7, (byte) 3, (byte) 3, (byte) -49, (byte) 6, (byte) 4, (byte) 3, (byte) -49, (byte) 14, (byte) -8, (byte) -5, (byte) 3, (byte) -49, (byte) 14, (byte) -9, (byte) -4, (byte) 3,
			(byte) -49, (byte) 14, (byte) -10, (byte) -3, (byte) 3, (byte) -49, (byte) 14, (byte) -11, (byte) -2, (byte) 3, (byte) -49, (byte) 14, (byte) -12, (byte) -1, (byte) 3, (byte) -49,
			(byte) 14, (byte) -13, (byte) 0, (byte) 3, (byte) -49, (byte) 14, (byte) -14, (byte) 1, (byte) -37, (byte) 14, (byte) -15, (byte) 2, (byte) 3, (byte) -49, (byte) 14, (byte) -16,
			(byte) 3, (byte) 3, (byte) -49, (byte) 14, (byte) -17, (byte) 4, (byte) 3, (byte) -49, (byte) 13, (byte) -7, (byte) -5, (byte) 3, (byte) -49, (byte) 13, (byte) -8, (byte) -4,
			(byte) 3, (byte) -49, (byte) 13, (byte) -9, (byte) -3, (byte) 3, (byte) -49, (byte) 13, (byte) -10, (byte) 10, (byte) -9, (byte) -79, (byte) -21, (byte) -6, (byte) -7, (byte) 68,
			(byte) -60, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -14, (byte) 74, (byte) -96, (byte) 6, (byte) -6, (byte) -22, (byte) 4, (byte) 60, (byte) -60,
			(byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) 40, (byte) 13, (byte) -81, (byte) -16, (byte) -15, (byte) -6, (byte) 47, (byte) 5, (byte) -16, (byte) -2,
			(byte) -7, (byte) -26, (byte) 43, (byte) -19, (byte) 1, (byte) -47, (byte) -21, (byte) -6, (byte) -7, (byte) 36, (byte) -44, (byte) -50, (byte) -18, (byte) -7, (byte) -10, (byte) 6,
			(byte) -22, (byte) -10, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) -14, (byte) 74, (byte) -77, (byte) -6, (byte) -28, (byte) 10, (byte) 78, (byte) -50,
			(byte) -18, (byte) -7, (byte) -10, (byte) 6, (byte) -22, (byte) -10, (byte) -50, (byte) -18, (byte) -7, (byte) -10, (byte) 6, (byte) -22, (byte) 73, (byte) -7, (byte) -24, (byte) 24,
			(byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) 17, (byte) -36, (byte) -14, (byte) 10, (byte) -20, (byte) 13, (byte) -20, (byte) -20, (byte) -18, (byte) 7,
			(byte) 60, (byte) -13, (byte) 7, (byte) -22, (byte) -16, (byte) 80, (byte) -7, (byte) 25, (byte) -82, (byte) -19, (byte) 74, (byte) -78, (byte) -17, (byte) -12, (byte) -13, (byte) -14,
			(byte) -7, (byte) -24, (byte) 24, (byte) -42, (byte) 10, (byte) -28, (byte) 2, (byte) -15, (byte) -8, (byte) 15, (byte) -20, (byte) -20, (byte) -18, (byte) 7, (byte) 60 };

	/**
	 * Not final; it only feeds the arithmetic of a few decodeString arguments, such as decodeKey |
	 * 18 and decodeKey & 119, so changing it changes those decoded strings.
	 */
	private static int decodeKey = 169;

	/**
	 * Constructor for singleton access.
	 */
	private HomeOfficePersistency(Context context) {
		// The context is kept only for the helper, which needs it to locate the database file.
		this.context = context;
		this.dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Static method for getting instance.
	 */
	public static HomeOfficePersistency getInstance(Context context) {

		// The check is not synchronized, and the context from the first call is the one kept;
		// contexts passed later are ignored.
		if (instance == null) {
			instance = new HomeOfficePersistency(context);
		}

		return instance;
	}

	/**
	 * Helper method to join a list of stations to string.
	 */
	private String joinStations(List<String> stations) {
		String stationsStr = "";
		// On an empty list the loop and the trim are both skipped and the result is the empty
		// string; trimming an empty string would throw.
		if (stations.size() > 0) {
			for (int i = 0; i < stations.size(); i++) {
				// Adds the separator after every station, including the last, so the joined text
				// always ends with one separator.
				stationsStr = stationsStr + stations.get(i) + decodeString(encodedBytes[153], encodedBytes[131], encodedBytes[131]);
			}
			// Cuts exactly one character from the end, the trailing separator left by the loop.
			stationsStr = stationsStr.substring(0, stationsStr.length() - 1);
		}

		return stationsStr;
	}

	/**
	 * Helper method to split a string into list of stations.
	 */
	private List<String> splitStations(String stations) {
		List<String> stationsList = new ArrayList<String>();

		// String.split treats the separator as a regular expression, and an empty input returns
		// one empty token, so a cluster stored with no stations reads back as a list holding one
		// empty string.
		String[] tokens = stations.split(decodeString(encodedBytes[153], encodedBytes[131], encodedBytes[131]));

		for (int i = 0; i < tokens.length; i++) {
			stationsList.add(tokens[i]);
		}

		return stationsList;
	}

	/**
	 * Method to add a new cluster to db.
	 */
	public void addCluster(List<String> stations) {
		// The first call to getWritableDatabase creates the database, and on a new file
		// SQLiteOpenHelper runs onCreate before the insert below.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String stationsStr = joinStations(stations);

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(55, encodedBytes[131], encodedBytes[257]) + stationsStr);
		}

		ContentValues values = new ContentValues();
		// The stations column receives the joined text; the table supplies every other column.
		values.put(decodeString(encodedBytes[14], encodedBytes[14] | 132, encodedBytes[149]), stationsStr);
		db.insert(decodeString(encodedBytes[238], encodedBytes[238] | 576, encodedBytes[149]), null, values);
	}

	/**
	 * Method to update the stations of an existing cluster.
	 */
	public void updateCluster(int clusterID, List<String> stations) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String stationsStr = joinStations(stations);

		ContentValues values = new ContentValues();
		values.put(decodeString(encodedBytes[14], encodedBytes[14] | 132, encodedBytes[149]), stationsStr);

		// The cluster id is an int appended straight onto the WHERE fragment, so it needs no
		// quoting; an id with no matching row changes nothing.
		long res = db.update(decodeString(encodedBytes[238], encodedBytes[238] | 576, encodedBytes[149]), values, decodeString(-encodedBytes[137], 142, encodedBytes[34]) + clusterID, null);
	}

	/**
	 * Method for adding a new station to db.
	 */
	public void addStation(String name, int idx) {
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(-encodedBytes[44], 399, encodedBytes[16]) + name + decodeString(encodedBytes[153], encodedBytes[131], encodedBytes[131]) + idx);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Stores the name in its own column, which later lookups match through escapeLiteral.
		values.put(decodeString(encodedBytes[14], decodeKey, encodedBytes[12]), name);
		// The slot column name is a decoded prefix followed by the index, so idx 5 selects the
		// column whose name ends in 5; only this slot starts at 1, and the other slots take the
		// table's defaults.
		values.put(decodeString(62, encodedBytes[257], encodedBytes[131]) + idx, 1);

		db.insert(decodeString(encodedBytes[14], encodedBytes[14] | 132, encodedBytes[149]), null, values);
	}

	/**
	 * Method for adding or updating station in db.
	 */
	public void addOrUpdateStation(String name, int idx) {
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(-encodedBytes[44], decodeKey | 18, -encodedBytes[8]) + name + decodeString(encodedBytes[153], encodedBytes[131], encodedBytes[131]) + idx);
		}

		// getStationValue returns -1 when no row matches the name, which selects the insert branch
		// below.
		int value = getStationValue(name, idx);

		// The total is read before any write, so it does not include the increment made in this
		// call.
		int total = getStationTotalValue(name);
		if (value == -1) {
			addStation(name, idx);
		} else {
			// Example: a slot holding 4 becomes 5, but the update is written only while the
			// station total is below 167; at or above that limit the counter stays as it is.
			value++;
			if (total < 167) {
				updateStation(name, idx, value);
			}
		}
	}

	/**
	 * Method for subtracting a given value from a specific slot in all stations in db.
	 */
	public void subtractFromAllStations(int idx, double value) {
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(105, encodedBytes[257], encodedBytes[653]) + idx + decodeString(encodedBytes[153], encodedBytes[131], encodedBytes[131]) + value);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// One statement covers every row. It is built from three decoded fragments with the slot
		// index inserted twice and the value appended last, so idx picks the column both read and
		// written. The double is turned into text by Java's own formatting.
		db.execSQL(decodeString(encodedBytes[47], 416, encodedBytes[61]) + idx + decodeString(-encodedBytes[1], encodedBytes[238], encodedBytes[34]) + idx + decodeString(encodedBytes[27], encodedBytes[131], encodedBytes[131]) + value);
	}

	/**
	 * Method for removing stations that were counted only once.
	 */
	public void removeIrrelevantStations(Map<String, Map<Integer, Integer>> stationsData) {

		// Works only on the map passed in and reads nothing from the database, so the map has to
		// be current; getStationsData builds it.
		for (String station : stationsData.keySet()) {

			Map<Integer, Integer> slots = stationsData.get(station);

			int count = 0;
			// Adds up all slots of one station; example: a single slot holding 1 and the rest 0
			// gives 1, while two slots holding 1 give 2.
			for (Integer key : slots.keySet()) {

				Integer value = slots.get(key);
				count += value.intValue();
			}

			// Exactly one counted visit in total removes the station from the station table and
			// from every cluster; totals of 0 or 2 and above are kept.
			if (count == 1) {// if there was 1 time station is counted
				removeStation(station);
				removeStationFromCluster(station);
			}
		}
	}

	/**
	 * Method for removing irrelevant station.
	 */
	public void removeStation(String name) {
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(90, 436, encodedBytes[245]) + name);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The WHERE clause wraps the escaped name in decoded text on both sides, so a name
		// containing a single quote stays inside the literal; every row with that name is deleted.
		db.delete(decodeString(encodedBytes[14], encodedBytes[14] | 132, encodedBytes[149]), decodeString(encodedBytes[14], -encodedBytes[62], encodedBytes[20]) + escapeLiteral(name) + decodeString(encodedBytes[425] + 1, encodedBytes[131], encodedBytes[131]), null);
	}

	/**
	 * Method for removing irrelevant station from clusters.
	 */
	public void removeStationFromCluster(String name) {

		// Reads every cluster again, so the call costs one full query plus one update per cluster
		// that lists the name.
		List<Cluster> clusters = getClusters();
		for (int i = 0; i < clusters.size(); i++) {
			List<String> stations = clusters.get(i).getStations();
			// List.remove(Object) removes only the first matching entry, so a name listed twice in
			// one cluster leaves one copy behind.
			if (stations.contains(name)) {
				stations.remove(name);

				// Only clusters that changed are written back, through updateCluster, using the id
				// that getClusters read from column 0.
				updateCluster(clusters.get(i).getClusterID(), stations);
			}
		}

	}

	/**
	 * Method for updating a station in db.
	 */
	public void updateStation(String name, int idx, int value) {
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(107, 156, encodedBytes[60]) + name + decodeString(encodedBytes[153], encodedBytes[131], encodedBytes[131]) + idx
					+ decodeString(encodedBytes[153], encodedBytes[131], encodedBytes[131]) + value);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Only the one slot column is set; the other slots and the name keep their stored values.
		values.put(decodeString(62, encodedBytes[257], encodedBytes[131]) + idx, value);

		// Matches by escaped name, so every row with that name gets the new slot value; with no
		// match nothing changes.
		long res = db.update(decodeString(encodedBytes[14], encodedBytes[14] | 132, encodedBytes[149]), values, decodeString(encodedBytes[14], -encodedBytes[62], encodedBytes[20]) + escapeLiteral(name) + decodeString(encodedBytes[425] + 1, encodedBytes[131], encodedBytes[131]), null);
	}

	/**
	 * Method for fetching all clusters from db.
	 */
	public List<Cluster> getClusters() {

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(93, 104, encodedBytes[257]));
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Cluster> clusters = new ArrayList<Cluster>();

		// The query must return the cluster id in column 0 and the joined stations in column 1,
		// because the loop reads those columns by position.
		Cursor cursor = db.rawQuery(decodeString(encodedBytes[14], 366, decodeKey & 119), null);
		cursor.moveToFirst();
		// On an empty result moveToFirst fails and isAfterLast is true, so the loop body never
		// runs and an empty list is returned.
		while (cursor.isAfterLast() == false) {
			String stationsStr;
			int clusterID;

			clusterID = cursor.getInt(0);
			stationsStr = cursor.getString(1);

			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(89, 409, encodedBytes[149]) + clusterID + decodeString(encodedBytes[153], encodedBytes[131], encodedBytes[131]) + stationsStr);
			}

			// The packed text is split back into names, the reverse of joinStations.
			List<String> stations = splitStations(stationsStr);

			Cluster cluster = new Cluster(clusterID, stations);

			clusters.add(cluster);

			cursor.moveToNext();
		}
		cursor.close();

		return clusters;
	}

	/**
	 * Method for fetching all data from stations table.
	 */
	public Map<String, Map<Integer, Integer>> getStationsData() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Map<String, Map<Integer, Integer>> stationsData = new HashMap<>();

		// The query must return the name in column 0 followed by at least 24 integer slot columns;
		// fewer columns make getInt fail.
		Cursor cursor = db.rawQuery(decodeString(encodedBytes[14], encodedBytes[14] | 148, 138), null);
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			String name;

			Map<Integer, Integer> slots = new HashMap<Integer, Integer>();

			name = cursor.getString(0);

			// Map keys 0 to 23 stand for columns 1 to 24, which is why the read uses idx + 1.
			for (int idx = 0; idx < 24; idx++) {
				slots.put(idx, cursor.getInt(idx + 1));
			}

			// When two rows share a name, the later row replaces the earlier one in the map.
			stationsData.put(name, slots);

			cursor.moveToNext();
		}
		cursor.close();

		return stationsData;
	}

	/**
	 * Method for fetching cell value from db.
	 */
	public int getStationValue(String name, int idx) {

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(93, 682, encodedBytes[241]) + name + decodeString(encodedBytes[153], encodedBytes[131], encodedBytes[131]) + idx);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// The query is built from the slot index and the escaped name, so it selects one slot
		// column for the rows with that name.
		String sql = decodeString(encodedBytes[14], 359, encodedBytes[149]) + idx + decodeString(-encodedBytes[13], encodedBytes[75] - 1, encodedBytes[425] + 1) + escapeLiteral(name) + decodeString(encodedBytes[425] + 1, encodedBytes[131], encodedBytes[131]);

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(103, 667, encodedBytes[436]) + sql);
		}

		// Stays -1 when no row matches, the value addOrUpdateStation uses to tell a missing
		// station apart.
		int value = -1;

		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToFirst();

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(89, decodeKey | 6, encodedBytes[193]) + cursor.getCount());
		}

		// With several matching rows, every row is read and the last one wins.
		if (cursor.getCount() > 0) {
			while (cursor.isAfterLast() == false) {
				value = cursor.getInt(0);
				cursor.moveToNext();

			}
		}
		cursor.close();

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(104, 150, encodedBytes[12]) + value);
		}

		return value;
	}

	/**
	 * Method for fetching total station values.
	 */
	public int getStationTotalValue(String name) {

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(93, 647, encodedBytes[61]) + name);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// Selects rows by escaped name; the value read from column 0 of each row is added to the
		// total.
		String sql = decodeString(encodedBytes[14], 450, 144) + escapeLiteral(name) + decodeString(encodedBytes[425] + 1, encodedBytes[131], encodedBytes[131]);

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(103, 667, encodedBytes[436]) + sql);
		}

		// The total starts at -1 and each row's value is added to it, so no rows give -1 and one
		// row holding 10 gives 9.
		int total = -1;

		Cursor cursor = db.rawQuery(sql, null);

		cursor.moveToFirst();

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(89, decodeKey | 6, encodedBytes[193]) + cursor.getCount());
		}

		if (cursor.getCount() > 0) {
			// Each row adds its column 0 value to the running total in the order the cursor
			// returns rows.
			while (cursor.isAfterLast() == false) {
				int value = cursor.getInt(0);
				total = total + value;
				cursor.moveToNext();

			}
		}
		cursor.close();

		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(104, 150, encodedBytes[12]) + total);
		}

		return total;
	}

	/**
	 * Method for checking if db is empty.
	 */
	public boolean isEmpty() {
		boolean isEmpty = true;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The result counts as non-empty when this query returns any row at all; the data in that
		// row is never read.
		Cursor cursor = db.rawQuery(decodeString(encodedBytes[14], 599, encodedBytes[3]), null);
		cursor.moveToFirst();
		try {
			if (cursor.getCount() > 0) {
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
					Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(encodedBytes[6] - 1, encodedBytes[27], encodedBytes[245]));
				}
				isEmpty = false;
			} else {
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
					Log.i(decodeString(62, 212, encodedBytes[165]), decodeString(encodedBytes[6] - 1, 672, encodedBytes[16]));
				}
			}
		} catch (CursorIndexOutOfBoundsException ex) {

		}
		cursor.close();
		return isEmpty;
	}

	/**
	 * Method for returning the content of the db in a string.
	 */
	public String printTable() {
		// Reads all clusters and all station rows up front, even though the station lines are
		// added only in debug mode.
		StringBuffer sb = new StringBuffer();
		List<Cluster> clusters = getClusters();
		Map<String, Map<Integer, Integer>> stationsData = getStationsData();

		// The text begins with a decoded header, then one block per cluster listing its id and
		// each station followed by a decoded separator.
		sb.append(decodeString(encodedBytes[238], encodedBytes[6], encodedBytes[20]));
		for (int i = 0; i < clusters.size(); i++) {
			Cluster cluster = clusters.get(i);
			List<String> stations = cluster.getStations();

			// Each cluster block starts with decoded text and the cluster id, and the trailing
			// decoded text ends that heading.
			sb.append(decodeString(encodedBytes[238], 640, encodedBytes[149]) + cluster.getClusterID() + decodeString(encodedBytes[131], encodedBytes[131], encodedBytes[131]));
			for (int j = 0; j < stations.size(); j++) {
				sb.append(stations.get(j) + decodeString(-encodedBytes[13], encodedBytes[131], encodedBytes[131]));
			}
			sb.append(decodeString(encodedBytes[131], encodedBytes[131], encodedBytes[131]));

		}
		// A second decoded header closes the cluster part and opens the station part.
		sb.append(decodeString(encodedBytes[14], 620, encodedBytes[60]));

		// Station detail is written only when the logcat debug bit is on, one line per station and
		// slot, with the slot number and its count.
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
			for (String station : stationsData.keySet()) {

				Map<Integer, Integer> slots = stationsData.get(station);
				for (Integer key : slots.keySet()) {

					Integer value = slots.get(key);
					sb.append(decodeString(105, encodedBytes[70], encodedBytes[20]) + station + decodeString(-encodedBytes[13], 594, encodedBytes[436]) + key.intValue()
							+ decodeString(-encodedBytes[13], 144, encodedBytes[12]) + value + decodeString(encodedBytes[131], encodedBytes[131], encodedBytes[131]));
				}
			}
		}

		return sb.toString();
	}

	// Doubles single quotes so a value can be placed inside an SQL string literal.
	private static String escapeLiteral(String value) {
		// Doubling each single quote is how SQL writes a quote inside a string literal; example:
		// the name O'Hare becomes O''Hare. A null value throws.
		return value.replace("'", "''");
	}

	// Decodes an obfuscated string from the encoded byte table.
	private static String decodeString(int offset, int lSeed, int decodedLen) {
		// Pulls in the full shared table; where each call starts reading depends only on lSeed.
		byte[] buffer = encodedBytes;
		// Reading starts at lSeed + 4, so two calls with the same three arguments always return
		// the same string.
		int bufIndex = lSeed + 4;
		int value = offset + 10;
		int decodedChars = 0;
		// One byte more than decodedLen, so decodedLen 0 yields a single character.
		byte[] decodedBytes = new byte[decodedLen + 1];
		int len = decodedBytes.length - 1;
		if (buffer == null) {
			value = -bufIndex + len - 9;
			bufIndex = bufIndex + 1;
		}
		// The first byte is offset + 10; each later byte is the previous one minus the next table
		// byte minus 9, truncated to 8 bits.
		while (true) {
			decodedBytes[decodedChars] = (byte) value;
			if (decodedChars == len) {
				break;
			}
			decodedChars = decodedChars + 1;
			value = -buffer[bufIndex] + value - 9;
			bufIndex = bufIndex + 1;
		}
		// This String constructor takes 0 as the high byte, so each char is the byte's unsigned
		// value; intern returns one shared instance for equal text.
		return new String(decodedBytes, 0).intern();
	}

	/**
	 * Helper for creating and upgrading the db.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Source data for the helper's own decodeString, kept apart from the outer table; its
		 * bytes are read from lSeed + 5 onward.
		 */
		private static final byte[] helperEncodedBytes = { 41, -52, 104, 115, 28, -8, 12, -16, 4, 6, 6, -6, -70, 69, -2, 20, -18, 2, 0,
				19, -13, -68, 71, 13, -2, -1, -76, 87, -16, 14, 2, -9, 7, 0, -77, -11, 88, -14, 2, -5, 6, -71, 88, -13,
				4, 1, -75, 69, 2, 15, 2, -1, -2, 11, -88, 66, 12, 1, -75, 80, -2, -7, -67, 69, -2, 20, -18, 15, -2, 2,
				-47, 53, -18, 2, 11, -6, -36, 42, -2, -37, 38, 20, -14, 11, 2, 0, -50, 36, 42, 10, -1, 2, -14, 14, 2,
				14, -12, 7, 9, -7, -7, 10, 8, -1, -7, -5, 17, -8, 1, 4, -5, 3, -54, 55, -1, 15, -2, 2, -47, 53, -18, 2,
				11, -6, -36, 42, -2, -37, 38, 20, -14, 11, 2, 0, -50, 52, 34, -18, 20, -10, 7, 0, 6, 46, -12, 7, 9, -7,
				-34, -1, 85, -4, -78, 16, -12, -3, 20, -14, -36, 53, -18, 2, 11, -6, -36, 36, 42, 10, -1, 2, -14, 14, 2,
				-82, 9, 34, -4, -35, 42, 6, 7, -14, 3, -1, 14, -49, 49, 3, -8, 5, -11, 18, 8, -56, 44, -5, 21, -56, 34,
				21, 0, -4, -5, 6, -10, 16, -12, 9, -7, 10, 7, -39, 40, 34, -18, 20, -10, 7, 0, 6, -82, 53, -14, 20, -3,
				-42, 19, 16, -12, -3, 20, -14, -36, 53, -18, 2, 11, -6, -36, 52, 34, -18, 20, -10, 7, 0, 6, -82, 9, 44,
				34, -18, 20, -10, 7, 0, -77, 53, -14, 20, -3, -39, 29, -23, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41,
				-22, -16, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -21, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -20,
				-18, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -19, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -18, -20, 42,
				6, 7, -14, 3, -1, 14, -37, -11, 41, -17, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -16, -22, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -15, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -14, -24, 42, 6, 7,
				-14, 3, -1, 14, -37, 29, -22, 0, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 1, -16, 42, 6, 7,
				-14, 3, -1, 14, -37, -11, 41, -22, 2, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 3, -18, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -22, 4, -19, 42, 6, 7, -14, 3, -1, 14, -37, 29, -22, 5, -20, 42, 6, 7,
				-14, 3, -1, 14, -37, -11, 41, -22, 6, -21, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 7, -22, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -22, 8, -23, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -22, 9, -24, 42,
				6, 7, -14, 3, -1, 14, -37, 29, -21, -1, -15, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -21, 0, -16, 42, 6,
				7, -14, 3, -1, 14, -37, -11, 41, -21, 1, -17, 42, 6, 7, -14, 3, -1, 14, -37, -11, 41, -21, 2, -18, 42,
				6, 7, -14, 3, -1, 14, -40, 19 };

		/**
		 * Not final, and nothing shown reads it.
		 */
		private static int helperDecodeKey = 192;

		DatabaseHelper(Context context) {
			// Inside this class a bare decodeString call reaches the helper's own method, whose
			// argument order is (length, seed, start), not the outer order.
			super(context, decodeString(313, 90, helperEncodedBytes[55] - 1), null, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creates the two tables the outer class queries: one whose rows hold an id and the
			// joined stations, and one whose rows hold a name and the slot columns.
			db.execSQL(decodeString(helperEncodedBytes[18], helperEncodedBytes[18] | 222, -helperEncodedBytes[177]));
			db.execSQL(decodeString(259, 148, -helperEncodedBytes[177]));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0) {
				Log.w(decodeString(326, 138, helperEncodedBytes[136] - 1),
						decodeString(302, helperEncodedBytes[25], helperEncodedBytes[71]) + oldVersion + decodeString(330, 145, helperEncodedBytes[18]) + newVersion + decodeString(301, helperEncodedBytes[262] + 1, helperEncodedBytes[6]));
			}
			// On any version change, two decoded statements run first, followed by onCreate, so
			// the resulting schema is always the one onCreate builds.
			db.execSQL(decodeString(305, 110, helperEncodedBytes[87]));
			db.execSQL(decodeString(305, 62, helperEncodedBytes[87]));
			onCreate(db);
		}

		// Decodes an obfuscated string from the helper's encoded byte table.
		private static String decodeString(int decodedLen, int lSeed, int offset) {
			// Reads helperEncodedBytes, never the outer table.
			byte[] buffer = helperEncodedBytes;
			int bufIndex = lSeed + 4;
			// The first byte is offset + 32; each later byte adds the next table byte to the
			// previous one and subtracts 1.
			int value = offset + 32;
			int decodedChars = -1;
			// The output length is 334 - decodedLen, so larger first arguments give shorter
			// strings; an argument above 334 makes the array size negative and throws.
			byte[] decodedBytes = new byte[334 - decodedLen];
			int len = decodedBytes.length - 1;
			if (buffer == null) {
				value = value + bufIndex - 1;
			}
			while (true) {
				decodedChars = decodedChars + 1;
				// The index advances before any byte is read, so the first table byte used sits at
				// lSeed + 5.
				bufIndex = bufIndex + 1;
				decodedBytes[decodedChars] = (byte) value;
				if (decodedChars == len) {
					break;
				}
				value = buffer[bufIndex] + value - 1;
			}
			// Built the same way as in the outer decoder: each byte becomes one char, and the
			// result is interned.
			return new String(decodedBytes, 0).intern();
		}
	}

}
