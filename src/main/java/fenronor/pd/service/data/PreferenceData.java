/*
 * Keeps a set of counters, times, distances, coordinates and flags as text entries in one
 * Properties table, with a typed get/set pair for each entry that converts numbers and booleans to
 * and from strings. Each accessor builds its key at call time by passing fixed numbers, entries of
 * the static encodedBytes array, or masks of seed to decryptString. The getter and setter of a
 * pair pass identical arguments, so they address the same entry. Most getters also build a
 * fallback value the same way for keys not yet stored. loadFromString and saveToString move the
 * whole table to and from a single string, so values set in one run can be restored in another.
 */
package fenronor.pd.service.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class PreferenceData {
		/**
		 * These public names are constants only; no accessor below reads them, because every key
		 * is rebuilt by decryptString, so editing a constant changes no stored entry.
		 */
		public static final String DATA_LAST_ACTIVITY_TIME = "dataLastActivityTime";
		public static final String DATA_STATE_VARS_ALGORITHM_STATE = "dataStateVarsAlgorithmState";
		public static final String DATA_STATE_VARS_PARKING_SPOT_LAT = "dataStateVarsParkingSpotLat";
		public static final String DATA_STATE_VARS_PARKING_SPOT_LONG = "dataStateVarsParkingSpotLong";
		public static final String DATA_STATE_VARS_TOTAL_ON_TIME = "dataStateVarsTotalOnTime";
		public static final String DATA_STATE_VARS_TOTAL_GPS_TIME = "dataStateVarsTotalGpsTime";
		public static final String DATA_STATE_VARS_PARKING_TIME = "dataStateVarsParkingTime";
		public static final String DATA_STATE_VARS_PARKING_STORED = "dataStateVarsParkingStored";
		public static final String DATA_STATE_VARS_MAX_DISTANCE_FROM_CAR = "dataStateVarsMaxDistanceFromCar";
		public static final String DATA_STATE_VARS_TIME_SINCE_MAYBE_PARKED = "dataStateVarsTimeSinceMaybeParked";
		public static final String DATA_STATE_VARS_WALKING_WAS_DETECTED = "dataStateVarsWalkingWasDetected";
		public static final String DATA_STATE_VARS_BEFORE_DRV_TIME_OUT = "dataStateVarsBeforeFDrvTomeOut";
		public static final String DATA_STATE_VARS_APPROACHING_REPORTED_CTR = "dataStateVarsApproachingReportedCtr";
		public static final String DATA_STATE_VARS_LAST_KNOWN_DISTANCE_FROM_CAR = "dataStateVarsLastKnownDistanceFromCar";
		public static final String DATA_STATE_VARS_MINIMAL_DISTANCE_FROM_CAR = "dataStateVarsMinimalDistanceFromCar";
		public static final String DATA_STATE_VARS_LASTALGORITHM_STATE = "dataStateVarsLastAlgorithmState";
		public static final String POWER_CONSAMPTIONS_MIN = "powerConsamptionsMin";
		public static final String POWER_CONSAMPTIONS_MAX = "powerConsamptionsMax";
		public static final String ACC_WORK_IN_STANDBY = "accWorkInStandby";
		public static final String CAR_BLUETOOTH_PRESENT = "carBlueToothPresents";
		public static final String POWER_CONSAMPTIONS_AVERAGE = "powerConsamptionsAverage";
		public static final String DATA_ELLAPSED_TIME = "dataEllapsedTime";
		
		
		/**
		 * Single table shared by every accessor and by loadFromString and saveToString; values are
		 * held as text and parsed on each get, so malformed text makes the numeric getters throw
		 * NumberFormatException.
		 */
		Properties properties = new Properties();
		
		long dataEllapsedTimeValue = 0;
		long dataLastActivityTimeValue = 0;
		long serviceTotalTimeValue = 0;
		
		public long getDataLastActivityTime(){
			// Getter and setter both take encodedBytes[24] as the length and, OR'd with 0x24, as
			// the key; the two must stay in step or the getter reads a different entry.
			byte b = encodedBytes[24];
			// No fallback is passed, so if the key is absent getProperty returns null and
			// Long.valueOf throws NumberFormatException; a setter or loadFromString must run
			// first.
			return  Long.valueOf(properties.getProperty(decryptString(218, b, b | 0x24))); 
		}
		
		public void setDataLastActivityTime(long dataLastActivityTime){
			byte b = encodedBytes[24];
			properties.setProperty(decryptString(218, b, b | 0x24),Long.toString(dataLastActivityTime));
		}
		
		public long getDataEllapsedTime(){
			// Like the last-activity getter, this has no fallback and throws NumberFormatException
			// until the entry has been set or loaded.
			return  Long.valueOf(properties.getProperty(decryptString(460, encodedBytes[142], 55)));
		}
		
		public void setDataEllapsedTime(long dataEllapsedTime){
			properties.setProperty(decryptString(460, encodedBytes[142], 55),Long.toString(dataEllapsedTime));
		}
		
		
		public int getDataStateVarsAlgorithmState(){
			// The two-argument getProperty returns the second decryptString result only when the
			// key is absent, and that fallback is then parsed like a stored value; the same
			// fallback arguments are shared by most of the state getters.
			return Integer.valueOf(properties.getProperty(decryptString(81, -encodedBytes[42], 55),
															  decryptString(549, encodedBytes[44], encodedBytes[12])));
		}
		
		public void setDataStateVarsAlgorithmState(int dataStateVarsAlgorithmState){
			properties.setProperty(decryptString(81, -encodedBytes[42], 55),
										Integer.toString(dataStateVarsAlgorithmState));
		}

		public int getDataStateVarsLastAlgorithmState(){
			return Integer.valueOf(properties.getProperty(decryptString(356, encodedBytes[107], 55),
															   decryptString(549, encodedBytes[44], encodedBytes[12])));
		}
		
		public void setDataStateVarsLastAlgorithmState(int lastAlgorithmStateVar){
			properties.setProperty(decryptString(356, encodedBytes[107], 55),
										Integer.toString(lastAlgorithmStateVar));
		}
		
		public double getDataStateVarsParkingSpotLat(){
			return Double.valueOf(properties.getProperty(decryptString(486, -encodedBytes[42], 55),
															  decryptString(549, encodedBytes[44], encodedBytes[12])));
		}
		
		public void setDataStateVarsParkingSpotLat(double dataStateVarsParkingSpotLat){
			properties.setProperty(decryptString(486, -encodedBytes[42], 55),
										Double.toString(dataStateVarsParkingSpotLat));
		}
		
		public double getDataStateVarsParkingSpotLong(){
			// Here the offset itself comes from the table, so changing encodedBytes[12] moves both
			// this key and every fallback that uses that entry.
			return Double.valueOf(properties.getProperty(decryptString(encodedBytes[12], encodedBytes[11], 55),
															  decryptString(549, encodedBytes[44], encodedBytes[12])));
		}
		
		public void setDataStateVarsParkingSpotLong(double dataStateVarsParkingSpotLong){
			properties.setProperty(decryptString(encodedBytes[12], encodedBytes[11], 55),
										Double.toString(dataStateVarsParkingSpotLong));
		}
		
		public long getDataStateVarsTotalOnTime(){
			// Total on-time and parking time share the length taken from encodedBytes[410] and the
			// key b | 0x20; only their offsets, 572 and 545, keep the two entries apart.
			byte b = encodedBytes[410];
			return  Long.valueOf(properties.getProperty(decryptString(572, b, b | 0x20),
															decryptString(549, encodedBytes[44], encodedBytes[12])));
		}
		
		public void setDataStateVarsTotalOnTime(long dataStateVarsTotalOnTime){
			byte b = encodedBytes[410];
			properties.setProperty(decryptString(572, b, b | 0x20),
										Long.toString(dataStateVarsTotalOnTime));
		}
		
		public long getDataStateVarsTotalGpsTime(){
			return Long.valueOf(properties.getProperty(decryptString(397, encodedBytes[399], 55),
															decryptString(549, encodedBytes[44], encodedBytes[12]))); 
		}
		
		public void setDataStateVarsTotalGpsTime(long dataStateVarsTotalGpsTime){
			properties.setProperty(decryptString(397, encodedBytes[399], 55),
										Long.toString(dataStateVarsTotalGpsTime));
		}
		
		public long getDataStateVarsParkingTime(){
			byte b = encodedBytes[410];
			return Long.valueOf(properties.getProperty(decryptString(545, b, b | 0x20),
														    decryptString(549, encodedBytes[44], encodedBytes[12]))); 
		}
		
		public void setDataStateVarsParkingTime(long dataStateVarsParkingTime){
			byte b = encodedBytes[410];
			properties.setProperty(decryptString(545, b, b | 0x20),
										Long.toString(dataStateVarsParkingTime));
		}
		
		public int getDataStateVarsParkingStored(){
			return Integer.valueOf(properties.getProperty(decryptString(277, -encodedBytes[437], 55),
															   decryptString(549, encodedBytes[44], encodedBytes[12])));
		}
		
		public void setDataStateVarsParkingStored(int dataStateVarsParkingStored){
			properties.setProperty(decryptString(277, -encodedBytes[437], 55),
										Integer.toString(dataStateVarsParkingStored));
		}
		
		public int getDataStateVarsMaxDistanceFromCar(){
			// The offset depends on the mutable static seed; changing seed moves this key, and
			// those built with seed & 0x173, 0x3f7 and 0x176, so values stored earlier are no
			// longer found.
			return Integer.valueOf(properties.getProperty(decryptString(seed & 0x3bd, encodedBytes[107], 55),
															   decryptString(549, encodedBytes[44], encodedBytes[12])));
		}
		
		public void setDataStateVarsMaxDistanceFromCar(int dataStateVarsMaxDistanceFromCar){
			properties.setProperty(decryptString(seed & 0x3bd, encodedBytes[107], 55),
										Integer.toString(dataStateVarsMaxDistanceFromCar));
		}
		
		public long getDataStateVarsTimeSinceMaybeParked(){
			// One negated table byte serves as offset and length, with the key derived as i |
			// 0x17; the setter repeats the same derivation.
			int i = -encodedBytes[235];
			return Long.valueOf(properties.getProperty(decryptString(i, i, i | 0x17),
															decryptString(549, encodedBytes[44], encodedBytes[12]))); 
		}
		
		public void setDataStateVarsTimeSinceMaybeParked(long dataStateVarsTimeSinceMaybeParked){
			int i = -encodedBytes[235];
			properties.setProperty(decryptString(i, i, i | 0x17),
										Long.toString(dataStateVarsTimeSinceMaybeParked));
		}
		
		public boolean getDataStateVarsWalkingWasDetected(){
			// Boolean.valueOf returns true only for the text true in any case and false for
			// anything else, so unlike the numeric getters this never throws on malformed text.
			return Boolean.valueOf(properties.getProperty(decryptString(111, encodedBytes[107], 55),
															   decryptString(184, encodedBytes[44], 57))); 
		}
		
		public void setDataStateVarsWalkingWasDetected(boolean dataStateVarsWalkingWasDetected){
			properties.setProperty(decryptString(111, encodedBytes[107], 55),
										Boolean.toString(dataStateVarsWalkingWasDetected));
		}
		
		public int getDataStateVarsBeforeFDrvTomeOut(){
			// Uses a second shared fallback, built from 591, encodedBytes[12] and
			// encodedBytes[143], which the approaching counter and the three service getters also
			// use.
			return Integer.valueOf(properties.getProperty(decryptString(445, encodedBytes[129], 55),
															   decryptString(591, encodedBytes[12], encodedBytes[143]))); 
		}
		
		public void setDataStateVarsBeforeFDrvTomeOut(int dataStateVarsBeforeFDrvTomeOut){
			properties.setProperty(decryptString(445, encodedBytes[129], 55),
										Integer.toString(dataStateVarsBeforeFDrvTomeOut));
		}
		
		public int getDataStateVarsApproachingReportedCtr(){
			byte b = encodedBytes[1];
			// Shares the length from encodedBytes[1] and the key b | 0x15 with the
			// minimal-distance entry; offsets 252 and 311 keep them apart.
			return Integer.valueOf(properties.getProperty(decryptString(252, b, b | 0x15),
															   decryptString(591, encodedBytes[12], encodedBytes[143]))); 
		}
		
		public void setDataStateVarsApproachingReportedCtr(int dataStateVarsApproachingReportedCtr){
			byte b = encodedBytes[1];
			properties.setProperty(decryptString(252, b, b | 0x15),
										Integer.toString(dataStateVarsApproachingReportedCtr));
		}
		
		public int getDataStateVarsLastKnownDistanceFromCar(){
			// The length is one below encodedBytes[95], and the key ORs that result with 0x13.
			int i = encodedBytes[95] - 1;
			return Integer.valueOf(properties.getProperty(decryptString(522, i, i | 0x13),
															   decryptString(549, encodedBytes[44], encodedBytes[12]))); 
		}
		
		public void setDataStateVarsLastKnownDistanceFromCar(int dataStateVarsLastKnownDistanceFromCar){
			int i = encodedBytes[95] - 1;
			properties.setProperty(decryptString(522, i, i | 0x13),
										Integer.toString(dataStateVarsLastKnownDistanceFromCar));
		}
		
		public int getDataStateVarsMinimalDistanceFromCar(){
			byte b = encodedBytes[1];
			// No fallback is passed, so Integer.valueOf receives null and throws
			// NumberFormatException until this entry has been set or loaded.
			return Integer.valueOf(properties.getProperty(decryptString(311, b, b | 0x15)));
		}
		
		public void setDataStateVarsMinimalDistanceFromCar(int dataStateVarsMinimalDistanceFromCar){
			byte b = encodedBytes[1];
			properties.setProperty(decryptString(311, b, b | 0x15),
										Integer.toString(dataStateVarsMinimalDistanceFromCar));
		}
		
		public float getPowerConsamptionsMin(){
			// Min, max and average power, the standby entry and the Bluetooth entry all share the
			// fallback built from 161, encodedBytes[34] and encodedBytes[12]; the power values
			// round-trip through Float.toString and Float.valueOf.
			return Float.valueOf(properties.getProperty(decryptString(416, encodedBytes[24], seed & 0x173),
															   decryptString(161, encodedBytes[34], encodedBytes[12])));
		}
		
		public void setPowerConsamptionsMin(float powerConsamptionsMin){
			properties.setProperty(decryptString(416, encodedBytes[24], seed & 0x173),
										Float.toString(powerConsamptionsMin));
		}
		
		public float getPowerConsamptionsMax(){
			return Float.valueOf(properties.getProperty(decryptString(180, encodedBytes[24], seed & 0x173),
															  decryptString(161, encodedBytes[34], encodedBytes[12])));
		}
		
		public void setPowerConsamptionsMax(float powerConsamptionsMax){
			properties.setProperty(decryptString(180, encodedBytes[24], seed & 0x173),
										Float.toString(powerConsamptionsMax));
		}
		
		public int getAccWorkInStandby(){
			// The key argument is a negated table byte, so its sign in the table decides the start
			// character.
			return Integer.valueOf(properties.getProperty(decryptString(seed & 0x3f7, encodedBytes[142], -encodedBytes[469]),
															   decryptString(161, encodedBytes[34], encodedBytes[12])));
		}
		
		public void setAccWorkInStandby(int accWorkInStandby){
			properties.setProperty(decryptString(seed & 0x3f7, encodedBytes[142], -encodedBytes[469]),
										Integer.toString(accWorkInStandby));
		}
		
		public int getCarBlueToothPresents(){
			// The key is one above encodedBytes[557], while 591 serves as the offset.
			return Integer.valueOf(properties.getProperty(decryptString(591, encodedBytes[24], encodedBytes[557] + 1),
															   decryptString(161, encodedBytes[34], encodedBytes[12])));
		}
		
		public void setCarBlueToothPresents(int carBlueToothPresents){
			properties.setProperty(decryptString(591, encodedBytes[24], encodedBytes[557] + 1),
										Integer.toString(carBlueToothPresents));
		}
		
		public float getPowerConsamptionsAverage(){
			return Float.valueOf(properties.getProperty(decryptString(55, encodedBytes[410], seed & 0x173),
															  decryptString(161, encodedBytes[34], encodedBytes[12])));
		}
		
		public void setPowerConsamptionsAverage(float powerConsamptionsAverage){
			properties.setProperty(decryptString(55, encodedBytes[410], seed & 0x173),
										Float.toString(powerConsamptionsAverage));
		}
		
		
		public long getServiceTotalTime(){
			// The three service entries have no public constant; their keys differ only by offset
			// (326, 373, 156) and start length, all with key seed & 0x176.
			return  Long.valueOf(properties.getProperty(decryptString(326, encodedBytes[142], seed & 0x176),
														decryptString(591, encodedBytes[12], encodedBytes[143])));
		}
		
		public void setServiceTotalTime(long serviceTotalTime){
			properties.setProperty(decryptString(326, encodedBytes[142], seed & 0x176),
										Long.toString(serviceTotalTime));
		}
		
		public long getServiceCurrentTime(){
			return  Long.valueOf(properties.getProperty(decryptString(373, encodedBytes[5], seed & 0x176),
														decryptString(591, encodedBytes[12], encodedBytes[143]))); 
		}
		
		public void setServiceCurrentTime(long serviceCurrentTime){
			properties.setProperty(decryptString(373, encodedBytes[5], seed & 0x176),
										Long.toString(serviceCurrentTime));
		}
		
		public long getServiceNumOfRuns(){
			return  Long.valueOf(properties.getProperty(decryptString(156, encodedBytes[142], seed & 0x176),
														decryptString(591, encodedBytes[12], encodedBytes[143]))); 
		}
		
		public void setServiceNumOfRuns(long serviceNumOfRuns){
			properties.setProperty(decryptString(156, encodedBytes[142], seed & 0x176),
										Long.toString(serviceNumOfRuns));
		}
		
		/**
		 * Entries read from the string are added to the table, replacing any with the same key and
		 * leaving other existing entries in place; a null argument throws NullPointerException,
		 * which is not caught.
		 */
		public void loadFromString(String stringProperty){
			try {
				// getBytes throws UnsupportedEncodingException if the runtime does not know the
				// charset name produced by decryptString; it and IOException are swallowed,
				// leaving the table unchanged. Properties.load(InputStream) always reads the bytes
				// as ISO 8859-1, so other characters survive only as backslash-u escapes, which
				// store writes.
				properties.load(new ByteArrayInputStream(stringProperty.getBytes(decryptString(160, encodedBytes[44], -encodedBytes[132]))));
			} catch (UnsupportedEncodingException e) {
			} catch (IOException e) {
			}
		}
		
		public String saveToString(){
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				// store writes a comment line for the empty comment, a timestamp comment line,
				// then one escaped key=value line per entry; load skips comment lines, so passing
				// this output to loadFromString restores the same entries.
				properties.store(out, "");
				// Uses the same decryptString charset arguments as loadFromString, so both
				// directions name the same encoding.
				return out.toString(decryptString(160, encodedBytes[44], -encodedBytes[132]));
			} catch (UnsupportedEncodingException e) {
			} catch (IOException e) {
			}
			// Reached only after a swallowed exception; loading this empty string adds no entries.
			return "";

		}
		/**
		 * Supplies the character deltas read by decryptString and, through direct indexing in the
		 * accessors, many lengths and keys; changing or inserting any entry alters every key and
		 * fallback that reads it or reads past it.
		 */
		private static final byte encodedBytes[] = {96,34,-37,-61,-2,17,-48,42,9,-16,-17,27,0,5,-12,-24,34,-13,14,-14,9,6,-1,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-31,27,5,-19,11,-29,31,-26,21,4,-8,4,-1,0,0,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-35,17,17,-7,-2,5,-7,-19,21,4,-8,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-39,21,18,1,-41,35,1,8,-9,-42,37,10,1,-19,13,-11,2,-31,44,-3,-2,-42,30,17,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-35,17,17,-7,-2,5,-7,-20,29,-1,5,-40,21,19,-3,19,-19,-28,39,0,-11,15,3,-14,-1,-16,21,4,-8,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-49,35,1,9,3,-13,
		-31,-2,46,4,-34,27,-2,-8,-22,38,-1,-1,8,-18,13,-47,44,-1,5,-18,12,3,4,-11,6,-1,5,-38,28,5,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-31,27,5,-19,11,-37,41,3,-31,21,4,-8,-14,13,4,-13,-6,2,-34,50,-3,0,-13,9,6,-32,21,4,-8,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-39,21,18,1,-51,43,-5,8,3,-9,11,-12,5,-26,33,-19,19,-15,-14,13,4,-13,-6,2,-17,27,5,-19,11,-24,21,4,-8,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-38,28,5,-5,4,-12,11,-40,37,10,1,-19,13,-11,
		2,-31,44,-3,-2,-42,30,17,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-35,17,17,-7,-2,5,-7,-20,33,-5,3,-13,-1,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-50,47,0,2,-3,-14,2,5,1,5,-7,-21,19,11,-1,3,2,-15,-1,-33,49,-2,-3,19,-19,-21,21,18,1,-51,34,17,-11,13,-13,11,5,-37,21,4,-8,2,0,-12,24,3,-7,-34,37,-27,33,-19,13,-10,-2,23,-5,11,7,-14,-1,8,-18,13,-47,44,-1,5,-18,12,3,4,-11,6,-1,5,-38,20,23,4,-1,-14,-25,11,-14,13,4,-13,-6,2,-23,
		39,-8,-30,23,-20,35,-7,5,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-38,20,23,-52,37,10,1,-19,13,-11,2,-31,44,-3,-2,-42,30,17,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-28,10,11,-1,-2,5,-7,-16,10,18,-47,33,15,-15,-2,17,-15,-1,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-50,43,-5,8,3,-9,11,-12,5,-26,33,-19,19,-15,-1,8,-18,13,-47,44,-1,5,-18,12,3,4,-11,6,-1,5,-50,53,-17,13,-17,6,-2,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-31,21,4,-8,-18,22,5,-11,2,-24,20,24,-23,3,
		-21,17,17,-7,-6,-1,-3,19,-19,-14,33,-19,19,-15,-15,11,17,1,-35,17,17,-7,-2,5,-7,-20,29,-1,5,-40,35,-1,-7};
		/**
		 * This method returns a decoded string built from the static array
		 * {@link #encodedBytes}.
		 * 
		 * @param offset
		 *            the bytes are read starting after index 594 - offset
		 * @param length
		 *            one less than the length of the string to be returned
		 * @param key
		 *            the start value of the first character, less 45
		 * @return the decoded string
		 */
		private static String decryptString(int offset, int length, int key) {
			// The first character is key plus 45; each later character adds one table delta to the
			// previous one.
			int value = key + 45;
			int size = length + 1;
			// byteIndex is incremented before each read, so the deltas come from 595 - offset
			// through 594 - offset + length; these must lie inside encodedBytes or the read throws
			// ArrayIndexOutOfBoundsException.
			int byteIndex = 594 - offset;
			byte[] bytes = encodedBytes;
			// The result holds length + 1 bytes; a length of -1 gives an empty array whose first
			// write throws, and anything lower throws NegativeArraySizeException.
			byte[] decryptedBytes = new byte[size];
			int i;
			if (bytes == null) {
				i = 0;
				value += size;
			} else {
				i = 0;
			}
			while (true) {
				// The cast keeps only the low 8 bits of the running sum, so it may pass 255 or go
				// negative without failing. For example, key 20, length 2 and deltas 1 and 2 give
				// bytes 65, 66 and 68.
				decryptedBytes[i] = (byte) value;
				i++;
				byteIndex++;
				if (i == size) {
					// The high-byte constructor with 0 maps each byte b to the character b & 0xff,
					// so negative bytes become characters 128 to 255; intern returns the pooled
					// instance, so repeated calls yield the same String object.
					return new String(decryptedBytes, 0).intern();
				}
				// The delta is added only after the size check, so exactly size - 1 deltas are
				// read and nothing past the last needed index.
				value += bytes[byteIndex];
			}
		}
		
		/**
		 * Not final, so any assignment changes every key built from a mask of seed; the masks
		 * 0x3bd, 0x173, 0x3f7 and 0x176 each select different bits of it.
		 */
		private static int seed = 207;
	}
