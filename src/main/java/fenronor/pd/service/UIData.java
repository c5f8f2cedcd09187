/*
 * Keeps a flat set of string key/value pairs in one java.util.Properties instance and offers typed
 * setters and getters for sound flags, status texts, counters, coordinates, intervals and server
 * addresses. Every key, and most defaults and separators, is built at call time by the private
 * decode routine from a static byte table. A setter and its getter reach the same entry only
 * because they pass identical decode arguments. saveToString flattens the whole map into one
 * delimited string, and loadFromString replaces the map's contents with entries parsed from such a
 * string.
 */
package fenronor.pd.service;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Instances hold no lock of their own; each call goes to the Properties table, which synchronizes
 * single operations only, so a method that writes several keys is not atomic as a group.
 */
public class UIData {

    /**
     * The only instance state, created empty by the constructor and emptied again by reset and
     * loadFromString. Keys and values are strings, and a null value handed to setProperty is
     * rejected with a NullPointerException by the underlying Hashtable.
     */
    private Properties properties;

    /**
     * Source table for decode, where each output byte is the previous running value plus the next
     * entry minus 4. Changing, inserting or removing any entry therefore shifts every string whose
     * read window covers it. Several call sites also read single entries directly as decode
     * arguments (indices 25, 159 and 489 among them), so the positions of entries must stay fixed
     * as well.
     */
    private static final byte[] encodedStrings = {37, 73, 34, -88, 0, -7, 28, -34, 32, 10, -3, -6, -16, 21, 21, -3, 2, 9, -3, -16,
            33, 3, 9, 13, 7, 4, 22, 13, 9, 0, 7, -27, 33, -7, 4, 3, 23, 15, 3, 7, 6, -29, 18, 16, 7, 0, -3, -13, 25, 8,
            -4, 34, -13, 9, 4, 7, -2, -12, 22, 17, 8, -13, 17, -45, 39, 4, 18, 21, 21, -3, 12, -26, 31, -8, 1, 23, -11,
            38, 11, 4, -31, 41, -4, 13, 0, -7, 28, -40, 38, -9, 11, 7, 1, 15, 9, -50, 48, 2, 4, -8, 17, -6, -13, 32, 10,
            -3, -6, -3, 15, -2, 17, 37, -15, 23, 5, 2, -28, 37, 2, -5, 9, -3, 39, 19, -32, 25, 8, -4, 50, -5, 17, -9, 9,
            -3, -32, 47, 10, 37, -7, 7, 4, -17, 14, 14, -2, -24, 41, 10, -11, 17, 8, -17, 15, 14, 15, 3, 2, 9, -3, 51,
            4, 6, 1, -8, 9, 5, 9, -3, 37, -15, 23, -11, 0, -7, 28, -34, 37, -1, 5, -25, 32, 10, -3, -6, 34, 21, -42, 41,
            14, 5, -15, 17, -7, 6, 21, 18, 5, -29, 22, 17, 8, -13, 17, -45, 39, 4, 18, 23, 18, 5, -15, 21, 6, -45, 48,
            10, -3, 10, -11, 17, -27, 22, 2, 16, 3, -6, 19, 53, -5, -7, 17, -34, 39, -8, 2, 15, -21, 22, 17, 8, -13, 17,
            -45, 39, 4, 18, 38, 11, 4, -46, 41, 14, -14, 5, 14, -3, -18, 42, 3, -33, 27, -31, 48, 10, -3, 10, 2, 11, 0,
            -7, 28, -35, 19, 7, 1, 21, -27, 32, 10, -3, -6, 0, -7, 28, -34, 32, 10, -3, -6, 35, 12, -14, 17, -43, 48, 3,
            9, -14, 16, 7, 8, -7, 10, 3, 9, -34, 32, 9, 25, 8, -4, -13, 21, 23, 0, 20, 19, -31, 35, -39, 41, 1, 2, 12,
            -2, 3, 21, 21, -3, 2, 9, -3, -23, 39, 9, 3, -28, 22, 17, 8, -13, 17, -45, 39, 4, 18, 38, -9, 3, 9, -2, 21,
            -11, 3, -28, 37, 18, 5, -7, 9, -9, 23, -7, 10, 3, -30, 25, 23, 0, -7, 28, -34, 37, -1, 5, -40, 37, 4, 15,
            -25, 29, -3, 4, 15, 27, 19, 7, -4, 7, -3, -27, 39, -8, 2, 23, -7, 10, 3, -33, 41, 10, -11, 17, 8, -17, 15,
            0, -7, 28, -35, 23, 18, 5, -15, 21, 6, -43, 49, 4, 1, 7, -27, 32, 10, -3, -6, 27, 19, 7, -4, 7, -3, -27, 39,
            -8, 2, 23, -7, 10, 3, -38, 41, 14, 5, -15, 17, -7, 6, 21, 21, -3, 2, 9, -3, -15, 25, 8, -4, 23, 15, 3, 7, 6,
            -35, 32, 9, -33, 41, 10, -11, 17, 8, -17, 15, 35, 23, 4, -11, 17, 11, -41, 29, 21, -13, 11, 31, 9, -15, 15,
            -36, 33, 23, -15, -10, 22, 13, 10, 24, 28, -19, 7, -17, 21, 21, -3, -16, 14, 14, -2, -24, 41, 10, -11, 17,
            8, -17, 15, 46, -46, 38, 4, -10, 31, -8, 1, 23, -11, 14, 15, 3, 2, 9, -3, -32, 47, 10, 13, 7, 4, 22, 13, 9,
            0, 7, -34, 25, 23, 23, 15, 3, 7, 6, -39, 41, 10, -11, 17, 8, -17, 15, 0, -7, 28, -34, 37, -15, 21, 6, -29,
            32, 10, -3, -6, 21, 21, -3, 2, 9, -3, -16, 22, 17, 8, -13, 17, -45, 39, 4, 18, 39, -5, 0, 13, 10, -15, 23,
            -7, 10, 3, -41, 61, -13, 8, 12, 3, -8, 38, 11, -9, 9, -3, -12, 14, 14, -2, -24, 41, 10, -11, 17, 8, -17, 15,
            47, -1, 12, -24, 37, -15, 23, 5, 2, 30, 4, 15, -43, 47, 1, 17, -13, -14, 22, 17, 8, -13, 17, -45, 39, 4, 18,
            9, -8, 1, 17, -27, 37, -15, 23, 5, 2, -28, 37, 2, -5, 9, -3, 35, 12, -14, 17, -43, 48, 3, 9, -14, 16, 7, 8,
            -7, 10, 3, 9, -46, 57, -13, 17, -13, 10, 2, 0, -7, 28, -30, 14, 15, 3, 2, 9, -3, -16, 32, 10, -3, -6, 0, -7,
            28, -34, 37, -15, 21, 6, -44, 37, 4, 15, -25, 29, -3, 4, 15, 38, 4, 6, 11, -3, 17, 1, 2, -4, 19, -11, 17,
            -37, 41, 10, -11, 17, 8, -17, 15, 29, -6, 5, 17, -7, 15, 1, 10, -3, -6, -13, 37, -15, 23, 5, 2, -28, 37, 2,
            -5, 9, -3, 23, 15, 3, 7, 6, -32, 25, 17, -5, 10, -7, 0, -7, 28, -41, 39, -8, 12, -2, 3, -13, 32, 10, -3, -6,
            14, 14, 2, 9, -3, -17, 19, 23, -11, 0, -7, 28, -49, 50, -5, 17, -9, 9, -3, -16, 32, 10, -3, -6, 31, 9, -15,
            15, -26, 27, 19, -36, 39, -8, 2, 23, -7, 10, 3, -21, 31, -8, 1, 23, -11, 18, 21, 21, -3, 2, 9, -3, -34, 38,
            4, 22, 1, -13, 6, 26, 9, -3, 21, -7, 2, 50, -5, 17, -9, 9, -3, -12, 14, 14, -2, -24, 41, 10, -11, 17, 8,
            -17, 15, 51, 4, 6, 1, -10, 6, 9, -27, 41, 10, -11, 17, 8, -17, 15, 0, -7, 28, -40, 38, 11, -13, 12, -4, 13,
            10, -29, 32, 10, -3, -6, 51, 4, 6, 1, -10, 6, 9, -32, 41, 14, 5, -15, 17, -7, 6, 21, 21, -3, 2, 9, -3, -16,
            33, 3, 9, -36, 39, 3, -3, 19, 17, 5, -6, 10, 3, 46, -13, -10, 31, 4, 9, -8, -15, 31, -8, 1, 23, -11, 0, -7,
            28, -35, 19, 7, 1, 21, -43, 48, 3, 10, -29, 32, 10, -3, -6, 51, 4, 6, 1, -10, 6, 9, -31, 45, -6, -24, 43,
            10, 1, 38, 4, -12, -14, 48, 7, 0, -3, -15, 19, 23, -11, 25, 8, -4, -14, 26, 9, -7, 6, -24, 41, 9, 5, -15,
            15, 4, -19, 31, -8, 1, 23, -11, 0, -7, 28, -46, 45, 7, -42, 49, 4, 1, 7, -27, 32, 10, -3, -6, 51, 4, 6, 1,
            -10, 6, 9, -31, 45, -9, 5, 14, -3, -29, 41, 14, 5, -15, 17, -7, 6, 45, 7, -32, 35, -21, 31, -8, 1, 23, -11,
            13, 7, 4, 22, 13, 9, 0, 7, -34, 39, 3, -3, 21, 21, -3, -16, 14, 14, -2, -24, 41, 10, -11, 17, 8, -17, 15,
            31, 9, -15, 15, -37, 49, 9, -29, 25, 8, -4, 0, -7, 28, -40, 38, 11, -13, 12, -4, 13, 10, -33, 39, -5, -18,
            32, 10, -3, -6, 38, -9, 3, 9, -2, 21, -11, 3, -28, 37, 18, 5, -7, 9, -9, 23, -7, 10, 3, -30, 39, 3, -3, 28,
            7, -3, -26, 38, -7, 5, 37, 1, 23, -10, -15, 21, 23, 0, 8, 2, 7, -12, 49, 9, -30, 37, -15, 23, 5, 2, -28, 37,
            2, -5, 9, -3, 41, -3, 21, -7, 2, 17, -28, 23, 15, 3, 7, 6, -39, 41, 10, -11, 17, 8, -17, 15, 35, 21, 1, 2,
            -4, 19, -11, 17, -27, 37, -15, 23, 5, 2, -28, 37, 2, -5, 9, -3, 35, 23, 4, -11, 17, 11, -34, 37, -15, 23,
            51, 4, 6, 1, -10, 6, 9, -17, 37, -15, 21, 6, -40, 43, 10, 1, 45, -9, 5, 14, -3, -32, 51, 4, 6, 1, -10, 6, 9,
            -18, 23, 15, 3, 7, 6, 50, -5, 17, -9, 9, -3, 38, 4, 22, 1, -13, 6, 26, -31, 23, 0, 22, -48, 48, 1, 7, 7, 25,
            22, 5, -36, 39, -8, 2, 23, -7, 10, 3, -20, 23, 0, 22, 38, 4, 22, 1, -13, 6, 26, -31, 23, 0, 22, 38, 11, 4,
            -31, 31, 50, -5, 17, -13, -17, 35, 8, -6, 15, -7, 10, 3, 21, 21, -3, 2, 9, -3, -16, 33, 3, 9, -36, 25, 23,
            27, 19, -33, 35, -21, 31, -8, 1, 23, -11, 31, 9, -15, 15, -21, 22, 17, 8, -13, 17, -23, 14, 14, -2, 35, 12,
            -14, 17, -43, 48, 3, 9, -14, 16, 7, 8, -7, 10, 3, 9, -34, 24, 27, 23, 18, 5, -15, 21, 6, -45, 48, 10, -3,
            10, -11, 17, 37, -15, 23, -11, -30, 48, 1, 7, 7, 39, -5, 0, 13, 10, -15, 23, -7, 10, 3, -26, 29, 15, -13, 9,
            47, -1, 12, -24, 37, -15, 23, -11, 21, 21, -3, -35, 41, 14, 5, 33, 14, 5, -11, 13, -5, 17, -27, 37, -15, 23,
            5, 2, 0, -7, 28, -50, 34, 21, -41, 55, -11, 15, -29, 32, 10, -3, -6, 37, -15, 15, 4, 13, 7, 5, 25, 8, -4, 0,
            -7, 28, -34, 32, 10, -3, -6, -16, 21, 21, -3, 2, 9, -3, -16, 33, 3, 9, -62, 34, -13, 9, 4, 7, -2, -22, 41,
            10, -11, 17, 8, -17, 15, 39, -5, 0, 13, 10, -15, 23, -7, 10, 3, -24, 33, 1, 4, 51, 4, 6, 1, -10, 6, 9, -17,
            37, -15, 23, 5, 2, -28, 37, 2, -5, 9, -3, 31, 9, -15, 15, -33, 45, 7, -27, 25, 8, -4, 33, 0, 25, 7, -35, 39,
            -3, 4, -1, 9, -3, -17, 19, 23, -11};
	/**
	 * Mixed into many decode arguments with bitwise OR and also passed directly as a rate. With
	 * salt at 9, salt | 70 is 79 and salt | 546 is 555. The field is not final: assigning it
	 * changes those keys, so entries written earlier could no longer be read, and strings saved by
	 * saveToString would load under keys no getter asks for.
	 */
	private static int salt = 9;

    /**
     * Starts with an empty map. Until a setter or loadFromString fills a key, every String getter
     * without a default returns null, every sound check returns false, and every parsing getter
     * falls back on its decoded default.
     */
    public UIData() {
        properties = new Properties();
    }

    //Sound Default Configuration

    public void playSound() {
        // Sound switches are presence flags. Each play method stores the same decoded text under
        // its own key, and the matching check reports true once that key exists. No method removes
        // a single flag; only reset or loadFromString clears them.
        properties.setProperty(decode(276, (int) encodedStrings[25], (int) encodedStrings[37]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlaySound() {
        // Compares with null instead of reading the value, so any stored text, including an empty
        // value loaded from a string, counts as enabled.
        return properties.getProperty(decode(276, (int) encodedStrings[25], (int) encodedStrings[37])) != null;
    }

    public void playMovementSound() {
        // All eighteen sound keys pass the table entry at index 25 as skip, so they all start with
        // the same byte. They differ only in start offset and rate, that is, in which table window
        // they read and how long they are.
        properties.setProperty(decode(881, (int) encodedStrings[25], (int) encodedStrings[24]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayMovementSound() {
        // Must repeat playMovementSound's three decode arguments exactly; changing one side alone
        // makes this check look up a key that is never written.
        return properties.getProperty(decode(881, (int) encodedStrings[25], (int) encodedStrings[24])) != null;
    }

    public void playMovementOriSound() {
        // Start 1094 puts this key's first table read at index 1099, because decode adds 4 to
        // start and advances once before each read.
        properties.setProperty(decode(1094, (int) encodedStrings[25], (int) encodedStrings[25]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayMovementOriSound() {
        return properties.getProperty(decode(1094, (int) encodedStrings[25], (int) encodedStrings[25])) != null;
    }

    public void playMobilityCommandSound() {
        // salt | 70 evaluates to 79 while salt is 9, so this key's first table read is at index 84
        // (79 plus 4, then one step).
        properties.setProperty(decode(salt | 70, (int) encodedStrings[25], (int) encodedStrings[4]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayMobilityCommandSound() {
        // Uses the same salt expression as the setter. Both sides stay matched even if salt
        // changes, but keys stored before such a change would be missed.
        return properties.getProperty(decode(salt | 70, (int) encodedStrings[25], (int) encodedStrings[4])) != null;
    }

    public void playWalkingSound() {
        // Shares its rate with the driving and car-exit sound keys, so those three keys have the
        // same length, 24 minus the entry at index 49.
        properties.setProperty(decode(684, (int) encodedStrings[25], (int) encodedStrings[49]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayWalkingSound() {

        // Returns true only after playWalkingSound or a load that contains the same key; no setter
        // writes false.
        return properties.getProperty(decode(684, (int) encodedStrings[25], (int) encodedStrings[49])) != null;
    }

    public void playDrivingSound() {
        properties.setProperty(decode(792, (int) encodedStrings[25], (int) encodedStrings[49]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayDrivingSound() {

        return properties.getProperty(decode(792, (int) encodedStrings[25], (int) encodedStrings[49])) != null;
    }

    public void playGpsErrorSound() {
        // Shares its rate argument with playMovementSound, so both keys have the same length while
        // reading different table windows.
        properties.setProperty(decode(1009, (int) encodedStrings[25], (int) encodedStrings[24]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayGpsErrorSound() {

        return properties.getProperty(decode(1009, (int) encodedStrings[25], (int) encodedStrings[24])) != null;
    }

    public void playRestartErrorSound() {
        // The rate is the entry at index 21, which also sets the length of the second parking-spot
        // sound key and several report keys.
        properties.setProperty(decode(401, (int) encodedStrings[25], (int) encodedStrings[21]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayRestartErrorSound() {

        return properties.getProperty(decode(401, (int) encodedStrings[25], (int) encodedStrings[21])) != null;
    }

    public void playCarExitSound() {
        // Start 1440 makes this key read table entries from index 1445 onward; the key must end
        // inside the table or decode throws ArrayIndexOutOfBoundsException.
        properties.setProperty(decode(1440, (int) encodedStrings[25], (int) encodedStrings[49]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayCarExitSound() {

        return properties.getProperty(decode(1440, (int) encodedStrings[25], (int) encodedStrings[49])) != null;
    }

    public void playStartSound() {
        // salt | 546 is 555 while salt is 9. The rate comes from index 9, so the key is 24 minus
        // that entry long.
        properties.setProperty(decode(salt | 546, (int) encodedStrings[25], (int) encodedStrings[9]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayStartSound() {

        return properties.getProperty(decode(salt | 546, (int) encodedStrings[25], (int) encodedStrings[9])) != null;
    }

    public void playStopSound() {
        // The stop sound's rate is the entry at index 78, also used by the sensor keys for
        // longitude and total data sent.
        properties.setProperty(decode(167, (int) encodedStrings[25], (int) encodedStrings[78]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayStopSound() {

        return properties.getProperty(decode(167, (int) encodedStrings[25], (int) encodedStrings[78])) != null;
    }

    public void playLockedSound() {
        // Passing salt itself as rate fixes this key's length at 24 minus 9, which is 15 bytes,
        // while salt stays 9.
        properties.setProperty(decode(769, (int) encodedStrings[25], salt),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayLockedSound() {

        return properties.getProperty(decode(769, (int) encodedStrings[25], salt)) != null;
    }

    public void playRadarSound() {
        // Shares the index 9 rate with playStartSound, so those two keys have equal length.
        properties.setProperty(decode(263, (int) encodedStrings[25], (int) encodedStrings[9]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayRadarSound() {

        return properties.getProperty(decode(263, (int) encodedStrings[25], (int) encodedStrings[9])) != null;
    }

    public void playRadarContSound() {
        properties.setProperty(decode(945, (int) encodedStrings[25], (int) encodedStrings[40]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayRadarContSound() {

        return properties.getProperty(decode(945, (int) encodedStrings[25], (int) encodedStrings[40])) != null;
    }

    public void playSoundParkingSpot() {
        // The start offset is itself a table entry, widened from byte to int with its sign kept;
        // decode still begins its window at that value plus 4.
        properties
                .setProperty(decode((int) encodedStrings[177], (int) encodedStrings[25], (int) encodedStrings[25]),
                        decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlaySoundParkingSpot() {

        // Skip and rate both come from index 25 here, matching the setter's call exactly.
        return properties
                .getProperty(decode((int) encodedStrings[177], (int) encodedStrings[25], (int) encodedStrings[25])) != null;
    }

    public void playSoundParkingSpot2() {
        // salt | 1456 gives 1465 while salt is 9, placing this key's table window near the end of
        // the table.
        properties.setProperty(decode(salt | 1456, (int) encodedStrings[25], (int) encodedStrings[21]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlaySoundParkingSpot2() {

        return properties.getProperty(decode(salt | 1456, (int) encodedStrings[25], (int) encodedStrings[21])) != null;
    }

    public void playStartDeepSleep() {
        // salt | 690 gives 699 while salt is 9.
        properties.setProperty(decode(salt | 690, (int) encodedStrings[25], (int) encodedStrings[40]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayStartDeepSleep() {

        return properties.getProperty(decode(salt | 690, (int) encodedStrings[25], (int) encodedStrings[40])) != null;
    }

    public void playStopDeepSleep() {
        // salt | 354 gives 363 while salt is 9.
        properties.setProperty(decode(salt | 354, (int) encodedStrings[25], (int) encodedStrings[24]),
                decode(1152, (int) encodedStrings[4], (int) encodedStrings[315]));
    }

    public boolean isPlayStopDeepSleep() {

        return properties.getProperty(decode(salt | 354, (int) encodedStrings[25], (int) encodedStrings[24])) != null;
    }


    // Scr ON
    public void setScrOnChecked(boolean checked) {
        // Stores the boolean as the text String.valueOf gives, "true" or "false". The getter hands
        // that text back unparsed and returns null if the flag was never set.
        properties.setProperty(decode(310, (int) encodedStrings[20], (int) encodedStrings[70]), String.valueOf(checked));
    }

    public String getScrOnChecked() {
        return properties.getProperty(decode(310, (int) encodedStrings[20], (int) encodedStrings[70]));
    }

    // STATE Color
    public void setStateColor(int alpha, int color) {
        // Joins alpha, a decoded separator and color into one string. Because the separator is a
        // String, Java concatenates from left to right instead of adding the two ints: alpha 255
        // and color 16 give "255", then the separator, then "16". Getting the numbers back means
        // splitting at that same separator.
        properties.setProperty(decode(1388, (int) encodedStrings[20], (int) encodedStrings[142]),
                alpha + decode((int) encodedStrings[72], (int) encodedStrings[1] - 1, (int) encodedStrings[36]) + color);
    }

    public String getStateColor() {
        // Returns the combined text unparsed, or null when no color has been stored.
        return properties.getProperty(decode(1388, (int) encodedStrings[20], (int) encodedStrings[142]));
    }

    // Data
    public void setState(int state) {
        // Kept as decimal text so it survives saveToString and loadFromString unchanged.
        properties.setProperty(decode(163, (int) encodedStrings[20], (int) encodedStrings[123]), String.valueOf(state));
    }

    public int getState() {
        // Falls back on the shared decoded default when the key is absent. Integer.parseInt throws
        // NumberFormatException if the stored text, for example one taken from loadFromString, is
        // not a decimal int.
        return Integer.parseInt(properties.getProperty(decode(163, (int) encodedStrings[20], (int) encodedStrings[123]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setParkingTime(long time) {
        // The skip here negates the entry at index 489. Several parking-related keys use the same
        // negated skip and so start with the same byte.
        properties.setProperty(decode(salt | 434, (int) -encodedStrings[489], (int) encodedStrings[23]),
                String.valueOf(time));
    }

    public long getParkingTime() {
        // The default's start, salt | 1142, is 1151, and its skip, (salt | 1142) & 455, works out
        // to 1151 & 455, which is 71, while salt is 9. getStallCnt uses this same default.
        return Long.parseLong(properties.getProperty(decode(salt | 434, (int) -encodedStrings[489], (int) encodedStrings[23]),
                decode(salt | 1142, (salt | 1142) & 455, (int) encodedStrings[26])));
    }

    public void setDriving(long time) {
        // Stored as decimal text; any long written here parses back in getDriving.
        properties.setProperty(decode(1254, (int) encodedStrings[96], (int) encodedStrings[59]), String.valueOf(time));
    }

    public long getDriving() {
        // Long.parseLong throws NumberFormatException if a loaded value is not a plain decimal
        // long.
        return Long.parseLong(properties.getProperty(decode(1254, (int) encodedStrings[96], (int) encodedStrings[59]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setWalking(long time) {
        // The skip is the entry at index 380, shared by the walking count and work mode keys.
        properties.setProperty(decode(148, (int) encodedStrings[380], (int) encodedStrings[59]), String.valueOf(time));
    }

    public long getWalking() {
        return Long.parseLong(properties.getProperty(decode(148, (int) encodedStrings[380], (int) encodedStrings[59]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setDrivingCnt(String drivingCnt) {
        // Stored as given, with no String.valueOf wrapper, so a null count raises
        // NullPointerException from the Properties table instead of being saved as text.
        properties.setProperty(decode(salt | 114, (int) encodedStrings[96], (int) encodedStrings[142]), drivingCnt);
    }

    public String getDrivingCnt() {
        // Returns the text unparsed, with the shared default when absent, so callers parse it
        // themselves if they need a number.
        return properties.getProperty(decode(salt | 114, (int) encodedStrings[96], (int) encodedStrings[142]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setWalkingCnt(long time) {
        // Unlike the driving count, this count is a long, stored as decimal text and parsed back
        // by getWalkingCnt.
        properties.setProperty(decode(522, (int) encodedStrings[380], (int) encodedStrings[142]), String.valueOf(time));
    }

    public long getWalkingCnt() {
        return Long.parseLong(properties.getProperty(decode(522, (int) encodedStrings[380], (int) encodedStrings[142]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setStallCnt(String stallCnt) {
        // salt | 1446 gives 1455 while salt is 9. The value is stored verbatim, so null throws
        // here.
        properties.setProperty(decode(salt | 1446, (int) encodedStrings[20], (int) encodedStrings[123]), stallCnt);
    }

    public String getStallCnt() {
        // Falls back on the same default as getParkingTime, not the one shared by most other
        // getters.
        return properties.getProperty(decode(salt | 1446, (int) encodedStrings[20], (int) encodedStrings[123]),
                decode(salt | 1142, (salt | 1142) & 455, (int) encodedStrings[26]));
    }

    public void setAccSampleRate(long time) {
        // The skip comes from index 159, the entry shared by most approach, accuracy and algorithm
        // keys.
        properties.setProperty(decode(976, (int) encodedStrings[159], (int) encodedStrings[78]), String.valueOf(time));
    }

    public long getAccSampleRate() {
        return Long.parseLong(properties.getProperty(decode(976, (int) encodedStrings[159], (int) encodedStrings[78]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setBatteryLevel(String batteryLevel) {
        // Stored verbatim, so null is rejected. The getter has no default and returns null until
        // the level is set.
        properties.setProperty(decode(469, (int) encodedStrings[128], (int) encodedStrings[70]), batteryLevel);
    }

    public String getBatteryLevel() {
        return properties.getProperty(decode(469, (int) encodedStrings[128], (int) encodedStrings[70]));
    }

    public void setAccuracyView(String accuracyView) {
        // salt | 1282 gives 1291 while salt is 9.
        properties.setProperty(decode(salt | 1282, (int) encodedStrings[159], (int) encodedStrings[70]),
                accuracyView);
    }

    public String getAccuracyView() {
        return properties.getProperty(decode(salt | 1282, (int) encodedStrings[159], (int) encodedStrings[70]));
    }

    public void setLastLocationView(String lastLocationView) {
        // Negates the entry at index 87 for skip; the last-location and listener-status keys share
        // it.
        properties.setProperty(decode(1276, (int) -encodedStrings[87], (int) encodedStrings[49]),
                lastLocationView);
    }

    public String getLastLocationView() {
        return properties.getProperty(decode(1276, (int) -encodedStrings[87], (int) encodedStrings[49]));
    }

    public void setCellIdView(String cellIdView) {
        // The skip at index 417 is also used by the cell info, car distance, charger interval and
        // CPU status keys.
        properties.setProperty(decode(1302, (int) encodedStrings[417], (int) encodedStrings[42]), cellIdView);
    }

    public String getCellIdView() {
        return properties.getProperty(decode(1302, (int) encodedStrings[417], (int) encodedStrings[42]));
    }

    public void setChargerBt(String chargerBtView) {
        // salt | 834 gives 843 while salt is 9.
        properties.setProperty(decode(salt | 834, (int) encodedStrings[59], (int) encodedStrings[42]), chargerBtView);
    }

    public String getChargerBt() {
        return properties.getProperty(decode(salt | 834, (int) encodedStrings[59], (int) encodedStrings[42]));
    }

    public void setListenerStatus(String listenerStatus) {
        properties.setProperty(decode(1427, (int) -encodedStrings[87], (int) encodedStrings[9]), listenerStatus);
    }

    public String getListenerStatus() {
        return properties.getProperty(decode(1427, (int) -encodedStrings[87], (int) encodedStrings[9]));
    }

    public void setAlgoStatus(String algoStatus) {
        properties.setProperty(decode(618, (int) encodedStrings[159], (int) encodedStrings[142]), algoStatus);
    }

    public String getAlgoStatus() {
        return properties.getProperty(decode(618, (int) encodedStrings[159], (int) encodedStrings[142]));
    }

    public void setAccuracyViewColor(int color) {
        // The int color is kept as decimal text, and the getter returns that text without parsing.
        properties.setProperty(decode(1260, (int) encodedStrings[159], (int) encodedStrings[24]),
                String.valueOf(color));
    }

    public String getAccuracyViewColor() {
        return properties.getProperty(decode(1260, (int) encodedStrings[159], (int) encodedStrings[24]));
    }

    public void setFixTime(String fixTime) {
        // The skip is read from index 517, the same entry the traffic server key uses as its start
        // offset.
        properties.setProperty(decode(117, (int) encodedStrings[517], (int) encodedStrings[59]), fixTime);
    }

    public String getFixTime() {
        return properties.getProperty(decode(117, (int) encodedStrings[517], (int) encodedStrings[59]));
    }

    public void setApproching(String approching) {
        // Stored verbatim, so null is rejected with NullPointerException.
        properties.setProperty(decode(154, (int) encodedStrings[159], (int) encodedStrings[142]), approching);

    }

    public String getApproching() {
        return properties.getProperty(decode(154, (int) encodedStrings[159], (int) encodedStrings[142]));

    }

    public void setGPSTime(String gpsTime) {

        // The time, the three GPS sensor keys and the GPS-on update key all pass the entry at
        // index 975 as skip, so their keys share a first byte.
        properties.setProperty(decode(1459, (int) encodedStrings[975], (int) encodedStrings[59]), gpsTime);
    }

    public String getGPSTime() {
        return properties.getProperty(decode(1459, (int) encodedStrings[975], (int) encodedStrings[59]));
    }

    public void setCarDistance(String carDistance) {
        // Stored verbatim; the getter returns null when no distance has been set.
        properties.setProperty(decode(179, (int) encodedStrings[417], (int) encodedStrings[23]),
                carDistance);
    }

    public String getCarDistance() {
        return properties.getProperty(decode(179, (int) encodedStrings[417], (int) encodedStrings[23]));
    }

    public void setOrientation(String azimuth, String pitch, String roll) {
        // Writes three separate keys one after another. A reader on another thread can see the new
        // azimuth next to the old pitch and roll, because nothing groups the writes.
        properties.setProperty(decode(584, (int) encodedStrings[0], (int) encodedStrings[40]), azimuth);
        properties.setProperty(decode(1397, (int) encodedStrings[0], (int) encodedStrings[49]), pitch);
        // Uses salt twice: salt | 1490, which is 1499 while salt is 9, as start, and salt as rate,
        // which gives a 15-byte key.
        properties.setProperty(decode(salt | 1490, (int) encodedStrings[0], salt), roll);
    }

    public String getOrientationAzimuth() {
        return properties.getProperty(decode(584, (int) encodedStrings[0], (int) encodedStrings[40]));
    }

    public String getOrientationPitch() {
        return properties.getProperty(decode(1397, (int) encodedStrings[0], (int) encodedStrings[49]));
    }

    public String getOrientationRoll() {

        // Must keep both salt uses in step with setOrientation, or roll reads null.
        return properties.getProperty(decode(salt | 1490, (int) encodedStrings[0], salt));
    }

    public void setGPSSensor(double lat, double lng, double speed) {
        // Each double goes through String.valueOf, so NaN and the infinities are stored as text
        // that Double.parseDouble in the getters accepts back.
        properties.setProperty(decode(531, (int) encodedStrings[975], (int) encodedStrings[70]),
                String.valueOf(lat));
        properties.setProperty(decode(1056, (int) encodedStrings[975], (int) encodedStrings[78]),
                String.valueOf(lng));
        // Here the start offset is the entry at index 42, the same entry saveToString uses as
        // start for its record terminator.
        properties.setProperty(decode((int) encodedStrings[42], (int) encodedStrings[975], (int) encodedStrings[9]),
                String.valueOf(speed));
    }

    public double getGPSSensorLat() {
        // Double.parseDouble reads the stored text, or the shared default when the setter was
        // never called.
        return Double.parseDouble(properties.getProperty(decode(531, (int) encodedStrings[975],
                (int) encodedStrings[70]), decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public double getGPSSensorLong() {
        return Double.parseDouble(properties.getProperty(decode(1056, (int) encodedStrings[975],
                (int) encodedStrings[78]), decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public double getGPSSensorSpeed() {
        // A value stored through setGPSSensor always parses. A hand-edited or loaded value that is
        // not a number throws NumberFormatException.
        return Double.parseDouble(properties.getProperty(decode((int) encodedStrings[42], (int) encodedStrings[975],
                (int) encodedStrings[9]), decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setRestartCounter(int count) {
        // salt | 1366 gives 1375 while salt is 9; Integer.toString stores the count as decimal
        // text.
        properties.setProperty(decode(salt | 1366, (int) encodedStrings[2], (int) encodedStrings[9]),
                Integer.toString(count));
    }

    public int getRestartCounter() {
        // Its default passes skip 67 where most numeric getters pass 68. This raises every byte of
        // the default by one compared with theirs, because each later byte is built on the first.
        return Integer.parseInt(properties.getProperty(decode(salt | 1366, (int) encodedStrings[2],
                (int) encodedStrings[9]), decode((int) encodedStrings[72], 67, (int) encodedStrings[36])));
    }

    public void setCellInfo(String cell) {
        // The start is the entry at index 1 minus 1, the same expression the color and restart
        // separators use as their skip.
        properties.setProperty(decode((int) encodedStrings[1] - 1, (int) encodedStrings[417],
                (int) encodedStrings[43]), cell);
    }

    public String getCellInfo() {
        // The only getter with a default decoded from start 241, which is used nowhere else.
        return properties
                .getProperty(decode((int) encodedStrings[1] - 1, (int) encodedStrings[417], (int) encodedStrings[43]),
                        decode(241, (int) encodedStrings[417], (int) encodedStrings[123]));
    }

    public void setRestartCounterSeconds(long hours, long minutes) {
        // Same layout as setStateColor: hours, the separator decoded with identical arguments,
        // then minutes. The result is text because the separator is a String.
        properties.setProperty(decode(202, (int) encodedStrings[2], (int) encodedStrings[21]), hours
                + decode((int) encodedStrings[72], (int) encodedStrings[1] - 1, (int) encodedStrings[36])
                + minutes);
    }

    public String getRestartCounterSeconds() {
        // Returns the combined text, or null if never set; the parts are not split here.
        return properties.getProperty(decode(202, (int) encodedStrings[2], (int) encodedStrings[21]));
    }

    public void setTimeText(String timeText) {
        // salt | 294 gives 303 while salt is 9. The getter for this key appears further down and
        // passes the same arguments.
        properties.setProperty(decode(salt | 294, (int) encodedStrings[8], (int) encodedStrings[43]), timeText);
    }

    public void setBatteryStatText(String text) {
        // salt | 1200 gives 1209 while salt is 9.
        properties.setProperty(decode(salt | 1200, (int) encodedStrings[128], (int) encodedStrings[23]), text);
    }

    public String getBatteryStatText() {
        return properties.getProperty(decode(salt | 1200, (int) encodedStrings[128], (int) encodedStrings[23]));
    }

    public String getTimeText() {
        return properties.getProperty(decode(salt | 294, (int) encodedStrings[8], (int) encodedStrings[43]));
    }

    public void setVersionText(String version) {

        // The skip comes from index 632, which no other key uses.
        properties.setProperty(decode(926, (int) encodedStrings[632], (int) encodedStrings[59]), version);
    }

    public String getVersionText() {
        return properties.getProperty(decode(926, (int) encodedStrings[632], (int) encodedStrings[59]));
    }

    public void setDebugText(String debug) {
        // Shares the driving keys' skip at index 96, so the key starts with the same byte as
        // theirs.
        properties.setProperty(decode(1143, (int) encodedStrings[96], (int) encodedStrings[37]), debug);
    }

    public String getDebugText() {
        return properties.getProperty(decode(1143, (int) encodedStrings[96], (int) encodedStrings[37]));
    }

    public double getParkingSpotLat() {
        // Double.valueOf returns a boxed Double that is unboxed for the double return; a malformed
        // stored value throws NumberFormatException.
        return Double.valueOf(properties.getProperty(decode(1319, (int) -encodedStrings[489], (int) encodedStrings[9])
                , decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setParkingSpotLat(double parkingSpotLat) {
        properties.setProperty(decode(1319, (int) -encodedStrings[489], (int) encodedStrings[9]),
                String.valueOf(parkingSpotLat));
    }

    public double getParkingSpotLong() {
        // Passing salt as rate gives this key 15 bytes, the same as the accuracy key below.
        return Double.valueOf(properties.getProperty(decode(912, (int) -encodedStrings[489], salt)
                , decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setParkingSpotLong(double parkingSpotLong) {

        properties
                .setProperty(decode(912, (int) -encodedStrings[489], salt),
                        String.valueOf(parkingSpotLong));
    }

    public void setParkingAccuracy(int parkingAccuracy) {
        // salt | 820 gives 829 while salt is 9.
        properties.setProperty(decode(salt | 820, (int) -encodedStrings[489], salt),
                String.valueOf(parkingAccuracy));
    }

    public double getParkingAccuracy() {
        // Parses an int with Integer.valueOf and widens it to the double return, so a stored "12"
        // comes back as 12.0. Text with a fractional part fails to parse.
        return Integer.valueOf(properties.getProperty(decode(salt | 820, (int) -encodedStrings[489], salt),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setAlgorithmState(int algorithmState) {
        properties.setProperty(decode(1412, (int) encodedStrings[159], (int) encodedStrings[37]),
                String.valueOf(algorithmState));
    }

    public double getAlgorithmState() {
        // Like getParkingAccuracy, parses an int and widens it to double.
        return Integer.valueOf(properties.getProperty(decode(1412, (int) encodedStrings[159],
                (int) encodedStrings[37]), decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public void setDistanceFromParkingSpot(long distanceFromParkingSpot) {
        properties.setProperty(decode(1420, (int) -encodedStrings[489], (int) encodedStrings[43]),
                String.valueOf(distanceFromParkingSpot));
    }

    public long getDistanceFromParkingSpot() {
        // Long.valueOf boxes and the return unboxes; a non-integer value throws
        // NumberFormatException.
        return Long.valueOf(properties.getProperty(decode(1420, (int) -encodedStrings[489],
                (int) encodedStrings[43]), decode((int) encodedStrings[72], 68, (int) encodedStrings[36])));
    }

    public String getPredictedDestinationLat() {
        // The default is a literal empty string, so callers get "" rather than null or the shared
        // default when no prediction has been stored.
        return properties.getProperty(decode(341, (int) -encodedStrings[489], (int) encodedStrings[74]), "");
    }

    public void setPredictedDestinationLat(String predictedDestinationLat) {
        // Stored verbatim; a null latitude throws instead of being replaced by the getter's ""
        // default.
        properties.setProperty(decode(341, (int) -encodedStrings[489], (int) encodedStrings[74]),
                predictedDestinationLat);
    }

    public String getPredictedDestinationLong() {
        // salt | 1104 gives 1113 while salt is 9.
        return properties.getProperty(decode(salt | 1104, (int) -encodedStrings[489], (int) encodedStrings[4]), "");
    }

    public void setPredictedDestinationLong(String predictedDestinationLong) {
        properties.setProperty(decode(salt | 1104, (int) -encodedStrings[489], (int) encodedStrings[4]),
                predictedDestinationLong);
    }

    public void setReportInterval(String reportInterval) {
        // String.valueOf on a String argument resolves to valueOf(Object), so a null interval is
        // stored as the text "null" instead of throwing. The same holds for every setter below
        // that wraps its String this way.
        properties.setProperty(decode(542, (int) encodedStrings[2], (int) encodedStrings[9]),
                String.valueOf(reportInterval));
    }

    public String getReportInterval() {

        // Returns the shared default text when absent; the value is not parsed here.
        return properties
                .getProperty(decode(542, (int) encodedStrings[2], (int) encodedStrings[9]), decode(
                        (int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setChargerReportInterval(String chargerReportInterval) {
        properties.setProperty(decode(1169, (int) encodedStrings[417], (int) encodedStrings[21]),
                String.valueOf(chargerReportInterval));
    }

    public String getChargerReportInterval() {

        return properties.getProperty(decode(1169, (int) encodedStrings[417],
                (int) encodedStrings[21]), decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setReportPeriod(String reportPeriod) {
        // Shares the skip at index 2 with the other report keys and the restart counter keys, so
        // their keys begin with the same byte.
        properties.setProperty(decode(758, (int) encodedStrings[2], (int) encodedStrings[70]),
                String.valueOf(reportPeriod));
    }

    public String getReportPeriod() {
        return properties
                .getProperty(decode(758, (int) encodedStrings[2], (int) encodedStrings[70]),
                        decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setReportSampleTime(String reportSampleTime) {
        // The start offset is the entry at index 72, the same entry used as start for the shared
        // default string.
        properties.setProperty(decode((int) encodedStrings[72], (int) encodedStrings[2], (int) encodedStrings[49]),
                String.valueOf(reportSampleTime));
    }

    public String getReportSampleTime() {

        return properties.getProperty(
                decode((int) encodedStrings[72], (int) encodedStrings[2], (int) encodedStrings[49]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setReportMinInterval(String reportMinInterval) {
        properties.setProperty(decode(453, (int) encodedStrings[2], (int) encodedStrings[24]),
                String.valueOf(reportMinInterval));
    }

    public String getReportMinInterval() {
        return properties
                .getProperty(decode(453, (int) encodedStrings[2], (int) encodedStrings[24]), decode(
                        (int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setApproachInterval(String approachInterval) {
        // The approach interval, distance, enable distance and hours keys all use index 159 as
        // skip and differ in start and rate.
        properties.setProperty(decode(866, (int) encodedStrings[159], (int) encodedStrings[49]),
                String.valueOf(approachInterval));
    }

    public String getApproachInterval() {
        return properties.getProperty(
                decode(866, (int) encodedStrings[159], (int) encodedStrings[49]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setApproachDistance(String approachDistance) {
        properties.setProperty(decode(897, (int) encodedStrings[159], (int) encodedStrings[49]),
                String.valueOf(approachDistance));
    }

    public String getApproachDistance() {
        return properties
                .getProperty(decode(897, (int) encodedStrings[159], (int) encodedStrings[49]), decode(
                        (int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setApproachEnableDistance(String approachEnableDistance) {
        // The rate comes from index 16, shared only with the time-since-install key.
        properties
                .setProperty(decode(1025, (int) encodedStrings[159], (int) encodedStrings[16]),
                        String.valueOf(approachEnableDistance));
    }

    public String getApproachEnableDistance() {
        return properties
                .getProperty(decode(1025, (int) encodedStrings[159], (int) encodedStrings[16]), decode(
                        (int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setApproachStartHour(String approachStartHour) {
        properties.setProperty(decode(1219, (int) encodedStrings[159], (int) encodedStrings[24]),
                String.valueOf(approachStartHour));
    }

    public String getApproachStartHour() {
        return properties.getProperty(
                decode(1219, (int) encodedStrings[159], (int) encodedStrings[24]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setApproachEndHour(String approachEndHour) {
        // salt as rate makes this key 15 bytes long while salt is 9.
        properties.setProperty(decode(962, (int) encodedStrings[159], salt),
                String.valueOf(approachEndHour));
    }

    public String getApproachEndHour() {
        return properties.getProperty(decode(962, (int) encodedStrings[159], salt),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setMaybeParkWakeInterval(String maybeParkWakeInterval) {

        // The skip at index 64 is shared with the moving wake interval key.
        properties.setProperty(decode(492, (int) encodedStrings[64], (int) encodedStrings[21]),
                String.valueOf(maybeParkWakeInterval));
    }

    public String getMaybeParkWakeInterval() {
        return properties.getProperty(
                decode(492, (int) encodedStrings[64], (int) encodedStrings[21]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setDrivingWakeInterval(String drivingWakeInterval) {
        properties.setProperty(decode(848, (int) encodedStrings[96], (int) encodedStrings[114]),
                String.valueOf(drivingWakeInterval));
    }

    public String getDrivingWakeInterval() {
        return properties.getProperty(
                decode(848, (int) encodedStrings[96], (int) encodedStrings[114]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setParkWakeInterval(String parkWakeInterval) {

        properties.setProperty(decode(1068, (int) -encodedStrings[489], (int) encodedStrings[49]),
                String.valueOf(parkWakeInterval));
    }

    public String getParkWakeInterval() {
        return properties.getProperty(
                decode(1068, (int) -encodedStrings[489], (int) encodedStrings[49]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setStillWakeInterval(String stillWakeInterval) {
        properties.setProperty(decode(132, (int) encodedStrings[20], (int) encodedStrings[24]),
                String.valueOf(stillWakeInterval));
    }

    public String getStillWakeInterval() {
        return properties.getProperty(
                decode(132, (int) encodedStrings[20], (int) encodedStrings[24]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setMovingWakeInterval(String movingWakeInterval) {

        // salt | 592 gives 601 while salt is 9.
        properties.setProperty(decode(salt | 592, (int) encodedStrings[64], (int) encodedStrings[40]),
                String.valueOf(movingWakeInterval));
    }

    public String getMovingWakeInterval() {
        return properties.getProperty(
                decode(salt | 592, (int) encodedStrings[64], (int) encodedStrings[40]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setEnableApproachReport(String enableApproachReport) {
        // The skip at index 135 is used by no other key.
        properties.setProperty(decode(1235, (int) encodedStrings[135], (int) encodedStrings[25]),
                String.valueOf(enableApproachReport));
    }

    public String getEnableApproachReport() {
        return properties.getProperty(
                decode(1235, (int) encodedStrings[135], (int) encodedStrings[25]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setNetworkLocationInterval(String networkLocationInterval) {
        // salt | 370 gives 379 while salt is 9. The network distance key shares this skip and rate
        // but starts elsewhere.
        properties
                .setProperty(decode(salt | 370, (int) encodedStrings[77], (int) encodedStrings[74]),
                        String.valueOf(networkLocationInterval));
    }

    public String getNetworkLocationInterval() {
        return properties.getProperty(
                decode(salt | 370, (int) encodedStrings[77], (int) encodedStrings[74]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setNetworkLocationDistance(String networkLocationDistance) {
        properties
                .setProperty(decode(421, (int) encodedStrings[77], (int) encodedStrings[74]),
                        String.valueOf(networkLocationDistance));
    }

    public String getNetworkLocationDistance() {
        return properties.getProperty(
                decode(421, (int) encodedStrings[77], (int) encodedStrings[74]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setIsAccUpdate(String isAccUpdate) {
        // The skip at index 978 is shared only with the Bluetooth update key.
        properties.setProperty(decode(512, (int) encodedStrings[978], (int) encodedStrings[23]),
                String.valueOf(isAccUpdate));
    }

    public String getIsAccUpdate() {
        return properties.getProperty(decode(512, (int) encodedStrings[978], (int) encodedStrings[23]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setIsbToothUpdate(String isbToothUpdate) {
        properties.setProperty(decode(932, (int) encodedStrings[978], (int) encodedStrings[9]),
                String.valueOf(isbToothUpdate));
    }

    public String getIsbToothUpdate() {
        return properties.getProperty(decode(932, (int) encodedStrings[978], (int) encodedStrings[9]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setGpsOnUpdate(String gpsOnUpdate) {

        properties.setProperty(decode(1046, (int) encodedStrings[975], (int) encodedStrings[23]),
                String.valueOf(gpsOnUpdate));
    }

    public String getGpsOnUpdate() {
        return properties.getProperty(decode(1046, (int) encodedStrings[975], (int) encodedStrings[23]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setTimeSinceInstallUpdate(String timeSinceInstallUpdate) {
        properties.setProperty(decode(988, (int) encodedStrings[8], (int) encodedStrings[16]),
                String.valueOf(timeSinceInstallUpdate));
    }

    public String getTimeSinceInstallUpdate() {

        return properties.getProperty(
                decode(988, (int) encodedStrings[8], (int) encodedStrings[16]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setNetOnUpdate(String netOnUpdate) {

        properties.setProperty(decode(1332, (int) encodedStrings[77], (int) encodedStrings[23]),
                String.valueOf(netOnUpdate));
    }

    public String getNetOnUpdate() {
        return properties.getProperty(decode(1332, (int) encodedStrings[77], (int) encodedStrings[23]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setParksUpdate(String update) {

        // The start is the negated entry at index 1489, the same start saveToString uses for its
        // key/value separator. The keys differ in skip and length.
        properties
                .setProperty(decode(-encodedStrings[1489], (int) -encodedStrings[489],
                        (int) encodedStrings[23]), String.valueOf(update));
    }

    public String getParksUpdate() {
        return properties.getProperty(
                decode(-encodedStrings[1489], (int) -encodedStrings[489], (int) encodedStrings[23]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setWorkMode(String workmode) {
        properties.setProperty(decode(1136, (int) encodedStrings[380], (int) encodedStrings[43]),
                String.valueOf(workmode));
    }

    public String getWorkMode() {
        return properties.getProperty(
                decode(1136, (int) encodedStrings[380], (int) encodedStrings[43]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setTrafficInterval(String trafficInterval) {
        // salt | 1476 gives 1485 while salt is 9, and salt as rate gives a 15-byte key.
        properties.setProperty(decode(salt | 1476, (int) encodedStrings[8], salt),
                String.valueOf(trafficInterval));
    }

    public String getTrafficInterval() {
        return properties.getProperty(decode(salt | 1476, (int) encodedStrings[8], salt),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setPowerConsamptionsAverage(String powerConsamptionsAverage) {
        // The three power consumption keys share the negated index 489 skip; min and max also
        // share a rate and differ only in start.
        properties.setProperty(decode(661, (int) -encodedStrings[489], (int) encodedStrings[4]),
                String.valueOf(powerConsamptionsAverage));
    }

    public String getPowerConsamptionsAverage() {
        return properties.getProperty(decode(661, (int) -encodedStrings[489], (int) encodedStrings[4]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setPowerConsamptionsMin(String powerConsamptionsMin) {
        properties.setProperty(decode(284, (int) -encodedStrings[489], (int) encodedStrings[25]),
                String.valueOf(powerConsamptionsMin));
    }

    public String getPowerConsamptionsMin() {
        return properties.getProperty(decode(284, (int) -encodedStrings[489], (int) encodedStrings[25]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setPowerConsamptionsMax(String powerConsamptionsMax) {
        properties.setProperty(decode(1356, (int) -encodedStrings[489], (int) encodedStrings[25]),
                String.valueOf(powerConsamptionsMax));
    }

    public String getPowerConsamptionsMax() {
        return properties.getProperty(decode(1356, (int) -encodedStrings[489], (int) encodedStrings[25]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setTotalCpuTime(String totalCpuTime) {
        // salt | 1074 gives 1083 while salt is 9.
        properties.setProperty(decode(salt | 1074, (int) encodedStrings[8], (int) encodedStrings[70]),
                String.valueOf(totalCpuTime));
    }

    public String getTotalCpuTime() {
        return properties.getProperty(decode(salt | 1074, (int) encodedStrings[8], (int) encodedStrings[70]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setTotalDataSent(String totalDataSent) {
        properties.setProperty(decode(480, (int) encodedStrings[8], (int) encodedStrings[78]),
                String.valueOf(totalDataSent));
    }

    public String getTotalDataSent() {

        return properties.getProperty(decode(480, (int) encodedStrings[8], (int) encodedStrings[78]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setTotalServerWake(String totalServerWake) {
        // Uses salt as rate, so the key is 15 bytes long while salt is 9.
        properties.setProperty(decode(1342, (int) encodedStrings[8], salt),
                String.valueOf(totalServerWake));
    }

    public String getTotalServerWake() {
        return properties.getProperty(decode(1342, (int) encodedStrings[8], salt),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setTotalNetLocationUpdates(String totalNetLocationUpdates) {

        properties.setProperty(decode(807, (int) encodedStrings[8], (int) encodedStrings[74]),
                String.valueOf(totalNetLocationUpdates));
    }

    public String getTotalNetLocationUpdates() {
        return properties.getProperty(
                decode(807, (int) encodedStrings[8], (int) encodedStrings[74]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setTotalGpsTime(String totalGpsTime) {
        // Start 1532 sits close to the table's end; the key's last read, at start plus 3 plus its
        // length, must stay inside the table.
        properties.setProperty(decode(1532, (int) encodedStrings[8], (int) encodedStrings[70]),
                String.valueOf(totalGpsTime));
    }

    public String getTotalGpsTime() {
        return properties.getProperty(decode(1532, (int) encodedStrings[8], (int) encodedStrings[70]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setAccelerometerInterval(String accelerometerInterval) {
        properties.setProperty(decode(716, (int) encodedStrings[159], (int) encodedStrings[21]),
                String.valueOf(accelerometerInterval));
    }

    public String getAccelerometerInterval() {
        return properties.getProperty(
                decode(716, (int) encodedStrings[159], (int) encodedStrings[21]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setWakingRate(String wakingRate) {

        // salt | 774 gives 783 while salt is 9.
        properties.setProperty(decode(salt | 774, (int) encodedStrings[380], (int) encodedStrings[142]),
                String.valueOf(wakingRate));
    }

    public String getWakingRate() {
        return properties.getProperty(
                decode(salt | 774, (int) encodedStrings[380], (int) encodedStrings[142]),
                decode((int) encodedStrings[72], 68, (int) encodedStrings[36]));
    }

    public void setDrivePosition(String first) {

        // salt | 1298 gives 1307 while salt is 9. The value is stored verbatim, so null throws.
        properties.setProperty(decode(salt | 1298, (int) encodedStrings[96], (int) encodedStrings[78]),
                first);
    }

    public String getDrivePosition() {
        // Has no default; returns null until a position has been stored.
        return properties.getProperty(decode(salt | 1298, (int) encodedStrings[96], (int) encodedStrings[78]));
    }


    public void setParkingServerAddr(String server) {
        // Server addresses are stored verbatim with no wrapper, so each of these setters rejects
        // null with NullPointerException.
        properties.setProperty(decode(568, (int) -encodedStrings[489], (int) encodedStrings[24]), server);
    }

    public String getParkingServerAddr() {
        return properties.getProperty(decode(568, (int) -encodedStrings[489], (int) encodedStrings[24]));
    }

    public void setTestServerAddr(String server) {
        // salt | 180 gives 189 while salt is 9.
        properties.setProperty(decode(salt | 180, (int) encodedStrings[8], (int) encodedStrings[9]),
                server);
    }

    public String getTestServerAddr() {
        return properties.getProperty(decode(salt | 180, (int) encodedStrings[8], (int) encodedStrings[9]));
    }

    public void setKeepAliveServerAddr(String server) {
        properties.setProperty(decode(627, (int) encodedStrings[81], (int) encodedStrings[114]),
                server);
    }

    public String getKeepAliveServerAddr() {
        return properties.getProperty(decode(627, (int) encodedStrings[81], (int) encodedStrings[114]));
    }

    public void setParkingLotsServerAddr(String server) {
        properties.setProperty(decode(321, (int) -encodedStrings[489], (int) encodedStrings[21]), server);
    }

    public String getParkingLotsServerAddr() {
        return properties.getProperty(decode(321, (int) -encodedStrings[489], (int) encodedStrings[21]));
    }

    public void setHyperLocalServerAddr(String server) {
        // Negates the entry at index 712 for skip, the same as the heavy running rate and HALF
        // status keys.
        properties.setProperty(decode(222, (int) -encodedStrings[712], (int) encodedStrings[25]), server);
    }

    public String getHyperLocalServerAddr() {
        return properties.getProperty(decode(222, (int) -encodedStrings[712], (int) encodedStrings[25]));
    }

    public void setTrafficServerAddr(String server) {
        // The start comes from index 517, the entry the fix time key uses as skip.
        properties.setProperty(decode((int) encodedStrings[517], (int) encodedStrings[8],
                (int) encodedStrings[24]), server);
    }

    public String getTrafficServerAddr() {
        return properties
                .getProperty(decode((int) encodedStrings[517], (int) encodedStrings[8], (int) encodedStrings[24]));
    }

    public void setDisableOutOfCountry(String disableOutOfCountry) {
        properties.setProperty(decode(245, (int) encodedStrings[96], (int) encodedStrings[114]),
                disableOutOfCountry);
    }

    public String getDisableOutOfCountry() {
        return properties.getProperty(decode(245, (int) encodedStrings[96], (int) encodedStrings[114]));
    }

    public void setHeavyRunningRate(String heavyRunningRate) {
        // Start 1543 is the highest literal start in the class, so this key reads the last stretch
        // of the table.
        properties.setProperty(decode(1543, (int) -encodedStrings[712], (int) encodedStrings[49]),
                heavyRunningRate);
    }

    public String getHeavyRunningRate() {
        return properties.getProperty(decode(1543, (int) -encodedStrings[712], (int) encodedStrings[49]));
    }

    public String getCpuStatusString() {

        // Uses salt as rate, as the CPU setter does; the two must stay identical.
        return properties.getProperty(decode(1155, (int) encodedStrings[417], salt));
    }

    public void setCpuStatusString(String status) {
        properties.setProperty(decode(1155, (int) encodedStrings[417], salt), status);
    }

    public void setApproachStatusString(String status) {
        // salt | 1504 gives 1513 while salt is 9.
        properties.setProperty(decode(salt | 1504, (int) encodedStrings[159], (int) encodedStrings[25]),
                status);
    }

    public String getApproachStatusString() {
        return properties.getProperty(decode(salt | 1504, (int) encodedStrings[159], (int) encodedStrings[25]));
    }

    public void setUndergroundStatusString(String status) {
        // The skip is taken from index 72, the entry most getters use as the start of their
        // default.
        properties.setProperty(decode(736, (int) encodedStrings[72], (int) encodedStrings[74]), status);
    }

    public String getUndergroundStatusString() {
        return properties.getProperty(decode(736, (int) encodedStrings[72], (int) encodedStrings[74]));
    }

    public void setHALFStatusString(String status) {
        properties.setProperty(decode(102, (int) -encodedStrings[712], (int) encodedStrings[49]), status);
    }

    public String getHALFStatusString() {
        return properties.getProperty(decode(102, (int) -encodedStrings[712], (int) encodedStrings[49]));
    }

    public void setBarometerStatusString(String status) {
        properties.setProperty(decode(1189, (int) encodedStrings[128], (int) encodedStrings[21]), status);
    }

    public String getBarometerStatusString() {
        return properties.getProperty(decode(1189, (int) encodedStrings[128], (int) encodedStrings[21]));
    }

    public void setOtherStatusString(String status) {
        properties.setProperty(decode(645, (int) encodedStrings[114], (int) encodedStrings[24]), status);
    }

    public String getOtherStatusString() {
        return properties.getProperty(decode(645, (int) encodedStrings[114], (int) encodedStrings[24]));
    }


    public void reset() {
        // Empties the whole map, so every sound flag reads false and every getter returns null or
        // its default afterwards.
        properties.clear();
    }

    public String saveToString() {
        // Writes each entry as key, separator, value and terminator. An empty map gives an empty
        // string.
        StringBuffer buff = new StringBuffer();
        // The order follows the hash-backed table, not insertion order, so two saves of equal maps
        // may differ in layout.
        Enumeration<?> enumeration = properties.propertyNames();
        while (enumeration.hasMoreElements()) {
            String name = (String) enumeration.nextElement();
            buff.append(name);
            // The separator's start matches the start of the parks update key, but its skip and
            // rate differ, so the two decoded strings are not the same.
            buff.append(decode(-encodedStrings[1489], (int) encodedStrings[1452], (int) encodedStrings[36]));
            buff.append(properties.getProperty(name));
            // Decoded with the same arguments loadFromString uses as its delimiter set, so the two
            // methods stay paired only while both calls keep identical arguments.
            buff.append(decode((int) encodedStrings[42], 106, (int) encodedStrings[36]));
        }
        return buff.toString();
    }

    public void loadFromString(String text) {
        // Clears first, so keys not present in the text are lost rather than kept. A null text
        // makes StringTokenizer throw after the map has already been emptied.
        properties.clear();

        // StringTokenizer treats each character of the decoded delimiter as a separate delimiter
        // and skips empty tokens. A value containing any of those characters is cut in two, and
        // repeated terminators produce no entries.
        StringTokenizer stringTokenizer = new StringTokenizer(text,
                decode((int) encodedStrings[42], 106, (int) encodedStrings[36]));
        while (stringTokenizer.hasMoreTokens()) {
            String keyValue = stringTokenizer.nextToken();
            // Splits at the first '=', so a value may contain '=' but a key may not. The round
            // trip with saveToString holds only if the separator that method decodes is this same
            // character.
            int eqIndex = keyValue.indexOf('=');
            // A token without '=' holds no key and is skipped, so the remaining entries still load.
            if (eqIndex < 0) {
                continue;
            }
            String key = keyValue.substring(0, eqIndex);
            // A token ending in '=' gives an empty value, which still counts as present for the
            // sound flag checks.
            String value = keyValue.substring(eqIndex + 1, keyValue.length());
            // A repeated key keeps the value of its last occurrence, because each setProperty
            // replaces the earlier one.
            properties.setProperty(key, value);
        }
    }

    // Rebuilds an obfuscated string from the running sum of the encoded table entries.
    private static String decode(int start, int skip, int rate) {
        byte[] bytes = encodedStrings;
        // The first output byte is 116 minus skip. Each later byte is built on the previous
        // running value, so skip shifts every byte of the result by the same amount.
        int value = 116 - skip;
        // index starts 4 past start and is advanced before each read, so a result of length L
        // reads entries start + 5 through start + 3 + L. With rate 20, L is 4 and the reads are
        // start + 5, + 6 and + 7. Every such index must lie inside the table.
        int index = start + 4;
        // The result is 24 minus rate bytes long; rate 9 gives 15. rate must be below 24, because
        // a length of zero fails on the first store and a negative length fails when the buffer is
        // allocated.
        int end = 24 - rate;
        byte[] buff = new byte[end];
        int cnt;
        if (bytes == null) {
            value = end + index - 4;
            cnt = 0;
        } else {
            cnt = 0;
        }
        while (true) {
            int next = cnt + 1;
            // The cast keeps only the low eight bits of the running int, which can drift outside
            // the byte range as entries are added.
            buff[cnt] = (byte) value;
            // Checked after storing, so the loop writes exactly end bytes and makes end minus 1
            // table reads.
            if (next == end) {
                // The deprecated String(byte[], int hibyte) constructor maps each byte to the char
                // with that unsigned value and a zero high byte, without any charset. intern
                // returns the canonical instance, so equal arguments yield the same reference.
                return new String(buff, 0).intern();
            }
            index++;
            // Subtracts 4 from the untruncated running int, not from the stored byte, so any
            // overflow of the byte range carries into later bytes.
            value = bytes[index] + value - 4;
            cnt = next;
        }
    }

}
