/*
 * Holds all of this class's state in one Properties map. Top-level values sit under fixed keys,
 * and per-place values sit under keys that end with the place index. Every key, the storage path
 * and the charset name are rebuilt at run time by decodeString from the shared byte table. Values
 * enter the map through ReadFromFile or loadFromString, are read and changed through the
 * accessors, and leave through saveToString or SaveToFile. Both load paths merge into the map
 * rather than replacing it, so getters whose keys have no default only work after a load or a
 * matching setter call.
 */
package fenronor.pd.service.data;

import fenronor.pd.service.ParkingDB;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class ParkingData {
	public static final String PARKING_PLACE_LAT = "Lat";
	public static final String PARKING_PLACE_LONG = "Long";
	public static final String PARKING_PLACE_TOTAL = "TotalParkingsAtThisSpot";
	public static final String PARKING_PLACE_NUMBER = "Number";
	public static final String PARKING_PLACE_LENGTH = "LengthOfParkingAtThisSpot";
	public static final String PARKING_PLACE_HOURS = "HourOfParkingAtThisSpot";
	public static final String PARKING_PLACE_DAY = "DayOfParkingAtThisSpot";

	public static final String PARKING_COUNTER = "ParkingPlaceCounter";
	public static final String PARKING_CURRENT_START_TIME = "CurrentParkingStartTime";
	public static final String PARKING_CURRENT_START_HOUR = "CurrentParkingStartHour";
	public static final String PARKING_CURRENT_INDEX = "CurrentParkingIndex";
	public static final String PARKING_DETECTED = "ParkingDetected";

	/**
	 * These slot counts fix how many per-place entries setParkingData writes and getParkingData
	 * reads. The arrays in the ParkingPlaceData passed in must hold at least this many elements,
	 * or the copy loops throw ArrayIndexOutOfBoundsException.
	 */
	private static final int LENGTH_SLOTS = 10;
	private static final int HOUR_SLOTS = 24;
	private static final int DAY_SLOTS = 7;

	/**
	 * The table is both the step source inside decodeString and the source of most of its call
	 * arguments, as in encodedStrings[147]. Editing any byte can change several keys at once, and
	 * files saved under the old keys would then no longer be found.
	 */
	private static final byte[] encodedStrings = {127, -58, 43, -17, 3, 8, 7, 7, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14,
			37, -30, 17, 6, -12, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 39, -14, 3, 15,
			13, -14, -12, -26, -10, -10, 14, 9, 2, 14, 42, -22, -12, 26, 58, -63, 3, 11, -22, -17, 49, -16, 29, -10,
			-10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, 28, -43, -6, 20, 1, -1, 15, 63, -61, 21, -6, 3,
			20, 13, 5, 61, -28, 8, 14, -18, -2, 14, -6, 19, 32, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6,
			-3, 39, -22, 8, 2, 28, -10, -10, 14, 9, 2, 14, 30, -21, 18, 5, 5, 41, -37, 1, 14, 1, 22, -6, -43, 10, 7, 20,
			-2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 51, -32, 1, 10, -10, -10, 14, 9, 2, 14, 42, -26, -8,
			22, 9, -10, 22, 8, -32, 15, 18, 4, -6, -28, 8, 14, 15, -32, 1, 10, 42, -16, 29, -10, -10, 14, 9, 2, 14, 45,
			-44, 39, -13, 6, -3, 39, -22, 8, 2, 28, 8, 21, 32, -4, -20, 2, 26, -4, 35, -10, -10, 14, 9, 2, 14, -5, 57,
			-44, 39, -13, 6, -3, 39, -22, 8, 2, -22, -17, 49, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3,
			39, -22, 8, 2, -43, 10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 51, -32, 1, 10, 26,
			-14, -12, 28, -32, 1, 10, 42, -16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, -43,
			10, 7, 20, -2, 1, 43, -10, -10, 14, 9, 2, 14, 27, -26, 26, -10, 5, 39, -14, 3, 15, -18, -2, 14, -6, 19, 32,
			-16, 29, -10, -10, 14, 9, 2, 14, 45, -44, 39, -13, 6, -3, 39, -22, 8, 2, -20, 2, 26, -4, 35, -10, -10, 14,
			9, 2, 14, -5, 57, -44, 39, -13, 6, -3, 39, -22, 8, 2, 28};

	/**
	 * This is mutable and shared by all instances. It feeds the start-time key (38 | 8 = 46) and
	 * the charset argument (38 + 2 = 40), so assigning it changes both strings everywhere.
	 */
	private static int keyBase = 38;

	/**
	 * Nothing reaches disk until SaveToFile runs; every setter and write method changes only this
	 * map.
	 */
	Properties properties = new Properties();

	static final String serviceDirPath = "/fenronor/service/";
	static final String dataFileName = "/ParkingData.txt";

	/**
	 * This path is resolved once per instance at construction and names a directory. SaveToFile
	 * and ReadFromFile append the decoded file name to it.
	 */
	File dataFile = new File(Environment.getExternalStorageDirectory() + decodeString(270, encodedStrings[9], encodedStrings[19]));

	public ParkingData() {

	}

	public int getParkingPlaceCounter() {
		// When the key is missing, the decoded default string is parsed instead. The key arguments
		// must stay identical to those in setParkingPlaceCounter.
		return Integer.valueOf(this.properties.getProperty(decodeString(227, encodedStrings[6], encodedStrings[225]), decodeString(354, encodedStrings[41] - 1, encodedStrings[4])));
	}

	public void setParkingPlaceCounter(int num) {
		this.properties.setProperty(decodeString(227, encodedStrings[6], encodedStrings[225]), Integer.toString(num));
	}

	public long getCurrentParkingStartTime() {
		// This getter has no default, so before the key is stored Long.valueOf(null) throws
		// NumberFormatException.
		return Long.valueOf(this.properties.getProperty(decodeString(keyBase | 8, encodedStrings[4], encodedStrings[147])));
	}

	public void setCurrentParkingStartTime(long time) {
		this.properties.setProperty(decodeString(keyBase | 8, encodedStrings[4], encodedStrings[147]), Long.toString(time));
	}

	public int getCurrentParkingStartHour() {
		return Integer.valueOf(this.properties.getProperty(decodeString(209, encodedStrings[4], encodedStrings[147]), decodeString(354, encodedStrings[96], encodedStrings[13] - 1)));
	}

	public void setCurrentParkingStartHour(int hour) {
		this.properties.setProperty(decodeString(209, encodedStrings[4], encodedStrings[147]), Integer.toString(hour));
	}

	public int getCurrentParkingIndex() {
		return Integer.valueOf(this.properties.getProperty(decodeString(350, encodedStrings[6], encodedStrings[147]), decodeString(354, encodedStrings[41] - 1, encodedStrings[4])));
	}

	public void setCurrentParkingIndex(int index) {
		this.properties.setProperty(decodeString(350, encodedStrings[6], encodedStrings[147]), Integer.toString(index));
	}

	public boolean getParkingDetected() {
		// Boolean.valueOf yields true only for the text "true" in any case; any other stored text
		// reads as false.
		return Boolean.valueOf(this.properties.getProperty(decodeString(187, encodedStrings[65], encodedStrings[225]), decodeString(354, encodedStrings[41] - 1, encodedStrings[4])));
	}

	public void setParkingDetected(boolean val) {
		this.properties.setProperty(decodeString(187, encodedStrings[65], encodedStrings[225]), Boolean.toString(val));
	}

	/**
	 * Entries for the same index are overwritten in place. Each write method builds its keys
	 * exactly as the matching read method does, so the pair must be changed together.
	 */
	public void setParkingData(ParkingDB.ParkingPlaceData data, int index) {
		writeLat(index, data.ParkingLat);
		writeLong(index, data.ParkingLong);
		writeStartTime(index, data.CurrentParkingStartTime);
		writeStartHour(index, data.CurrentParkingStartHour);
		writeTotal(index, data.TotalParkingsAtThisSpot);
		writeDays(index, data.DayOfParkingAtThisSpot, DAY_SLOTS);
		writeLengths(index, data.LengthOfParkingAtThisSpot, LENGTH_SLOTS);
		writeHours(index, data.HourOfParkingAtThisSpot, HOUR_SLOTS);
	}

	/**
	 * The caller's object is filled in place and returned. A missing key makes readLat throw
	 * NullPointerException through Float.valueOf(null) and the others throw NumberFormatException,
	 * leaving data partly filled.
	 */
	public ParkingDB.ParkingPlaceData getParkingData(int index, ParkingDB.ParkingPlaceData data) {

		data.ParkingLat = readLat(index);
		data.ParkingLong = readLong(index);
		data.CurrentParkingStartTime = readStartTime(index);
		data.CurrentParkingStartHour = readStartHour(index);
		data.TotalParkingsAtThisSpot = readTotal(index);

		for (int i = 0; i < DAY_SLOTS; i++) {
			data.DayOfParkingAtThisSpot[i] = readDay(index, i);
		}

		for (int i = 0; i < LENGTH_SLOTS; i++) {
			data.LengthOfParkingAtThisSpot[i] = readLength(index, i);
		}

		for (int i = 0; i < HOUR_SLOTS; i++) {
			data.HourOfParkingAtThisSpot[i] = readHour(index, i);
		}

		return data;
	}

	private float readLat(int index) {
		byte keyPart = encodedStrings[147];
		// The key is the decoded root followed by the index in decimal, so index 3 gives the root
		// plus "3".
		String key = decodeString(71, keyPart, keyPart | 9) + Integer.toString(index);
		return Float.valueOf(this.properties.getProperty(key));
	}

	private float readLong(int index) {
		byte keyPart = encodedStrings[96];
		String key = decodeString(168, keyPart, keyPart | 0xa) + Integer.toString(index);
		return Float.valueOf(this.properties.getProperty(key));
	}

	private long readStartTime(int index) {
		String key = decodeString(332, encodedStrings[19], encodedStrings[147]) + Integer.toString(index);
		return Long.valueOf(this.properties.getProperty(key));
	}

	private int readStartHour(int index) {
		String key = decodeString(94, encodedStrings[19], encodedStrings[147]) + Integer.toString(index);
		return Integer.valueOf(this.properties.getProperty(key));
	}

	private int readTotal(int index) {
		// The decoded root here comes from table arguments alone, with no literal offset.
		String key = decodeString(encodedStrings[13] - 1, encodedStrings[19], encodedStrings[44]) + Integer.toString(index);
		return Integer.valueOf(this.properties.getProperty(key));
	}

	private int readDay(int index, int day) {
		byte keyPart = encodedStrings[4];
		String rootkey = decodeString(292, keyPart, keyPart | 0x14);
		String indexText = Integer.toString(index);
		int sepKey = encodedStrings[41] - 1;
		// Per-slot keys take the form root + index + separator + slot, so index 2, day 5 gives the
		// root, "2", the separator, then "5".
		String key = rootkey + indexText + decodeString(354, sepKey, sepKey << 1) + Integer.toString(day);
		return Integer.valueOf(this.properties.getProperty(key));
	}

	private int readLength(int index, int day) {
		int keyPart = encodedStrings[13] - 1;
		String rootkey = decodeString(252, keyPart, keyPart | 0x1f);
		String indexText = Integer.toString(index);
		int sepKey = encodedStrings[41] - 1;
		String key = rootkey + indexText + decodeString(354, sepKey, sepKey << 1) + Integer.toString(day);
		return Integer.valueOf(this.properties.getProperty(key));
	}

	private int readHour(int index, int day) {
		String rootkey = decodeString(164, encodedStrings[19], encodedStrings[39]);
		String indexText = Integer.toString(index);
		int sepKey = encodedStrings[41] - 1;
		String key = rootkey + indexText + decodeString(354, sepKey, sepKey << 1) + Integer.toString(day);
		return Integer.valueOf(this.properties.getProperty(key));
	}

	private void writeLat(int index, float value) {
		byte keyPart = encodedStrings[147];
		String key = decodeString(71, keyPart, keyPart | 9) + Integer.toString(index);
		this.properties.setProperty(key, Float.toString(value));
	}

	private void writeLong(int index, float value) {
		byte keyPart = encodedStrings[96];
		String key = decodeString(168, keyPart, keyPart | 0xa) + Integer.toString(index);
		this.properties.setProperty(key, Float.toString(value));
	}

	private void writeStartTime(int index, long value) {
		String key = decodeString(332, encodedStrings[19], encodedStrings[147]) + Integer.toString(index);
		this.properties.setProperty(key, Long.toString(value));
	}

	private void writeStartHour(int index, int value) {
		String key = decodeString(94, encodedStrings[19], encodedStrings[147]) + Integer.toString(index);
		this.properties.setProperty(key, Integer.toString(value));
	}

	private void writeTotal(int index, int value) {
		String key = decodeString(encodedStrings[13] - 1, encodedStrings[19], encodedStrings[44]) + Integer.toString(index);
		this.properties.setProperty(key, Integer.toString(value));
	}

	/**
	 * Slots 0 to size-1 are written in order. A values array shorter than size throws part way,
	 * after the earlier slots are already stored.
	 */
	private void writeDays(int index, int[] values, int size) {
		byte keyPart = encodedStrings[4];
		String rootkey = decodeString(292, keyPart, keyPart | 0x14) + Integer.toString(index);
		for (int day = 0; day < size; day++) {
			// The separator is recomputed on each pass but always comes out the same.
			int sepKey = encodedStrings[41] - 1;
			String key = rootkey + decodeString(354, sepKey, sepKey << 1) + Integer.toString(day);
			this.properties.setProperty(key, Integer.toString(values[day]));
		}
	}

	private void writeLengths(int index, int[] values, int size) {
		int keyPart = encodedStrings[13] - 1;
		String rootkey = decodeString(252, keyPart, keyPart | 0x1f) + Integer.toString(index);
		for (int day = 0; day < size; day++) {
			int sepKey = encodedStrings[41] - 1;
			String key = rootkey + decodeString(354, sepKey, sepKey << 1) + Integer.toString(day);
			this.properties.setProperty(key, Integer.toString(values[day]));
		}
	}

	private void writeHours(int index, int[] values, int size) {
		String rootkey = decodeString(164, encodedStrings[19], encodedStrings[39]) + Integer.toString(index);
		for (int day = 0; day < size; day++) {
			int sepKey = encodedStrings[41] - 1;
			String key = rootkey + decodeString(354, sepKey, sepKey << 1) + Integer.toString(day);
			this.properties.setProperty(key, Integer.toString(values[day]));
		}
	}

	/**
	 * Loaded entries overwrite matching keys and leave the rest of the map alone. Encoding and I/O
	 * errors are swallowed, so the map may end up unchanged or partly loaded, while a null
	 * argument throws NullPointerException.
	 */
	public void loadFromString(String st) {
		InputStream is ;
		try {
			is = new ByteArrayInputStream(st.getBytes(decodeString(141, encodedStrings[96], keyBase + 2)));
			this.properties.load(is);
		}
		catch (UnsupportedEncodingException e) {
		}
		catch (IOException e) {
		}
	}

	public String saveToString() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		try {
			this.properties.store(os, "");

			return os.toString(decodeString(141, encodedStrings[96], keyBase + 2));
		}
		catch (UnsupportedEncodingException e) {
		}
		catch (IOException e) {
		}

		// Any failure returns an empty string, which SaveToFile would then write as an empty file.
		return "";
	}

	public void SaveToFile() {
		// The directory is created when the path is missing or is not a directory. If a regular
		// file already sits there, mkdirs fails, and opening the data file below throws
		// FileNotFoundException, which is logged.
		if (!dataFile.exists() || !dataFile.isDirectory()) {
			dataFile.mkdirs();
		}
		OutputStreamWriter myOutWriter  ;
		try {
			// The file name decoded here uses the same arguments as in ReadFromFile, and the two
			// must stay in step or saved data is never read back.
			myOutWriter = new OutputStreamWriter(new FileOutputStream(dataFile.toString() + decodeString(307, encodedStrings[9], encodedStrings[19])),
					decodeString(141, encodedStrings[96], keyBase + 2));
			try {
				myOutWriter.write(saveToString());
			}
			finally {
				// Closing in finally flushes the writer's buffer even when write throws; skipping
				// it could leave the file truncated.
				myOutWriter.close();
			}
		}
		catch (UnsupportedEncodingException e) {
			Log.e("ParkingData", "Saving parking data failed", e);
		}
		catch (FileNotFoundException e) {
			Log.e("ParkingData", "Saving parking data failed", e);
		}
		catch (IOException e) {
			Log.e("ParkingData", "Saving parking data failed", e);
		}

	}

	/**
	 * Every failure here is silent. A missing file leaves the map as it was, so getters without
	 * defaults would then throw.
	 */
	public void ReadFromFile() {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(dataFile.toString() + decodeString(307, encodedStrings[9], encodedStrings[19]));
			try {
				// This merges into the current map, just as loadFromString does.
				this.properties.load(inputStream);
			}
			catch (UnsupportedEncodingException e) {

			}
			catch (IOException e) {

			}
			finally {
				inputStream.close();
			}

		}
		catch (UnsupportedEncodingException e) {

		}
		catch (FileNotFoundException e) {

		}
		catch (IOException e) {

		}

	}

	// Rebuilds an obfuscated string from the encoded table: each byte is derived from the previous one.
	private static String decodeString(int offset, int lengthKey, int valueKey) {
		// Decoding starts at table index 358 - offset, so offset 354 starts at index 4 and later
		// steps read upward from there.
		int tableIndex = 358 - offset;
		// The first output byte is valueKey + 45; for example, a valueKey of 50 gives 95.
		int value = valueKey + 45;
		// The output is 26 - lengthKey bytes long; a lengthKey of 20, for example, yields 6 bytes.
		int length = 26 - lengthKey;
		byte[] table = encodedStrings;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (table == null) {
			tableIndex++;
			value = -last + value + 7;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			out[pos] = (byte) value;
			int next = pos + 1;
			// The loop returns right after filling position last, so it writes exactly length
			// bytes and reads length - 1 table entries.
			if (pos == last) {
				// The hibyte-0 String constructor maps each byte b to the char b & 0xff, so
				// negative bytes become chars 128 to 255. intern lets repeated decodes of the same
				// key share one instance.
				return new String(out, 0).intern();
			}
			byte step = table[tableIndex];
			tableIndex++;
			// Each byte is the previous one minus the table step plus 7; for example, a previous
			// byte of 95 with a step of 3 gives 99.
			value = -step + value + 7;
			pos = next;
		}
	}
}
