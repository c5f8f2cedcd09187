/*
 * Runs a per-call parking detector as a numeric state machine, stepped by one run call with the
 * latest sensor, location and flag readings. Fast, accurate GPS fixes, or leaving and
 * forced-driving signals, move it into state 1. Walking signals then move it to state 2, where
 * slow GPS fixes are averaged into a parking spot. Time and distance then move it through states
 * 3, 5 and 4, and a long stay in state 2 drops it to state 0. Two rolling buffers of network-grade
 * and GPS-grade fixes measure how far the device has travelled. Approach counters and timers judge
 * whether the user is returning to the spot. init and set_state must prepare the fields before
 * run, and the getters and gpsOnUntil expose the results.
 */
package fenronor.pd.service;

import fenronor.pd.service.ServiceLoggingSettings.LogType;
import fenronor.pd.service.util.Point;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Instance fields hold one journey's state, but currentMaybeParkState, mDebugDistance,
 * MOVE_THRESHOLD_M and TIMEOUT_S are static, so every instance reads and writes the same values.
 */
public class MainAlgorithm {
    /**
     * approachReason is assigned the literals 0, 1 and 2 inside run, matching these constants; -1
     * means no reason, and 3 is not assigned anywhere in this class.
     */
    public static final int APPROACH_REASON_APPROACHING = 0;
    public static final int APPROACH_REASON_BT = 2;
    public static final int APPROACH_REASON_CHARGER = 3;
    public static final int APPROACH_REASON_SUDDENLY_NEAR = 1;
    /**
     * A valid GPS fix faster than this raises drivingSampleCount when its coordinates differ from
     * the previous run's. It also gates the switch into state 1.
     */
    public static final double DRIVING_SPEED = 6.0d;
    /**
     * Passed to extendGPSTime, which multiplies by 1000, so a driving trigger opens a 45 second
     * GPS window.
     */
    public static final int MIN_GPS_ON_DRIVE_PERIOD = 45;
    /**
     * 900000 ms is 15 minutes; buffered fixes older than this are trimmed from the front of each
     * buffer.
     */
    private static final int LOCATION_WINDOW_MS = 900000;
    /**
     * The switch to state 1 needs drivingSampleCount strictly greater than 5, so at least six
     * counted fast fixes are needed.
     */
    private static final int DRIVE_SAMPLE_THRESHOLD = 5;
    /**
     * In state 4, a valid GPS fix closer than 30 m to the parking spot moves the machine to state
     * 5; state 5 only returns to 4 beyond 50 m, which leaves a 30 to 50 m band where neither
     * switch fires.
     */
    private static final double PARK_RADIUS_M = 30.0d;
    /**
     * Used only by the flat approximation stored in mDebugDistance[1], never in the distance
     * getAbsDistance returns.
     */
    private static final double METERS_PER_DEGREE = 111120.0d;
    /**
     * Window length in seconds opened near the car once nextGpsOn has passed.
     */
    private static final int GPS_EXTEND_SHORT_S = 30;
    private static final int JUMP_DISTANCE_M = 50;
    private static final int MIN_MOVE_DISTANCE_M = 50;
    private static final int WALK_TIMEOUT_S = 180;
    /**
     * State 2 averages at most this many slow fixes; reaching the count lets the spot be finalised
     * and enables the maybe-park buffer refinement.
     */
    private static final int PARK_SAMPLE_THRESHOLD = 5;
    /**
     * A valid fix below this speed counts as standing still, both when seeding the spot on entry
     * to state 2 and when averaging inside it.
     */
    private static final double STILL_SPEED_MPS = 2.0d;
    private static final int HALF_TIMEOUT_S = 120;
    private static final int DRIVE_TIMEOUT_S = 90;
    private static final int MAYBE_PARK_WAIT_S = 20;
    private static final int APPROACH_HOLD_S = 600;
    private static final int MIN_SHORT_TIME_S = 60;
    private static final int GOOD_ACCURACY_M = 200;
    private static final double MAX_PICK_ACCURACY_M = 50.0d;
    private static final int LONG_TIME_S = 900;
    private static final int NEAR_PARK_M = 250;
    /**
     * Each entry is a signed step that decodeString adds to a running byte value. Many entries are
     * also read directly as small integer arguments to decodeString calls, so changing any entry
     * or its position changes decoded text throughout the class.
     */
    private static final byte[] encodedStrings = {6, 11, 38, -2, -3, -62, 60, 14, -9, 13, -13, 5, -7, -25, 23, 15, -37, 31, -2, 13,
            -80, -15, 17, -7, -2, 5, -7, 35, 14, 1, -41, 35, 1, 8, -9, -78, 68, -3, 19, -19, 46, -9, 13, -13, 5, -7, 2,
            0, 18, -3, -17, 2, 22, 33, -2, 1, -39, 34, 0, 18, -3, -17, 2, 22, -45, 35, -12, -2, 19, -11, 6, -1, 5, -83,
            82, -13, 8, 2, 7, -17, -1, 9, 3, -15, 2, -33, 46, -9, 13, -13, 5, -7, -20, 33, -19, 19, -15, 47, 0, 2, -3,
            -14, 2, 5, -72, 65, 2, 17, -11, 13, -21, 19, -11, 6, -1, -78, 68, 5, 10, 1, -19, 13, -11, 2, -69, 13, -13,
            1, -1, -9, 5, -9, -11, 20, 24, -23, 3, -6, 17, -15, 17, -7, -6, -1, -7, 11, -6, 17, 17, -7, -2, 5, -7, -71,
            85, -7, -10, 1, 13, -11, 11, -3, 6, -7, -10, -3, -70, 8, 0, 43, 29, -11, 0, -1, -68, 30, -30, 36, 14, -9,
            13, -13, 5, -7, 24, -12, -3, -11, 0, -1, -27, -9, 6, 0, -6, 8, 31, 41, 3, -45, 35, 15, -59, 0, -12, -8, -9,
            6, 0, -6, 8, 25, 34, 0, 18, -3, -17, 2, 22, -61, 17, -12, 23, 7, -9, -21, 11, -3, -5, 27, -30, 2, 0, 18, -3,
            -17, 2, 22, -48, 0, -9, 29, 1, -30, 73, -3, -62, 69, -26, 29, -11, 0, -1, -17, 33, -19, 1, 10, -7, -34, 49,
            -2, -82, 30, -30, 36, 14, -9, 13, -17, 26, -24, 9, 3, 12, -28, 12, 6, -7, 6, -43, 12, -1, 6, -15, 19, -4,
            14, -9, 13, -13, 5, -7, -25, 23, 15, -37, 31, -2, 13, -26, -28, 12, -2, -11, 13, 47, 0, 2, -3, -14, 2, 5,
            -72, 67, 12, 6, -7, 6, -15, 13, -82, 13, -13, -33, 35, 8, -54, 34, 0, 18, -3, -17, 2, 22, -45, 35, -12, -2,
            19, -11, 6, -1, 5, -83, 33, 3, 0, 5, 10, 1, -19, 13, -11, 2, -37, 52, -5, -47, 45, -12, 24, -23, 3, -37, 48,
            -15, 17, -7, 21, 18, 1, -84, 33, 47, 0, 2, -3, -14, 2, 5, -72, 34, 42, 9, -16, 15, -5, 0, 5, -12, -72, 13,
            -13, 34, 7, 0, -24, 30, -17, 21, -17, 7, 47, 0, 2, -3, -14, 2, 5, -72, 80, -15, 17, -7, -2, 5, -7, -71, 65,
            2, 0, 18, -3, -17, 2, 22, -89, 13, -13, 33, -19, 24, -20, -1, -68, 73, 5, -78, 65, -65, 21, -5, -16, 77, -8,
            15, -15, 13, -82, 82, -17, 3, 5, 12, -2, -83, 70, 9, 3, -82, 84, -12, -3, -69, 80, -15, 18, 1, -84, 19, -19,
            77, -4, 5, 7, -1, -15, 14, -9, 18, -87, 83, -10, 17, -21, -12, 24, -23, 3, 26, -15, -15, 17, -7, 20, -29,
            19, -15, 0, -1, 13, 0, -50, 39, 8, 0, -11, -36, 37, 9, 1, 6, -14, 1, -40, 44, 3, -12, -2, 19, -11, 6, -1,
            -46, 55, -22, 18, -51, 38, 9, 6, -7, -10, 47, 0, 2, -3, -14, 2, 5, -72, 68, 1, 15, -15, -2, 2, 15, -84, 83,
            2, -17, 0, 1, 9, -78, 78, -9, -4, 17, -82, 67, -2, 17, -51, 18, 15, -84, 76, 3, -12, 8, -23, 21, 4, -8, -69,
            84, -5, 23, 19, -4, -84, 39, 41, 3, -83, 33, 34, 17, -11, 13, -21, 19, -11, 6, -1, -78, 13, -13, 10, -45,
            35, 9, 1, 1, -40, 35, -12, -2, 19, -11, 6, -1, 30, 17, -82, 36, 37, 10, 1, -19, 13, -11, 2, -69, 13, -13,
            33, -5, 1, -34, 33, 5, -11, -3, 3, -6, -2, 19, -11, 6, -1, 5, 11, 0, -44, 52, -12, -3, -37, 34, 19, -15, 0,
            -1, 13, -50, 44, 3, -12, -2, 19, -11, 6, -1, 5, -51, 55, -18, 13, -13, -37, 35, 5, -3, -2, 8, -6, -1, 41, 3,
            -83, 47, 31, -78, 13, -13, 4, -21, 77, -4, 5, 7, -1, -15, 14, -83, 80, -15, 18, 0, -14, -1, -68, 83, -10, 5,
            -11, 2, -69, 45, -12, 24, -23, 3, 26, -15, -15, 17, -7, -6, -1, -36, 83, 1, -19, 19, -15, -69, 69, 9, 6,
            -15, 13, -13, -1, 21, 4, -8, 13, -82, 83, -10, 5, -11, 2, -69, 76, -11, 18, 1, -84, 65, 15, 0, 2, -3, -14,
            2, 5, -72, 13, -13, 9, 3, -51, 79, -1, -78, 36, 14, -9, 13, -13, 5, -7, -39, 13, -13, 70, -5, 18, 1, -84,
            77, -12, 24, -23, 3, -69, 80, -15, 17, -7, -6, -1, 9, 3, -51, 79, -1, -78, 36, 14, -9, 13, -13, 5, -7, -39,
            13, -13, 76, 3, -1, -7, -71, 33, 34, 0, -3, -8, -68, 83, -10, 17, -21, -2, 18, -14, -69, 41, -8, 43, -5, 8,
            3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 31, -12, 24, -23, 3, 26, -15, -15, 17, -7, -6, -1, 27, -12, 1,
            -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -62, 0, 69, -22, 10, 11, -1, -2, 5, -7, -16, 10, 18, -47, 33,
            15, -15, -2, 17, -15, -1, 24, 0, -84, 69, -25, 21, 4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, -71, 30, -30,
            45, -12, 23, 7, -18, -12, 24, -23, 3, 26, -15, -15, 17, -7, 20, -8, -22, 8, 11, 11, -8, -22, 11, -1, -34, 0,
            -3, 0, 2, 69, -29, 17, 17, -7, -2, 5, -7, -20, 33, -5, 3, -13, -1, -38, -1, 17, 7, -8, 18, -12, 1, -19, 1,
            10, -7, 26, -24, 9, 3, 12, -13, -13, -4, 3, 15, 12, -11, -5, 16, -30, 21, -17, 13, -17, 6, -2, -28, 0, 13,
            -13, 33, 47, 0, 2, -3, -14, 2, 5, -72, 69, 9, -13, 1, 10, -7, -1, -68, 13, -13, 11, -5, 8, -28, 33, -19, 19,
            -15, 10, -47, 33, 14, 1, -11, 5, -13, 19, -11, 6, -1, -44, 33, 17, -47, 37, 10, 1, -19, 13, -11, 2, 42, 9,
            -16, 15, -5, 0, 5, -12, 37, -7, 17, -11, -2, 13, -82, 87, -22, 18, -83, 67, 12, -1, 0, -9, -2, 17, -15, -1,
            -68, 4, -21, 77, -4, 5, 7, -1, -15, 14, -83, 84, -11, 4, -8, 10, 6, -1, -2, 18, -14, -69, 41, -8, 43, -5, 8,
            3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 31, -12, 24, -23, 3, 26, -15, -15, 17, -7, -6, -1, 27, -12, 1,
            -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -62, 0, 69, -22, 10, 11, -1, -2, 5, -7, -16, 10, 18, -47, 33,
            15, -15, -2, 17, -15, -1, 24, 0, -84, 69, -25, 21, 4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, -71, 30, -30,
            45, -12, 23, 7, -18, -12, 24, -23, 3, 26, -15, -15, 17, -7, 20, -8, -22, 8, 11, 11, -8, -22, 11, -1, -34, 0,
            -9, 6, 0, -6, 77, -25, 21, 4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, -71, 30, -30, 45, -12, 23, 7, -18,
            -12, 24, -23, 3, 26, -15, -15, 17, -7, -43, 6, 0, -6, 77, -29, 17, 17, -7, -2, 5, -7, -20, 33, -5, 3, -13,
            -1, -40, 18, 7, -8, 18, -12, 1, -19, 1, 10, -7, 26, -24, 9, 3, 12, -13, -13, -4, 3, 15, 12, -11, -5, 16,
            -30, 21, -17, 13, -17, 6, -2, -28, 5, -78, 36, 14, -9, 13, -13, 5, -7, -39, 51, 1, -19, 19, -15, -2, 18,
            -14, -69, 41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 24, -5, 17, 13, -25, 12, -3, -2, 18,
            -28, -2, 17, 13, -12, 1, -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -70, 8, 69, -38, 41, 3, -50, 53, -21,
            8, 3, -3, -8, 1, 10, -7, -40, 0, -12, -8, -9, 29, 1, -30, 73, -3, -62, 69, -44, 33, 17, -47, 37, 10, 1, -19,
            13, -11, 2, -69, 0, 28, -28, 35, -2, 17, 13, -27, 5, 10, 1, -19, 13, -11, 2, 26, -29, -1, 2, 8, -34, -12, 8,
            5, -46, 33, 11, -5, 8, 3, -9, 11, -12, 5, -45, 36, 1, -3, 19, -14, -12, 24, -23, 3, 26, -15, -15, 17, -7,
            20, -29, 19, -15, 0, -1, 13, 13, -11, -15, 14, 1, 3, -1, -7, 47, 0, 2, -3, -14, 2, 5, -72, 55, 18, -3, 3,
            -73, 35, 44, -1, 0, -9, -2, 17, -15, -1, -68, 13, -13, -26, 29, -11, 0, -1, -17, 33, -19, 1, 10, -7, -34,
            49, -2, 18, -3, 3, -73, 51, 33, -19, 19, -15, -37, 33, -2, 1, -39, 34, 0, 18, -3, -17, 2, 22, -45, 35, -12,
            -2, 19, -11, 6, -1, 5, -69, 69, -10, 17, -21, -15, 17, -7, -6, -1, -36, 44, 3, -12, -2, 19, -11, 6, -1, 17,
            17, -7, -2, 5, -7, -20, 29, -1, 5, 3, -12, -2, 19, -11, 6, -1, -30, 34, -3, 7, -13, -5, 1, 13, 19, -15, 0,
            -1, 13, -50, 51, -10, 17, -21, -7, -35, 35, 1, 8, -9, 12, -12, 38, 35, 15, -88, 52, 21, 4, -8, -69, 29, -29,
            37, -7, 17, -11, -2, 13, -82, 68, 5, 10, -16, 12, -1, 0, -9, -2, 17, -15, -1, 21, 4, -8, -69, 73, 5, -78,
            80, -15, 17, -7, -2, 5, -7, -71, 13, -13, 47, 0, 2, -3, -14, 2, 5, -72, 68, 1, 15, -15, -2, 2, 15, -84, 34,
            10, 9, -16, 15, -5, 0, 5, -12, -9, -5, 21, 18, 1, -49, 37, -7, 17, -11, -2, -9, 15, 10, 11, -1, -2, 5, -7,
            -71, 67, 12, 6, -7, 6, -15, 13, -82, 13, -13, 5, -78, 84, -15, 7, -76, 65, 21, -13, 13, -86, 13, -13, 7, -8,
            -30, 23, -29, 43, -15, 13, -17, 19, -11, 6, -1, -2, 18, -14, -69, 41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42,
            44, -1, 5, 1, -70, 34, -15, 17, -7, -6, -1, 27, -12, 1, -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -70, 8,
            69, -25, 21, 4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, -71, 30, -30, 45, -4, 5, 17, -15, -15, 17, -7, -2,
            5, -7, 24, -11, -11, 4, -8, -28, -13, 14, -14, 15, -49, 34, 7, 0, -35, 27, -22, 10, 11, -1, -2, 5, -7, -16,
            10, 18, -47, 33, 15, -15, -2, 17, -15, -1, 14, 4, 43, -5, 8, -35, 35, -12, -26, 37, -8, 9, -3, -62, 62, 9,
            3, -15, 2, -33, 46, -9, 13, -13, 5, -7, -20, 33, -19, 19, -15, -69, 6, 0, -6, 77, -38, 37, 3, -13, -1, 11,
            -25, 33, -19, 19, -15, -69, 1, 28, -29, 41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 22,
            14, -9, 13, -13, 5, -7, 24, -12, 1, -19, 19, -15, -28, 9, 3, 47, 0, 2, -3, -14, 2, 5, -72, 50, 35, -7, 0,
            -5, 5, -7, -71, 41, 37, 6, -15, 13, 4, -21, 11, -76, 13, -13, 2, 7, -17, -1, -68, 66, 3, 20, -10, -1, -10,
            -68, 17, -1, 0, 0, -16, 77, -8, 15, -15, 13, 1, 30, 11, 0, -7, -1, -68, 66, 3, -2, -2, 20, -2, -14, 21, 18,
            1, -84, 33, 47, 0, 2, -3, -14, 2, 5, -72, 33, 47, 0, 2, -3, -14, 2, 5, -72, 68, 1, 15, -15, -2, 17, -15, -1,
            -68, 13, -13, 12, -3, -2, 47, 0, 2, -3, -14, 2, 5, -72, 36, 33, 15, -15, -2, 17, -15, -1, -68, 1, 0, 0, 0,
            0, 0, 0, 0, 0, 30, -11, 19, 9, 3, -51, 79, -1, -78, 36, 14, -9, 13, -13, 5, -7, -39, 13, -13, 70, -5, 18, 1,
            -84, 66, 10, 9, -16, 15, -5, 0, 5, -12, 9, 3, -51, 79, -1, -78, 55, 10, 11, -1, -2, 5, -7, 1, 14, 1, -11, 6,
            -1, -13, 19, -11, 6, -1, -2, 18, -14, -69, 41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 32,
            -9, -4, 17, 13, -28, -2, 17, 13, -12, 1, -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -70, 8, 69, -38, 41, 3,
            -50, 53, -21, 8, 3, -3, -8, 1, 10, -7, -40, 0, -12, -8, -9, 29, 1, -30, 73, -3, -62, 69, -44, 33, 17, -47,
            37, 10, 1, -19, 13, -11, 2, -69, 30, -30, 35, -2, 17, 13, -27, 5, 10, 1, -19, 13, -11, 2, 26, -30, 22, -22,
            24, -48, 30, -30, 16, -38, 41, 3, -36, 31, 13, -13, 33, 47, 0, 2, -3, -14, 2, 5, -72, 68, 5, 10, -18, 1, 10,
            -7, -1, -68, 13, -13, 14, -9, 13, -13, 5, -7, -39, 13, -13, 46, 23, 15, 3, -8, 3, -7, -75, 68, 5, 10, 1,
            -19, 13, -11, 2, 41, 3, -45, 35, 15, 13, -13, 7, -9, 0, 33, 5, -84, 80, -15, 17, -7, -2, 5, -7, -71, 85, -7,
            -10, 1, 13, -11, 11, -3, 6, -7, -10, 55, -15, 10, -48, 37, -7, 13, -7, -2, -33, 33, 15, -15, -2, 17, -15,
            -1, 55, -15, 10, -48, 37, -7, 13, -7, -2, -33, 33, 15, -15, -2, 17, -15, -1, -68, 1, -19, 19, -11, 6, -1,
            -13, 17, 7, 14, -9, 13, -13, 5, -7, 24, -12, 1, -19, 19, -15, -9, -70, 76, 3, -12, -2, 19, -11, 6, -1, -78,
            84, -11, 4, -8, 10, 6, -1, -84, 13, -13, 78, 1, -79, 76, 3, -12, -2, 19, -11, 6, -1, -78, 87, -14, 11, -12,
            1, 5, -78, 17, 4, -21, 83, -14, -2, 12, -1, -10, 15, 0, -55, 32, 0, -32, 76, 0, 0, 0, -77, -12, 40, 0, -14,
            51, 0, -51, 57, 0, -25, 21, 4, -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, 41, 3, -32, 33, -2, 10, 11, -1, 33,
            14, 1, -11, 5, -13, 19, -11, 6, -1, -42, 37, 10, 1, -19, 13, -11, 2, -2, 18, -14, -69, 41, -8, 43, -5, 8, 3,
            -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 22, 14, -9, 13, -13, 5, -7, 24, -12, 1, -19, 19, -15, -11, -26, 29,
            1, -30, 73, -3, -70, 8, 0, 25, 55, -15, 10, -48, 37, -7, 13, -7, -2, -33, 33, 15, -15, -2, 17, -15, -1, -68,
            29, 0, -29, 84, -2, 3, -16, -69, 92, 0, -92, 33, 34, 0, -12, 10, 11, -1, -24, 33, -19, 19, -15, -40, 0, -12,
            -17, 92, 0, -92, 44, 21, 18, 1, -49, 37, -7, 17, -11, -2, -40, 0, 55, -2, 3, -16, -60, -9, 6, 0, -6, 8, 33,
            42, -48, 37, -7, 17, -11, 2, 5, -7, -71, 29, 0, -29, 70, -5, 11, 7, -14, -60, 0, -32, 20, 24, -23, 3, -21,
            17, 17, -7, -37, 35, 11, -1, 1, -40, 35, -12, -2, 19, -11, 6, -1, -26, 21, 4, -8, 21, 18, 1, -84, 33, 47, 0,
            2, -3, -14, 2, 5, -72, 51, 34, -17, 0, 1, 9, -2, 13, -89, 78, -9, -4, 17, -82, 13, -13, 14, -9, 13, -13, 5,
            -7, -39, 13, -13, 36, 46, -9, 13, -17, -69, 48, 31, 4, -10, 11, -11, 6, -1, 1, 5, -84, 78, 7, -9, 0, -37,
            33, -2, 1, -39, 34, 0, 18, -3, -17, 2, 22, -45, 35, -12, -2, 19, -11, 6, -1, 5, -83, 33, 3, 0, -2, 18, -14,
            -69, 41, -8, 43, -5, 8, 3, -9, 11, -12, 5, -42, 44, -1, 5, 1, -70, 31, -12, 24, -23, 3, 26, -15, -15, 17,
            -7, -6, -1, 27, -12, 1, -19, 19, -15, -11, -26, 29, 1, -30, 73, -3, -62, 69, -22, 10, 11, -1, -2, 5, -7,
            -16, 10, 18, -47, 33, 15, -15, -2, 17, -15, -1, -39, 0, 41, -5, 11, 7, -14, -69, 6, 0, -6, 77, -25, 21, 4,
            -8, -28, 37, -30, 17, 17, -7, -2, 5, -7, -71, 30, -30, 18, -8, 35, -12, 23, 7, -18, -12, 24, -23, 3, 26,
            -15, -15, 17, -7, 20, -8, -22, 8, 11, 11, -8, -22, 11, -1, -34, 19, -15, 0, -1, 13, -50, 48, -15, 17, -7,
            -2, 5, -7, -39, 55, -22, 18, -51, 46, 1, 5, -52, 36, 1, 15, -15, -2, 17, -15, -1, 34, 0, 18, -3, -17, 2, 22,
            34, 0, -12, 10, 11, -1, -75, 87, -22, 18, -83, 68, 1, 15, -15, -2, 17, -15, -1, -68, 9, 3, -51, 79, -1, -78,
            45, 20, 24, -23, 3, -69, 80, -15, 17, -7, -6, -1, 34, -17, 0, 1, 9, -2, 13, -89, 78, -9, -4, 17, 3, -12, -2,
            19, -11, 6, -1, -78, 84, -11, 4, -8, 10, 6, -1, -84, 13, -13, 78, 1, -79, 76, 3, -12, -2, 19, -11, 6, -1,
            -78, 87, -14, 11, -12, 1, 5, -78, 17, 4, -21, 83, -14, -2, 12, -1, -10, 15, -22, 11, -1, -2, 5, -7, 19, 15,
            1, -3, -4, -78, 44, 21, 18, 1, -84, 39, 40, 0, -11, -68, 37, 41, 1, 6, -14, 1, -72, 44, 35, -12, -2, 19,
            -11, 6, -1, 33, -19, 19, -11, 6, -1, -13, 17, 7, -89, 55, 18, -3, 3, -73, 83, 1, -19, 19, -15, -69, 69, 9,
            6, -15, 13, -13, -1, -15, 17, -7, 18, -3, 0, -13, 9, 6, -52, 34, 19, -15, 0, -1, 13, -50, 44, 3, -12, -2,
            19, -11, 6, -1, -46, 41, 5, -8, 9, 14, -9, 13, -13, 5, -7, -39, 13, -13, 36, 33, 7, -11, 24, -20, -1, -68,
            46, 23, 15, 3, -8, 3, -7, -75, 68, 5, 10, 1, -19, 13, -11, 2, 29, -11, 0, -1, 34, 0, -12, 10, 11, -1, -24,
            33, -19, 19, -15, 3, 9, 1, 1, -52, 52, -11, 4, -8, -37, 55, -22, 11, -1, -43, 36, 1, 15, -15, -2, 17, -15,
            -1, -36, 51, -10, 5, -11, 2, -37, 45, -12, 24, -23, 3, -37, 48, -15, 17, -7, -29, 17, 17, -7, -2, 5, -7,
            -20, 33, -5, 3, -13, -1, 47, 0, 2, -3, -14, 2, 5, -36, 33, 15, -15, -2, 17, -11, 6, -1, -33, 35, -12, 8,
            -23, 21, 4, -8, -33, 35, 8, -54, 34, 0, 18, -3, -17, 2, 22, -45, 35, -12, -2, 19, -11, 6, -1, 5, -69, 69,
            -10, 17, -21, 35, 8, -54, 34, 0, 18, -3, -17, 2, 22, -45, 35, -12, -2, 19, -11, 6, -1, 5, -83, 82, -13, 8,
            2, 7, -17, -1, 37, -78, 45, -12, 24, -23, 3, 26, -15, -15, 17, -7, -6, -1, 27, -12, 1, -19, 19, -15, 47, 0,
            2, -3, -14, 2, 5, -72, 69, 9, -13, 1, 10, -7, -1, -68, 13, -13, 42, -48, 37, -7, 17, -11, 2, 5, -7, -11, 4,
            -8, 14, -9, 13, -13, 5, -7, -39, 13, -13, 34, 50, -21, -15, 31, 4, -20, -28, 37, -7, 17, -11, -2, -69, 67,
            12, -2, -11, 13, -38, 41, 3, -50, 53, -21, 8, 3, -3, -8, 1, 10, -7, 34, 39, -8, -11, 3, 13, -82, 79, -9,
            -70, 76, 3, -12, -2, 19, -11, 6, -1, 5, -57, -26, 47, 0, 2, -3, -14, 2, 5, -72, 68, 1, 15, -15, -2, 17, -15,
            -1};
    /**
     * ORed into several decodeString offsets; changing it moves where those decodes start in the
     * table.
     */
    private static int SEED = 44;
    /**
     * Radius in metres for the spherical law-of-cosines distance in getAbsDistance and
     * CalcDebugDistance.
     */
    private static double EARTH_RADIUS_M = 6.371E06;
    /**
     * Static: in state 1 with driving distance enabled, a new network-grade fix farther than this
     * from lastPoint opens a 15 s GPS window. setDistanceThresholds changes it for all instances.
     */
    private static int MOVE_THRESHOLD_M = 250;
    /**
     * Static: in state 1 with driving distance enabled, going this many seconds without a valid
     * GPS fix opens a 15 s GPS window on each run; 0 or less turns this check off.
     */
    private static int TIMEOUT_S = 120;
    /**
     * 120000 ms is two minutes of full activation, one of the conditions in the last HALF stop
     * check.
     */
    private static int HALF_ACTIVATION_MS = 120000;
    /**
     * Shared across instances and overwritten by every getAbsDistance and CalcDebugDistance call:
     * [0] holds the spherical distance and [1] the flat degree-based approximation of the last
     * pair measured.
     */
    public static double[] mDebugDistance = new double[2];
    /**
     * Static marker: 0 when run switches to state 1, 1 when it switches to state 2, and -1 after
     * resetCurrentlyInMAYBE_PARKED.
     */
    private static int currentMaybeParkState = -1;
    /**
     * An elapsedRealtime stamp held at the current time while the drive state is 0 and on walking
     * signals; getDrivingCounter reports the seconds elapsed since it.
     */
    public long mDriveCounter;
    /**
     * The mLastDriveState argument of the previous run, used to detect the 0-to-1 edge that
     * restarts mDriveCounter.
     */
    public int mLastDriveState;
    /**
     * -1 marks a run without a usable GPS distance; otherwise it holds the distance to the spot
     * measured this run.
     */
    private double distanceFromCar;
    private int previousState;
    /**
     * Number of slow fixes folded into the state 2 average; 0 means no spot has been seeded yet in
     * this stay.
     */
    private int sampleCount;
    /**
     * Fixes with accuracy worse than 200 m; together with goodLocations this buffer keeps at most
     * 60 entries and always keeps its newest one.
     */
    Vector<Location> poorLocations;
    /**
     * Fixes with accuracy of 200 m or better, filled and trimmed by the same rules as
     * poorLocations.
     */
    Vector<Location> goodLocations;
    /**
     * While averaging it holds the sum of the fix accuracies; when state 3 is entered it is
     * divided by sampleWeight. It is -1 when no GPS sample exists and -2 for underground parking,
     * and negative values turn off the approach logic.
     */
    private int parkingAccuracy;
    /**
     * The distance at which the last approach point was captured; -1 means none, and a change of
     * more than 10 m re-bases it.
     */
    private double approachBaseDistance;
    private int approachingToCarState;
    private double maxDistanceFromCar;
    private int approachingToCarState2;
    /**
     * The distanceFromCar of the previous valid GPS run, used to measure the step toward or away
     * from the car.
     */
    private double previousDistance;
    /**
     * Running sum of clamped per-run distance gains toward the car, floored at -15 and capped at
     * the current distance.
     */
    private double approachingToCarCounter;
    /**
     * elapsedRealtime stamp taken when state 2 is entered, reported in seconds by
     * getParkCandidateTime1.
     */
    private long parkCandidateTime;
    private double cellTravel;
    /**
     * elapsedRealtime deadline of the current GPS-on window; a time in the past means GPS is
     * requested off.
     */
    private long gpsOnUntil;
    /**
     * Incremented by one for each run call made while the GPS window is open, and compared against
     * wall seconds in getGpsOnTimePercent.
     */
    private long totalGpsOnTime;
    private long startTime;
    /**
     * Seconds since parkingTime, recomputed in states 2 to 5 and zeroed in state 1.
     */
    private long timeInParking;
    /**
     * Up-down counter of fast fixes, floored at 0 and cleared on walking commands and in state 1.
     */
    private int drivingSampleCount;
    /**
     * Wall-clock milliseconds; run buffers only fixes whose time is later than this, and
     * clearLocationBuffers moves it to now.
     */
    private long lastLocationTime;
    private Point maybeParkPoint;
    /**
     * The parking spot. A latitude of -1000 marks no spot and skips the network-distance block in
     * run.
     */
    private Point parkingSpot;
    private long lockTime;
    /**
     * Distance in metres to the spot from the latest valid fix; 10000 is the reset value.
     */
    private double distanceToParking;
    private Point approachPoint;
    private Point lastPoint;
    private Point lastGpsPoint;
    private Point lastNetworkPoint;
    private int approachCount;
    private int lastKnownDistance;
    private int lastKnownNetworkDistance;
    /**
     * Wall-clock milliseconds when state 2 was entered, the base for timeInParking and for the
     * time of the parking location sent out.
     */
    private long parkingTime;
    /**
     * elapsedRealtime time before which run does not open the short near-car GPS window.
     */
    private long nextGpsOn;
    /**
     * Set to 1 only by the run that seeds a new spot.
     */
    private int newParkingSpot;
    private boolean walkingDetected;
    /**
     * elapsedRealtime deadline, pushed 600000 ms ahead while an approach is detected; 0 means no
     * timer, which the leaving-based approach check requires.
     */
    private long approachTimer;
    private int approachReason;
    private int approachChange;
    private int state;
    /**
     * Built when state 3 is entered from which of the walking and long-stay triggers fired, plus
     * the sample count.
     */
    private String parkReason = "";
    /**
     * Built when state 2 is entered from which of the three walking triggers fired.
     */
    private String maybeParkReason = "";
    /**
     * Average accuracy of the samples folded in so far, updated with each sample in state 2.
     */
    private int calcMaybeParkAccuracy = 0;
    private boolean undergroundParking = false;
    /**
     * Altitude captured on entry to state 2; 0 means no baseline, which turns off the barometric
     * checks and clears their flags.
     */
    private double parkingAltitude = 0.0d;
    /**
     * Current altitude minus parkingAltitude, in the same units as the altitude argument.
     */
    private double parkingElevation = 0.0d;
    /**
     * Armed once the elevation difference passes ±7 in state 4 or 5; barApproach can only be set
     * after this.
     */
    private boolean barTrigger = false;
    private boolean barApproach = false;
    private boolean wifiApproach = false;
    private boolean wifiNearCarApproach = false;
    private boolean soundPlayed = false;
    private double lastLat = 0.0d;
    private double lastLong = 0.0d;
    private boolean needAcc = false;
    /**
     * Running sums of latitude and longitude that are divided by sampleWeight to give the averaged
     * spot.
     */
    private double sumLat = 0.0d;
    private double sumLong = 0.0d;
    private double sampleWeight = 0.0d;
    private boolean gpsAllowed = true;
    private boolean networkOn = false;
    private boolean approach = false;
    private boolean wifiState = false;
    /**
     * Metres; the approach logic uses this limit and 1.5 times it, and the near-car GPS timing
     * subtracts it.
     */
    private int approachDistanceLimit = 100;
    /**
     * Only reported in the status strings.
     */
    private int runInterval = 15;
    /**
     * Recomputed on every run outside state 1 by the leaving and travel checks; true asks
     * extendGPSTime for a driving window.
     */
    boolean drivingGps = false;
    /**
     * When true, state 1 accumulates drivingDistance from successive valid GPS points.
     */
    boolean drivingDistanceEnabled = false;
    private long drivingDistance = 0L;
    private long lastMovementTime = 0L;
    /**
     * The last good target location taken from the HALF provider after its stop; it is also sent
     * as the destination.
     */
    private Location halfDestination = null;
    /**
     * Wall-clock milliseconds when the first slow sample was taken; the maybe-park buffer scans
     * only entries newer than this.
     */
    private long maybeParkSince = 0L;
    /**
     * Set once walking is seen in state 2; it allows one refinement pass over the maybe-park
     * buffer after 5 samples, and that pass clears it.
     */
    private boolean maybeParkPending = false;
    String status = "";
    String approachStatus = "";
    String approachState = "";
    /**
     * Holds the isWalking argument of the previous run, assigned near the end of run.
     */
    private boolean wasDriving = false;
    /**
     * One-shot request: it is read and cleared by a run that starts outside state 1, and a run
     * that starts in state 1 leaves it untouched.
     */
    private boolean forceDrivingState = false;

    /**
     * Returns the same field as getState.
     */
    public int getGlobalState() {
        return this.state;
    }

    public void setForceDrivingState(boolean val) {
        this.forceDrivingState = val;
    }

    /**
     * Must run before run is called, since run reads the buffers and points created here.
     * parkingSpot is not created here; set_state creates it, so both calls are needed. Calling
     * clearLocationBuffers on the empty buffers only sets lastLocationTime to now, so fixes
     * timestamped earlier are ignored.
     */
    public void init() {
        this.approachingToCarState = 0;
        this.approachingToCarState2 = 0;
        this.approachingToCarCounter = 0.0d;
        this.sampleCount = 0;
        this.parkingAccuracy = 0;
        this.lastLocationTime = 0;
        this.gpsOnUntil = 0;
        this.drivingSampleCount = 0;
        this.maybeParkPoint = new Point(0.0d, 0.0d);
        this.lastGpsPoint = new Point(0.0d, 0.0d);
        this.lastNetworkPoint = new Point(0.0d, 0.0d);
        this.approachPoint = new Point(0.0d, 0.0d);
        this.lastPoint = new Point(0.0d, 0.0d);
        this.approachCount = 0;
        this.mDriveCounter = SystemClock.elapsedRealtime();
        this.mLastDriveState = 0;
        this.distanceFromCar = -1.0d;
        this.approachBaseDistance = -1.0d;
        this.previousDistance = 0.0d;
        this.parkCandidateTime = 0;
        this.lastKnownNetworkDistance = -1;
        this.distanceToParking = 10000.0d;
        this.newParkingSpot = 0;
        this.walkingDetected = false;
        this.approachReason = -1;
        this.approachChange = 0;
        this.networkOn = false;
        this.nextGpsOn = 0;
        this.poorLocations = new Vector<>();
        this.goodLocations = new Vector<>();
        this.drivingDistanceEnabled = false;
        clearLocationBuffers();
    }

    /**
     * Restores a persisted journey. The running sums are seeded with the stored spot at weight 1,
     * so averaging that continues in state 2 treats the stored spot as one sample even when
     * positionsStored is higher. timeSincePark is used as a wall-clock park time: for example, a
     * value 600000 ms before now gives timeInParking 600 s. startTime and totalGpsOnTime restart
     * the GPS percentage.
     */
    public void set_state(int state, int previous_state, float park_lat, float park_long, long lastLocTime, long eigthOfDayTime, int positionsStored, long timeSincePark, int max_difference, boolean walking_test, int lastDistance, int networkDistance, int approachTime, boolean driving_distance, long driving_distance_counter, int parkingAccuracy, long lockTime, double altitude, double elevation, long timeMaybePark, boolean statemaybePark) {
        this.state = state;
        this.previousState = previous_state;
        this.parkingSpot = new Point((double) park_lat, (double) park_long);
        this.maybeParkSince = timeMaybePark;
        this.maybeParkPending = statemaybePark;
        this.sumLat = (double) park_lat;
        this.sumLong = (double) park_long;
        this.sampleWeight = 1.0d;
        this.startTime = SystemClock.elapsedRealtime();
        this.totalGpsOnTime = 0;
        this.sampleCount = positionsStored;
        this.timeInParking = (System.currentTimeMillis() - timeSincePark) / 1000;
        this.parkingTime = timeSincePark;
        this.maxDistanceFromCar = max_difference;
        this.walkingDetected = walking_test;
        this.lastKnownDistance = lastDistance;
        this.lastKnownNetworkDistance = networkDistance;
        this.approachTimer = (long) approachTime;
        this.nextGpsOn = 0;
        this.drivingDistanceEnabled = driving_distance;
        this.drivingDistance = driving_distance_counter;
        this.parkingAccuracy = parkingAccuracy;
        this.lockTime = lockTime;
        this.parkingAltitude = altitude;
        this.parkingElevation = elevation;
    }

    public boolean isNetworkOn() {
        return this.networkOn;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Picks one of two decoded labels by undergroundParking, then appends a decoded separator and
     * lockTime.
     */
    public String getUndergroundParkingStatus() {
        String status;
        if (this.undergroundParking) {
            status = decodeString(encodedStrings[504], 3168, encodedStrings[48]);
        } else {
            status = decodeString(encodedStrings[197], encodedStrings[197] | 0x404, encodedStrings[52]);
        }
        return status + decodeString(encodedStrings[1060], 1733, encodedStrings[9]) + this.lockTime;
    }

    public String getApproachStatus() {
        return this.approachStatus;
    }

    /**
     * True when approach mode or the debug park-anywhere flag is on, the device is not on wifi,
     * and parkingAccuracy is not one of the negative markers -1 or -2.
     */
    boolean isParkedCandidate() {
        return (this.approach || (MobilityService.mDebugMode & MobilityService.DEBUG_PARK_ALL_OVER) > 0) && !this.wifiState && this.parkingAccuracy >= 0;
    }

    /**
     * -1 means no network distance has been measured since the last reset.
     */
    boolean isNetworkNearCar() {
        return this.lastKnownNetworkDistance != -1 && this.lastKnownNetworkDistance < this.approachDistanceLimit;
    }

    /**
     * Drives one step of the machine. It first rebuilds the status strings and updates the driving
     * and approach counters. It then buffers the given location and measures travel from the
     * buffers, which can open GPS or mark leaving. After that it may switch to state 1 and checks
     * the HALF provider. Last it accumulates driving distance, updates the elevation and wifi
     * approach flags, runs the per-state switch, and updates the approach counters. The order
     * matters, because later steps read fields that earlier steps set on the same call.
     */
    public void run(boolean isWalking, boolean entered_home_state, boolean isLeaving, boolean entered_home, int mLastDriveState, int runCommand, int networkValid, int gpsisOn, double latitude, double longitude, double speed, int gpsValid, int notUsed, float gpsAccuracy, boolean halfLeaving, int neverUsed, Location location, boolean walkingPrivate, int forRealDriving, int nonUsed, int sensorCount, boolean altitudeProviderOn, int driveFenceRegistered, boolean steepsTooBig, long drivingVeryRecently, double altitude, double barometerLastKnownBaroLocation, int locationIntegrity, int distanceModel, String driveLocation, int minSpeedFor1Point, int minSpeedFor2Points, String movementlidarText, int walkingFenceRegistred, int gpsProviderSetting) {
        String separator = decodeString(-encodedStrings[104], -encodedStrings[104] | 0xa02, encodedStrings[47]);
        // status and approachStatus are rebuilt from scratch on each run, so between calls the
        // getters return what the previous run built.
        this.status = this.runInterval + separator + this.approachDistanceLimit + separator + this.approach + decodeString(encodedStrings[1060], 1074, encodedStrings[46]);
        String lineEnd = decodeString(encodedStrings[2391] - 1, 2281, encodedStrings[47]);
        this.approachStatus = decodeString(-encodedStrings[327], encodedStrings[2502], encodedStrings[48]) + this.approach + lineEnd;
        this.approachStatus = this.approachStatus + decodeString(-encodedStrings[327], 3218, encodedStrings[175]) + this.approachDistanceLimit + lineEnd;
        this.approachStatus = this.approachStatus + decodeString(-encodedStrings[327], 1417, encodedStrings[229]) + this.runInterval + lineEnd;
        this.approachStatus = this.approachStatus + decodeString(-encodedStrings[327], 1862, encodedStrings[211]) + this.wifiState + lineEnd;
        this.approachStatus = this.approachStatus + decodeString(-encodedStrings[327], 2912, encodedStrings[229]) + this.parkingAccuracy + lineEnd;
        // Built from the arguments whatever gpsValid is; most uses check gpsValid == 1 before
        // trusting it.
        Point drivePoint = new Point(0.0d, 0.0d);
        drivePoint.Lat = latitude;
        drivePoint.Long = longitude;
        // Hysteresis: a fast valid fix at new coordinates adds one, a valid fix below 3 subtracts
        // one, and speeds between 3 and DRIVING_SPEED leave the count alone. Six fast runs in a
        // row reach 6, which passes the threshold of 5.
        if (speed > DRIVING_SPEED && gpsValid == 1) {
            if (this.lastLat != latitude || this.lastLong != longitude) {
                this.drivingSampleCount++;
            }
        } else if (speed < 3.0d && gpsValid == 1) {
            this.drivingSampleCount--;
            if (this.drivingSampleCount < 0) {
                this.drivingSampleCount = 0;
            }
        }
        this.lastLong = longitude;
        this.lastLat = latitude;
        int command;
        // A network value above 12, or a runCommand of 1, raises approachCount by one per run up
        // to 15; otherwise it falls by one. Starting from 0, fifteen such runs reach 15 with the
        // command unchanged; only the sixteenth replaces the command with 1, and so does each
        // later run while the signal holds.
        if (networkValid <= 12 && runCommand != 1) {
            if (this.approachCount > 0) {
                this.approachCount--;
            }
            command = runCommand;
        } else {
            this.approachCount++;
            if (this.approachCount > 15) {
                this.approachCount = 15;
                command = 1;
            } else {
                command = runCommand;
            }
        }
        // While walking, the command is zeroed and the drive timeout used for the GPS decision
        // shortens from 120 to 90 seconds.
        int walkCommand = isWalking ? 0 : command;
        int driveTimeoutSeconds = isWalking ? 90 : 120;
        // The field and the parameter share a name: a 0-to-1 change of the drive state restarts
        // mDriveCounter. While the state is 0 the counter is held at now, so it measures time
        // since driving began.
        if (mLastDriveState == 1 && this.mLastDriveState == 0) {
            this.mDriveCounter = SystemClock.elapsedRealtime();
        }
        this.mLastDriveState = mLastDriveState;
        if (this.mLastDriveState == 0) {
            this.mDriveCounter = SystemClock.elapsedRealtime();
        }
        if (this.gpsOnUntil > SystemClock.elapsedRealtime()) {
            this.totalGpsOnTime += 1;
        }
        // In state 1 a valid fix closes the GPS window at once by putting its end one second in
        // the past.
        if (this.state == 1 && gpsValid == 1) {
            this.gpsOnUntil = SystemClock.elapsedRealtime() - 1000;
        }
        // In states 4 and 5, an accurate fix schedules the next near-car GPS window at half a
        // second per metre beyond the approach limit. For example, at 300 m with a limit of 100:
        // (300-100)/2 = 100, so 100000 ms. While approachTimer is running, delays under 60 s are
        // raised to 60 s, so 150 m gives 25 s, raised to 60 s.
        if (gpsValid == 1 && gpsAccuracy < 50.0f && (this.state == 4 || this.state == 5)) {
            int distanceTime = ((int) getAbsDistance(drivePoint, this.parkingSpot)) - this.approachDistanceLimit;
            long time = (distanceTime < 0 ? 0 : distanceTime) / 2 * 1000L;
            this.nextGpsOn = (this.approachTimer > SystemClock.elapsedRealtime() && time < 60000L ? 60000L : time) + SystemClock.elapsedRealtime();
        }
        this.approachStatus = this.approachStatus + decodeString(encodedStrings[197], encodedStrings[197] | 0xa86, encodedStrings[369]) + (this.nextGpsOn - SystemClock.elapsedRealtime()) / 1000 + lineEnd;
        // Only a location that extends a non-empty buffer counts as newly added
        boolean goodAdded = false;
        boolean poorAdded = false;
        // Fixes are split at 200 m accuracy. The first fix into an empty buffer is stored without
        // setting the added flag. A later fix must be newer than both lastLocationTime and the
        // buffer's last entry, and more than 50 m from that entry, so repeated fixes at one place
        // do not grow the buffers.
        if (location != null && location.getAccuracy() > 200.0f) {
            if (this.poorLocations.size() == 0) {
                if (location != null && location.getTime() > this.lastLocationTime) {
                    this.poorLocations.add(location);
                }
            } else if (location != null && location.getTime() > this.lastLocationTime) {
                Location lastPoorLocation = this.poorLocations.lastElement();
                if (location.getTime() > lastPoorLocation.getTime() && getAbsDistance(location, lastPoorLocation) > 50.0d) {
                    this.poorLocations.add(location);
                    poorAdded = true;
                    NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[118], encodedStrings[118] | 0xba5, encodedStrings[134]), decodeString(encodedStrings[1356], 3288, encodedStrings[9]), location.getLatitude(), location.getLongitude(), location.getTime(), location.getAccuracy());
                }
            }
        } else if (location != null && location.getAccuracy() <= 200.0f) {
            if (this.goodLocations.size() == 0) {
                if (location != null && location.getTime() > this.lastLocationTime) {
                    this.goodLocations.add(location);
                }
            } else if (location != null && location.getTime() > this.lastLocationTime) {
                Location lastGoodLocation = this.goodLocations.lastElement();
                if (location.getTime() > lastGoodLocation.getTime() && getAbsDistance(location, lastGoodLocation) > 50.0d) {
                    this.goodLocations.add(location);
                    NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[118], 663, encodedStrings[211]), decodeString(encodedStrings[1356], 3288, encodedStrings[9]), location.getLatitude(), location.getLongitude(), location.getTime(), location.getAccuracy());
                    goodAdded = true;
                }
            }
        }
        // Trimming removes front entries older than 15 minutes, or while more than 60 remain, but
        // stops when one entry is left. A single stale newest fix therefore survives, and the
        // distance code below can rely on lastElement.
        if (this.poorLocations.size() > 1) {
            Location currentLoc = this.poorLocations.firstElement();
            int sizeBefore = this.poorLocations.size();
            while (currentLoc.getTime() + LOCATION_WINDOW_MS < System.currentTimeMillis() || this.poorLocations.size() > 60) {
                this.poorLocations.remove(0);
                if (this.poorLocations.size() == 1) {
                    break;
                }
                currentLoc = this.poorLocations.firstElement();
            }
            if (sizeBefore != this.poorLocations.size()) {
                NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[169], 139, encodedStrings[229]), decodeString(encodedStrings[33], encodedStrings[33] | 0x9b5, encodedStrings[78]), sizeBefore, decodeString(encodedStrings[81], 2836, encodedStrings[78]), this.poorLocations.size());
            }
        }
        if (this.goodLocations.size() > 1) {
            int sizeBefore = this.goodLocations.size();
            Location currentLoc = this.goodLocations.firstElement();
            while (currentLoc.getTime() + LOCATION_WINDOW_MS < System.currentTimeMillis() || this.goodLocations.size() > 60) {
                this.goodLocations.remove(0);
                if (this.goodLocations.size() == 1) {
                    break;
                }
                currentLoc = this.goodLocations.firstElement();
            }
            if (sizeBefore != this.goodLocations.size()) {
                NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[97], SEED | 0xc92, encodedStrings[1390]), decodeString(encodedStrings[33], encodedStrings[33] | 0x9b5, encodedStrings[78]), sizeBefore, decodeString(encodedStrings[81], 2836, encodedStrings[78]), this.goodLocations.size());
            }
        }
        boolean sent = false;
        // Outside state 1, travel is measured pessimistically by subtracting both fixes'
        // accuracies from their distance. For the network buffer every pair is compared, including
        // each fix with itself, which gives -2 times its accuracy. For example, two fixes 1000 m
        // apart, each with 250 m accuracy, give 500.
        if (this.state != 1) {
            double goodTravel = -9999.0d;
            double poorTravel = -9999.0d;
            if (this.poorLocations.size() > 1) {
                double maxHorizontalAccuracyDistance = -9999.0d;
                for (int j = 0; j < this.poorLocations.size(); j++) {
                    for (int k = 0; k < this.poorLocations.size(); k++) {
                        double newDistance = getAbsDistance(this.poorLocations.get(j), this.poorLocations.get(k)) - this.poorLocations.get(j).getAccuracy() - this.poorLocations.get(k).getAccuracy();
                        if (!(maxHorizontalAccuracyDistance > newDistance)) {
                            maxHorizontalAccuracyDistance = newDistance;
                        }
                    }
                }
                poorTravel = maxHorizontalAccuracyDistance;
            }
            if (this.goodLocations.size() > 1) {
                // Only pairs that include the newest GPS-grade fix are compared, so goodTravel
                // measures how far the latest fix is from any earlier one in the window.
                for (int index = 0; index < this.goodLocations.size() - 1; index++) {
                    double distance = getAbsDistance(this.goodLocations.lastElement(), this.goodLocations.get(index)) - this.goodLocations.lastElement().getAccuracy() - this.goodLocations.get(index).getAccuracy();
                    if (!(goodTravel > distance)) {
                        goodTravel = distance;
                    }
                }
            }
            // For the decision below, travel counts only from buffers that grew on this run, so an
            // unchanged buffer cannot keep re-triggering.
            this.cellTravel = 0.0d;
            if (goodAdded) {
                this.cellTravel = goodTravel;
            }
            if (poorAdded) {
                this.cellTravel = this.cellTravel > poorTravel ? this.cellTravel : poorTravel;
            }
            this.drivingGps = false;
            // The branches are tried in order and the first match wins. Only the first branch,
            // which needs leaving, half-leaving and walking together, sets leavingDetected, which
            // later forces state 1; the others only choose whether to ask for GPS.
            boolean leavingDetected;
            if (isLeaving && halfLeaving && isWalking) {
                this.approachState = decodeString(encodedStrings[1299], encodedStrings[1829], encodedStrings[1390]);
                leavingDetected = true;
            } else if (this.cellTravel > 250.0d) {
                this.approachState = decodeString(encodedStrings[1299], 1104, encodedStrings[211]);
                if (drivingVeryRecently == 1L) {
                    this.drivingGps = true;
                } else {
                    this.needAcc = true;
                }
                if (mLastDriveState == 1 || (sensorCount > 50 && altitudeProviderOn)) {
                    this.drivingGps = true;
                }
                leavingDetected = false;
            } else if ((mLastDriveState == 1 || (sensorCount > 50 && altitudeProviderOn)) && this.needAcc) {
                this.approachState = decodeString(encodedStrings[1299], 289, encodedStrings[53]);
                this.drivingGps = true;
                leavingDetected = false;
            } else if (this.cellTravel > 0.0d && (isWalking || isLeaving)) {
                this.approachState = decodeString(encodedStrings[1299], 693, encodedStrings[14]);
                this.drivingGps = true;
                leavingDetected = false;
            } else if ((mLastDriveState == 1 || (sensorCount > 50 && altitudeProviderOn)) && this.state == 2) {
                this.approachState = decodeString(encodedStrings[365], encodedStrings[365] | 0x9c6, encodedStrings[53]);
                this.drivingGps = true;
                leavingDetected = false;
            } else if (mLastDriveState == 1 && SystemClock.elapsedRealtime() - this.mDriveCounter > driveTimeoutSeconds * 1000) {
                this.approachState = decodeString(encodedStrings[365], 2517, encodedStrings[134]);
                if (!entered_home_state) {
                    this.drivingGps = true;
                }
                leavingDetected = false;
            } else {
                if (mLastDriveState == 1 && isLeaving) {
                    this.approachState = decodeString(encodedStrings[365], 1289, encodedStrings[175]);
                    this.drivingGps = true;
                }
                leavingDetected = false;
            }
            // GPS is used for driving only when not on wifi, or when the wifi is a portable
            // hotspot or driving on wifi is reported. When gpsAllowed is false the window is
            // requested regardless, and since extendGPSTime only opens a new window, an open
            // window is not lengthened.
            boolean gpsUsable = !this.wifiState || MobilityService.isConnectedToPortableHotspot() || MobilityService.DrivingDuringWifiConnection();
            if ((this.drivingGps && gpsUsable) || !this.gpsAllowed) {
                this.needAcc = false;
                extendGPSTime(MIN_GPS_ON_DRIVE_PERIOD);
            }
            // After the decision, cellTravel is set to the larger of the two full-window measures,
            // so getCellTravel reports total spread, not only the part from new samples.
            this.cellTravel = !(poorTravel > goodTravel) ? goodTravel : poorTravel;
            if (this.cellTravel <= 0.0d) {
                this.needAcc = false;
            }
            sent = leavingDetected;
        } else {
            this.needAcc = false;
        }
        // Skipped when resetParking has marked the spot with -1000. The network distance is the
        // distance to the newest network fix minus its accuracy, floored at 0; for example, 600 m
        // with 250 m accuracy gives 350.
        if (this.parkingSpot.Lat != -1000.0d && (this.goodLocations.size() > 0 || this.poorLocations.size() > 0)) {
            if (this.poorLocations.size() > 0) {
                this.lastKnownNetworkDistance = (int) getAbsDistance(this.poorLocations.lastElement(), this.parkingSpot);
                this.lastKnownNetworkDistance = (int) (this.lastKnownNetworkDistance - this.poorLocations.lastElement().getAccuracy());
                this.lastKnownNetworkDistance = Math.max(0, this.lastKnownNetworkDistance);
            }
            if (isParkedCandidate()) {
                this.status = this.status + decodeString(encodedStrings[1060], 2322, encodedStrings[369]);
            } else {
                this.status = this.status + decodeString(encodedStrings[1060], 1126, encodedStrings[52]);
            }
        }
        this.approachStatus = this.approachStatus + decodeString(encodedStrings[2100], encodedStrings[2100] | 0x64e, encodedStrings[22]) + this.approachCount + decodeString(encodedStrings[1060], SEED | 0x442, encodedStrings[82]) + lineEnd;
        this.approachStatus = this.approachStatus + decodeString(encodedStrings[365], 2634, encodedStrings[33]) + (this.gpsOnUntil - SystemClock.elapsedRealtime()) / 1000 + lineEnd;
        // Near the car in states 4 and 5: while nextGpsOn is still ahead, debug builds play a
        // sound once. After it passes, the sound flag resets, and a network distance under the
        // limit, or a GPS ban, opens a 30 s window.
        if (this.approachCount > 0 && (this.state == 4 || this.state == 5) && isParkedCandidate()) {
            this.status = this.status + decodeString(encodedStrings[7], 1629, encodedStrings[9]);
            if (this.nextGpsOn > SystemClock.elapsedRealtime()) {
                if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0 && !this.soundPlayed) {
                    MobilityService.playSound(8);
                    this.soundPlayed = true;
                }
            } else {
                this.soundPlayed = false;
                if ((this.lastKnownNetworkDistance < this.approachDistanceLimit && this.lastKnownNetworkDistance != -1) || !this.gpsAllowed) {
                    extendGPSTime(GPS_EXTEND_SHORT_S);
                    this.approachState = decodeString(encodedStrings[365], 1259, encodedStrings[9]);
                }
            }
        }
        // A walking command marks walking, restarts the drive counter and clears the fast-fix
        // count. Outside states 1 and 2 it also trims the buffers to their newest entries and
        // moves lastLocationTime to now.
        if (walkCommand == 1) {
            this.walkingDetected = true;
            this.mDriveCounter = SystemClock.elapsedRealtime();
            this.drivingSampleCount = 0;
            if (this.state != 1 && this.state != 2) {
                clearLocationBuffers();
            }
        }
        if (walkingPrivate) {
            this.mDriveCounter = SystemClock.elapsedRealtime();
        }
        // Three independent triggers can switch to state 1: sustained fast accurate GPS, the
        // leaving result from above, and a forced request. Each one resets the approach fields
        // first when coming from state 0, 4 or 5. The second still logs if the first already
        // fired, but the third skips itself once the state is 1.
        if (this.state != 1) {
            if (speed > DRIVING_SPEED && gpsValid == 1 && gpsAccuracy < 50.0f && this.drivingSampleCount > DRIVE_SAMPLE_THRESHOLD) {
                if (this.state == 5 || this.state == 4 || this.state == 0) {
                    resetState();
                }
                NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 1, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[7], encodedStrings[7] | 0xc40, 116), decodeString(encodedStrings[177], 256, encodedStrings[575]), speed, decodeString(encodedStrings[365], encodedStrings[365] | 0x407, encodedStrings[11]), gpsValid, decodeString(-encodedStrings[327], 488, encodedStrings[78]), gpsAccuracy, decodeString(encodedStrings[118], SEED | 0x701, encodedStrings[7]), this.drivingSampleCount);
                this.state = 1;
                currentMaybeParkState = 0;
            }
            if (sent) {
                if (this.state == 5 || this.state == 4 || this.state == 0) {
                    resetState();
                }
                NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 1, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[7], encodedStrings[7] | 0xce1, encodedStrings[22]), decodeString(encodedStrings[38], 3028, encodedStrings[38]), sent);
                this.state = 1;
                currentMaybeParkState = 0;
            }
            if (this.forceDrivingState && this.state != 1) {
                if (this.state == 5 || this.state == 4 || this.state == 0) {
                    resetState();
                }
                NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 1, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[7], 1488, encodedStrings[247]), decodeString(encodedStrings[22], 3234, encodedStrings[983]), this.forceDrivingState);
                this.state = 1;
                currentMaybeParkState = 0;
            }
            this.forceDrivingState = false;
            // While the HALF provider runs, its stop conditions are checked on each run outside
            // state 1. The first scenario label is the same one that case 1 passes to
            // startNotifications on entering state 2.
            if (HALFLocationProvider.getInstance().isProviderRunning()) {
                if (HALFLocationProvider.getInstance().getScenario().equalsIgnoreCase(decodeString(encodedStrings[1299], 901, encodedStrings[48]))) {
                    long cur_time = System.currentTimeMillis();
                    Location firstHALFPickedLocation = HALFLocationProvider.getInstance().getFirstPickedLocation();
                    Location lastHALFPickedLocation = HALFLocationProvider.getInstance().getLastGoodEnoughLocation();
                    // Each stop in the labelled block breaks straight to the destination handling
                    // below, so at most one stop reason is set per run.
                    stopConditions:
                    {
                        if (HALFLocationProvider.getInstance().isActivateAllStopConditions()) {
                            if (HALFLocationProvider.getInstance().lastHALFResponse != null && HALFLocationProvider.getInstance().lastHALFResponse.wasTimeout) {
                                NotificationLogManager.getInstance().log(LogType.HALF, decodeString(encodedStrings[177], encodedStrings[177] | 0xa5a, encodedStrings[983]), decodeString(encodedStrings[356], 1367, encodedStrings[9]), decodeString(encodedStrings[33], encodedStrings[33] | 0x3d7, encodedStrings[1906]));
                                HALFLocationProvider.getInstance().setStopReason(decodeString(encodedStrings[1], encodedStrings[1] | 0x1a4, encodedStrings[97]));
                                HALFLocationProvider.getInstance().stopNotifications();
                                break stopConditions;
                            }
                            // Stops once the first and last picked fixes are at least 1000 m apart
                            // after subtracting both accuracies.
                            if (firstHALFPickedLocation != null && lastHALFPickedLocation != null && firstHALFPickedLocation.distanceTo(lastHALFPickedLocation) - (firstHALFPickedLocation.getAccuracy() + lastHALFPickedLocation.getAccuracy()) >= 1000.0f) {
                                NotificationLogManager.getInstance().log(LogType.HALF, decodeString(encodedStrings[177], encodedStrings[177] | 0xa5a, encodedStrings[983]), decodeString(encodedStrings[356], 1367, encodedStrings[9]), decodeString(encodedStrings[118], encodedStrings[118] | 0x564, encodedStrings[14]));
                                HALFLocationProvider.getInstance().setStopReason(decodeString(encodedStrings[118], encodedStrings[118] | 0x564, encodedStrings[14]));
                                HALFLocationProvider.getInstance().stopNotifications();
                                break stopConditions;
                            }
                            Location walking3MinuteOldLocation = HALFLocationProvider.getInstance().getLocationAt3MinutesAgo();
                            // Every time the last picked fix is at least 180 s newer than the
                            // saved reference, the reference moves forward to it. If the provider
                            // does not report walking and the two fixes are within 50 m after
                            // subtracting both accuracies, the provider is stopped.
                            if (walking3MinuteOldLocation != null && lastHALFPickedLocation != null && (lastHALFPickedLocation.getTime() - walking3MinuteOldLocation.getTime()) / 1000 >= 180L) {
                                HALFLocationProvider.getInstance().setLocationAt3MinutesAgo(lastHALFPickedLocation);
                                if (!HALFLocationProvider.getInstance().isWalking() && walking3MinuteOldLocation.distanceTo(lastHALFPickedLocation) - (walking3MinuteOldLocation.getAccuracy() + lastHALFPickedLocation.getAccuracy()) <= 50.0f) {
                                    NotificationLogManager.getInstance().log(LogType.HALF, decodeString(encodedStrings[177], encodedStrings[177] | 0xa5a, encodedStrings[983]), decodeString(encodedStrings[356], 1367, encodedStrings[9]), decodeString(encodedStrings[177], 2885, encodedStrings[260]));
                                    HALFLocationProvider.getInstance().setStopReason(decodeString(encodedStrings[177], 2885, encodedStrings[260]));
                                    HALFLocationProvider.getInstance().stopNotifications();
                                    break stopConditions;
                                }
                            }
                            if (movementlidarText.equalsIgnoreCase(decodeString(encodedStrings[177], encodedStrings[177] | 0x3d0, encodedStrings[81])) && System.currentTimeMillis() - HALFLocationProvider.getInstance().getHALFFullActivationTime() >= HALF_ACTIVATION_MS && HALFLocationProvider.getInstance().getStopDetectedWhileHALFWasFullyActive()) {
                                NotificationLogManager.getInstance().log(LogType.HALF, decodeString(encodedStrings[177], encodedStrings[177] | 0xa5a, encodedStrings[983]), decodeString(encodedStrings[356], 1367, encodedStrings[9]), decodeString(encodedStrings[177], 347, encodedStrings[1390]));
                                HALFLocationProvider.getInstance().setStopReason(decodeString(encodedStrings[177], 347, encodedStrings[1390]));
                                HALFLocationProvider.getInstance().stopNotifications();
                                break stopConditions;
                            }
                        }
                        // Without the full stop-condition set, or when none of them fired, the
                        // provider is still stopped once state 1 is reached or more than 900 s
                        // have passed since parkingTime.
                        if (this.state == 1) {
                            NotificationLogManager.getInstance().log(LogType.HALF, decodeString(encodedStrings[177], encodedStrings[177] | 0xa5a, encodedStrings[983]), decodeString(encodedStrings[356], 1367, encodedStrings[9]), decodeString(encodedStrings[7], 2026, encodedStrings[15]));
                            HALFLocationProvider.getInstance().setStopReason(decodeString(encodedStrings[1299], 3275, encodedStrings[0]));
                            HALFLocationProvider.getInstance().stopNotifications();
                        } else if ((cur_time - this.parkingTime) / 1000 > 900L) {
                            NotificationLogManager.getInstance().log(LogType.HALF, decodeString(encodedStrings[177], encodedStrings[177] | 0xa5a, encodedStrings[983]), decodeString(encodedStrings[356], 1367, encodedStrings[9]), decodeString(encodedStrings[457], 2626, encodedStrings[260]));
                            HALFLocationProvider.getInstance().setStopReason(decodeString(encodedStrings[457], 2626, encodedStrings[260]));
                            HALFLocationProvider.getInstance().stopNotifications();
                        }
                    }
                    // Once the provider has stopped outside state 1, its last good target becomes
                    // the destination. The destination is sent as a location update, and then sent
                    // with the parking spot as a destination lock; a parking accuracy of 0 or less
                    // is sent as 10. When there is no target, only the scenario label is logged.
                    if (!HALFLocationProvider.getInstance().isProviderRunning() && this.state != 1) {
                        String scenario = decodeString(encodedStrings[81], 1072, encodedStrings[82]);
                        this.halfDestination = HALFLocationProvider.getInstance().getLastGoodTargetLocation();
                        if (this.halfDestination != null) {
                            Bundle extra = new Bundle();
                            extra.putString(decodeString(encodedStrings[82], 3185, encodedStrings[82]), decodeString(encodedStrings[38], 1246, encodedStrings[1]));
                            this.halfDestination.setExtras(extra);
                            MobilityService.sendUpdateLocationIntent(this.halfDestination);
                            Location locationToSend = new Location(decodeString(encodedStrings[78], encodedStrings[78] | 0x138, encodedStrings[82]));
                            locationToSend.setLatitude(this.parkingSpot.Lat);
                            locationToSend.setLongitude(this.parkingSpot.Long);
                            locationToSend.setAccuracy(this.parkingAccuracy > 0 ? this.parkingAccuracy : 10.0f);
                            locationToSend.setTime(this.parkingTime);
                            String provider = this.halfDestination.getProvider();
                            if (provider == null) {
                                provider = decodeString(encodedStrings[81], 3188, encodedStrings[82]);
                            }
                            NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(-encodedStrings[327], 1498, encodedStrings[118]), decodeString(encodedStrings[1], encodedStrings[1] | 0x500, encodedStrings[46]), this.halfDestination.getLatitude(), decodeString(encodedStrings[1], 1865, encodedStrings[82]), this.halfDestination.getLongitude(), decodeString(encodedStrings[52], 3269, encodedStrings[78]), this.halfDestination.getAccuracy(), decodeString(encodedStrings[82], encodedStrings[105], encodedStrings[82]), this.halfDestination.getTime(), decodeString(encodedStrings[52], SEED | 0x8d1, encodedStrings[33]), this.state, decodeString(encodedStrings[1], 1764, encodedStrings[15]), provider, decodeString(encodedStrings[133], 3034, encodedStrings[0]), decodeString(encodedStrings[97], 3171, encodedStrings[82]), decodeString(encodedStrings[7], 2714, encodedStrings[7]), 0, decodeString(encodedStrings[7], 2293, encodedStrings[274]), 1);
                            MobilityService.sendDestinationLockedIntent(locationToSend, this.halfDestination);
                            scenario = decodeString(encodedStrings[81], 670, encodedStrings[78]);
                        }
                        NotificationLogManager.getInstance().log(LogType.HALF, decodeString(encodedStrings[177], encodedStrings[177] | 0xa5a, encodedStrings[983]), decodeString(encodedStrings[509], 378, encodedStrings[17]), scenario);
                    }
                } else if (HALFLocationProvider.getInstance().getScenario().equalsIgnoreCase(decodeString(-encodedStrings[327], SEED | 0x90, encodedStrings[983]))) {
                    if (HALFLocationProvider.getInstance().lastHALFResponse.wasTimeout || !HALFLocationProvider.getInstance().lastHALFResponse.movedSinceLastAlarm) {
                        this.approachTimer = 0;
                        HALFLocationProvider.getInstance().stopNotifications();
                    }
                    Location walking5MinuteOldLocation = HALFLocationProvider.getInstance().getLocationAt5MinutesAgo();
                    Location lastHALFPickedLocation = HALFLocationProvider.getInstance().getLastGoodEnoughLocation();
                    // Every 5 minutes, the distance to the spot from the old reference is compared
                    // with the distance from the newest fix. A gain of less than 50 m stops the
                    // provider; for example, going from 400 m to 370 m is a 30 m gain, so it
                    // stops. The reference then moves to the newest fix.
                    if (walking5MinuteOldLocation != null && lastHALFPickedLocation != null && lastHALFPickedLocation.getTime() - walking5MinuteOldLocation.getTime() >= 300000L) {
                        Location parkingLocation = new Location(decodeString(encodedStrings[504], SEED | 0x6c2, encodedStrings[118]));
                        parkingLocation.setLatitude(this.parkingSpot.Lat);
                        parkingLocation.setLongitude(this.parkingSpot.Long);
                        parkingLocation.setAccuracy((float) this.parkingAccuracy);
                        if ((double) walking5MinuteOldLocation.distanceTo(parkingLocation) - lastHALFPickedLocation.distanceTo(parkingLocation) < 50.0d) {
                            this.approachTimer = 0;
                            HALFLocationProvider.getInstance().stopNotifications();
                        }
                        HALFLocationProvider.getInstance().setLocationAt5MinutesAgo(lastHALFPickedLocation);
                    }
                }
            }
        }
        // In state 1, a point counts as a previous point only when both of its coordinates are
        // positive. A new network fix more than MOVE_THRESHOLD_M from that point, or no previous
        // point, opens 15 s of GPS, and so does a gap of TIMEOUT_S seconds without a valid fix.
        if (this.drivingDistanceEnabled && this.state == 1) {
            if (poorAdded) {
                if (this.lastPoint.Lat > 0.0d && this.lastPoint.Long > 0.0d && this.poorLocations.size() > 0) {
                    if (getAbsDistance(this.poorLocations.get(this.poorLocations.size() - 1), this.lastPoint) > MOVE_THRESHOLD_M) {
                        this.gpsOnUntil = SystemClock.elapsedRealtime() + 15000;
                    }
                } else {
                    this.gpsOnUntil = SystemClock.elapsedRealtime() + 15000;
                }
            }
            if (this.lastMovementTime < SystemClock.elapsedRealtime() - TIMEOUT_S * 1000 && TIMEOUT_S > 0) {
                this.gpsOnUntil = SystemClock.elapsedRealtime() + 15000;
            }
            // Each valid fix refreshes the movement time and adds the leg from the previous point;
            // drivePoint is a new object on each run, so storing it keeps no link to later runs.
            if (gpsValid == 1) {
                this.lastMovementTime = SystemClock.elapsedRealtime();
                if (this.lastPoint.Lat > 0.0d && this.lastPoint.Long > 0.0d) {
                    this.drivingDistance += (long) getAbsDistance(this.lastPoint, drivePoint);
                }
                this.lastPoint = drivePoint;
            }
        }
        // Cleared on every run, so getNewParkingSpotAcquired returns 1 only after the run that
        // seeded a spot.
        this.newParkingSpot = 0;
        // With a stored altitude baseline, in states 4 and 5, moving more than 7 away in height
        // arms barTrigger, and coming back within 3 sets barApproach. For example, with a baseline
        // of 100, readings of 110 and then 101 set both flags. The flags stay until ResetBarometer
        // or until the state leaves 3 to 5.
        if (this.parkingAltitude != 0.0d) {
            this.parkingElevation = altitude - this.parkingAltitude;
            if (this.state == 4 || this.state == 5) {
                if (this.parkingElevation > 7.0d || this.parkingElevation < -7.0d) {
                    this.barTrigger = true;
                }
                if (this.barTrigger && this.parkingElevation < 3.0d && this.parkingElevation > -3.0d) {
                    this.barApproach = true;
                }
            }
        } else {
            this.parkingElevation = 0.0d;
            this.barTrigger = false;
            this.barApproach = false;
        }
        // Outside states 3 to 5 all approach flags are dropped. Inside them, driveLocation is
        // parsed with a decoded date pattern.
        if (this.state != 3 && this.state != 4 && this.state != 5) {
            this.wifiApproach = false;
            this.barApproach = false;
            this.barTrigger = false;
            this.wifiNearCarApproach = false;
        } else {
            if (entered_home) {
                this.wifiApproach = true;
            }
            SimpleDateFormat parsePrepareFormat = new SimpleDateFormat(decodeString(encodedStrings[38], SEED | 0x381, encodedStrings[38]));
            Date parkDate = new Date();
            long offset = 0;
            try {
                // If parsing fails, the Date made just above (the current time) is moved back 60
                // s. That falls inside the 600 s limit, so the two flags alone then decide
                // wifiNearCarApproach.
                parkDate = parsePrepareFormat.parse(driveLocation);
            } catch (ParseException e) {
                offset = -60000;
            }
            long lastTime = offset + parkDate.getTime();
            if (locationIntegrity == 1 && distanceModel == 1 && (System.currentTimeMillis() - lastTime) / 1000 < 600L) {
                this.wifiNearCarApproach = true;
            }
        }
        switch (this.state) {
            // State 1 clears the parking timers and counters on each run. It leaves only when at
            // least one walking trigger (private walking, a walking command, or walking on the
            // previous run) holds and isWalking is false on this run.
            case 1: {
                this.timeInParking = 0;
                this.lockTime = -1;
                NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[1299], 1003, encodedStrings[274]), decodeString(encodedStrings[118], SEED | 0x80, encodedStrings[33]), this.lockTime);
                this.sampleCount = 0;
                this.drivingSampleCount = 0;
                if ((!walkingPrivate && walkCommand != 1 && !this.wasDriving) || isWalking) {
                    break;
                }
                this.maybeParkReason = new StringBuilder().append(walkingPrivate ? decodeString(-encodedStrings[327], 1030, encodedStrings[48]) : "").append(walkCommand == 1 ? decodeString(-encodedStrings[327], 481, encodedStrings[133]) : "").append(this.wasDriving ? decodeString(encodedStrings[356], 2262, encodedStrings[369]) : "").append(decodeString(encodedStrings[356], 1720, encodedStrings[38])).toString();
                NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 2, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[133], 883, 135), decodeString(-encodedStrings[327], 1047, encodedStrings[22]), walkingPrivate, decodeString(-encodedStrings[327], SEED | 0xd0, encodedStrings[1]), walkCommand, decodeString(encodedStrings[169], 1657, encodedStrings[81]), this.wasDriving, decodeString(encodedStrings[40], encodedStrings[244] + 1, encodedStrings[81]), isWalking);
                // Entering state 2 starts the HALF provider, opens 60 s of GPS, stamps
                // parkCandidateTime and parkingTime, and captures the altitude baseline for the
                // barometric checks.
                this.state = 2;
                HALFLocationProvider.getInstance().startNotifications(60, 0, 60, 120, decodeString(encodedStrings[1299], 901, encodedStrings[48]), entered_home_state, walkCommand == 1);
                currentMaybeParkState = 1;
                this.walkingDetected = false;
                this.timeInParking = 0;
                this.gpsOnUntil = SystemClock.elapsedRealtime() + 60000;
                this.approachState = decodeString(encodedStrings[365], 461, encodedStrings[48]);
                this.parkCandidateTime = SystemClock.elapsedRealtime();
                this.parkingTime = System.currentTimeMillis();
                this.parkingElevation = 0.0d;
                this.parkingAltitude = altitude;
                this.barApproach = false;
                this.barTrigger = false;
                // If this same run has a slow valid fix, the spot is seeded at once: sampleCount
                // 1, sums at weight 1, and lockTime 0. The 10 s GPS window replaces the 60 s one
                // set just above.
                if (gpsValid == 1 && speed < STILL_SPEED_MPS) {
                    this.lockTime = 0;
                    this.maybeParkPoint = drivePoint;
                    this.sampleCount = 1;
                    this.sumLat = drivePoint.Lat;
                    this.sumLong = drivePoint.Long;
                    this.sampleWeight = 1.0d;
                    this.newParkingSpot = 1;
                    this.maybeParkSince = System.currentTimeMillis();
                    this.parkingSpot.Lat = drivePoint.Lat;
                    this.parkingSpot.Long = drivePoint.Long;
                    this.parkingAccuracy = (int) gpsAccuracy;
                    this.calcMaybeParkAccuracy = (int) gpsAccuracy;
                    this.gpsOnUntil = SystemClock.elapsedRealtime() + 10000;
                    this.distanceToParking = 0.0d;
                    NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(-encodedStrings[327], 1498, encodedStrings[118]), decodeString(encodedStrings[1], encodedStrings[1] | 0x500, encodedStrings[46]), this.parkingSpot.Lat, decodeString(encodedStrings[1], 1865, encodedStrings[82]), this.parkingSpot.Long, decodeString(encodedStrings[52], 3269, encodedStrings[78]), this.parkingAccuracy, decodeString(encodedStrings[82], encodedStrings[105], encodedStrings[82]), -1, decodeString(encodedStrings[52], SEED | 0x8d1, encodedStrings[33]), 2, decodeString(encodedStrings[1], 1764, encodedStrings[15]), decodeString(encodedStrings[81], 3188, encodedStrings[82]), decodeString(encodedStrings[133], 3034, encodedStrings[0]), decodeString(encodedStrings[383], encodedStrings[383] | 0xc44, encodedStrings[1]), decodeString(encodedStrings[81], 1616, encodedStrings[9]), 1);
                }
                break;
            }
            case 2: {
                this.timeInParking = (System.currentTimeMillis() - this.parkingTime) / 1000;
                NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[40], 112, encodedStrings[133]), decodeString(encodedStrings[118], encodedStrings[118] | 0x390, encodedStrings[9]), this.timeInParking, decodeString(encodedStrings[118], encodedStrings[57], encodedStrings[9]), gpsValid, decodeString(encodedStrings[177], 256, encodedStrings[575]), speed, decodeString(encodedStrings[118], 201, encodedStrings[9]), this.sampleCount, decodeString(encodedStrings[118], encodedStrings[118] | 0x461, encodedStrings[11]), this.gpsOnUntil);
                // maybeParkPending is set only once per stay, when walking is first seen, and it
                // allows a single buffer refinement below.
                if (!this.maybeParkPending && this.walkingDetected) {
                    this.maybeParkPending = true;
                    NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[260], encodedStrings[260] | 0xc0, encodedStrings[2385]));
                }
                // Slow valid fixes build the spot. The first one seeds it and stamps lockTime and
                // maybeParkSince. The next four are averaged, with their accuracies summed; for
                // example, accuracies 10, 12 and 8 give a sum of 30 at weight 3, so
                // calcMaybeParkAccuracy is 10. Once 5 samples are in, further fixes are not
                // averaged.
                if (gpsValid == 1 && speed < STILL_SPEED_MPS) {
                    if (this.sampleCount == 0) {
                        this.lockTime = this.timeInParking;
                        this.maybeParkSince = System.currentTimeMillis();
                        NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[177], encodedStrings[177] | 0xa99, encodedStrings[7]), this.timeInParking);
                        this.sampleCount = 1;
                        this.maybeParkPoint = drivePoint;
                        this.sumLat = drivePoint.Lat;
                        this.sumLong = drivePoint.Long;
                        this.sampleWeight = 1.0d;
                        this.newParkingSpot = 1;
                        this.parkingSpot.Lat = drivePoint.Lat;
                        this.parkingSpot.Long = drivePoint.Long;
                        this.parkingAccuracy = (int) gpsAccuracy;
                        this.calcMaybeParkAccuracy = (int) gpsAccuracy;
                        this.gpsOnUntil = SystemClock.elapsedRealtime() + 10000;
                    } else if (this.sampleCount < PARK_SAMPLE_THRESHOLD) {
                        this.sumLat += drivePoint.Lat;
                        this.sumLong += drivePoint.Long;
                        this.sampleWeight += 1.0d;
                        this.sampleCount++;
                        this.parkingAccuracy += (int) gpsAccuracy;
                        this.parkingSpot.Lat = this.sumLat / this.sampleWeight;
                        this.parkingSpot.Long = this.sumLong / this.sampleWeight;
                        this.calcMaybeParkAccuracy = (int) (this.parkingAccuracy / this.sampleWeight);
                        // The 10 s GPS window is reopened only if the previous one ended more than
                        // 2 s ago, so an open window is not lengthened on each sample.
                        if (this.gpsOnUntil < SystemClock.elapsedRealtime() - 2000) {
                            this.gpsOnUntil = SystemClock.elapsedRealtime() + 10000;
                        }
                    }
                    // Measured from the first seeded point, not from the running average.
                    this.distanceToParking = getAbsDistance(drivePoint, this.maybeParkPoint);
                    NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(-encodedStrings[327], 1498, encodedStrings[118]), decodeString(encodedStrings[1], encodedStrings[1] | 0x500, encodedStrings[46]), drivePoint.Lat, decodeString(encodedStrings[1], 1865, encodedStrings[82]), drivePoint.Long, decodeString(encodedStrings[52], 3269, encodedStrings[78]), gpsAccuracy, decodeString(encodedStrings[82], encodedStrings[105], encodedStrings[82]), -1, decodeString(encodedStrings[52], SEED | 0x8d1, encodedStrings[33]), 2, decodeString(encodedStrings[1], 1764, encodedStrings[15]), decodeString(encodedStrings[81], 3188, encodedStrings[82]), decodeString(encodedStrings[133], 3034, encodedStrings[0]), decodeString(encodedStrings[383], encodedStrings[383] | 0xc44, encodedStrings[1]), decodeString(encodedStrings[81], 1616, encodedStrings[9]), this.sampleCount);
                }
                int oldIndex = -1;
                // With 5 samples and a pending walk, the maybe-park buffer is walked from newest
                // toward index 1, over entries newer than maybeParkSince. An entry qualifies if it
                // is more than 100 m from the averaged spot and accurate to 50 m or better. The
                // first qualifying entry older than 20 s replaces the spot at once. Otherwise the
                // oldest qualifying entry seen is used after the loop, and the pending flag is
                // cleared either way.
                if (this.maybeParkPending && this.sampleCount >= PARK_SAMPLE_THRESHOLD) {
                    Location calculatedLoc = new Location("");
                    calculatedLoc.setLatitude(this.parkingSpot.Lat);
                    calculatedLoc.setLongitude(this.parkingSpot.Long);
                    calculatedLoc.setAccuracy((float) this.parkingAccuracy);
                    ArrayList<Location> mpb = MobilityService.getMaybeParkBuffer();
                    NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[1356], 1749, encodedStrings[118]), mpb.size(), decodeString(encodedStrings[118], SEED | 0x2c0, encodedStrings[270]), this.maybeParkSince);
                    // Walk back through the buffer for an accurate fix far enough from the averaged spot
                    int index = mpb.size() - 1;
                    // index > 0 stops the walk before the first buffer entry.
                    while (index > 0 && mpb.get(index).getTime() > this.maybeParkSince) {
                        Location tempLoc = mpb.get(index);
                        NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[356], encodedStrings[356] | 0x108, encodedStrings[229]), tempLoc.getLatitude(), tempLoc.getLongitude(), tempLoc.getAccuracy(), tempLoc.getTime());
                        double tempDistance = calculatedLoc.distanceTo(tempLoc);
                        NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[1299], 2967, encodedStrings[369]), tempDistance);
                        if (tempDistance > 100.0d && tempLoc.getAccuracy() <= 50.0f) {
                            if ((System.currentTimeMillis() - tempLoc.getTime()) / 1000 > 20) {
                                NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[383], 2829, encodedStrings[365]));
                                this.parkingSpot.Lat = tempLoc.getLatitude();
                                this.parkingSpot.Long = tempLoc.getLongitude();
                                this.parkingAccuracy = (int) tempLoc.getAccuracy();
                                this.maybeParkPending = false;
                                oldIndex = index;
                                break;
                            }
                            oldIndex = index;
                        }
                        index--;
                    }
                    NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(-encodedStrings[327], SEED | 0xa42, encodedStrings[177]));
                    if (this.maybeParkPending && oldIndex != -1) {
                        this.parkingSpot.Lat = mpb.get(oldIndex).getLatitude();
                        this.parkingSpot.Long = mpb.get(oldIndex).getLongitude();
                        this.parkingAccuracy = (int) mpb.get(oldIndex).getAccuracy();
                        NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[383], 1886, encodedStrings[369]), decodeString(encodedStrings[504], SEED | 0x6d0, encodedStrings[7]), this.parkingSpot.Lat, this.parkingSpot.Long, this.parkingAccuracy);
                    }
                    this.maybeParkPending = false;
                }
                // If there is still no sample after 20 s, no valid GPS and the GPS window open,
                // the parking is marked as underground.
                if (gpsValid != 1 && this.timeInParking > 20L && this.sampleCount == 0 && !this.undergroundParking && this.gpsOnUntil > SystemClock.elapsedRealtime()) {
                    this.undergroundParking = true;
                }
                // With all 5 samples, walking or a stay of more than 900 s moves to state 3. The
                // summed accuracy becomes an average, GPS gets 10 s more, and the leg to the spot
                // is added to the driving distance; underground parking overrides the accuracy
                // with -2.
                if ((this.walkingDetected || this.timeInParking > 900L) && this.sampleCount >= PARK_SAMPLE_THRESHOLD) {
                    this.parkingAccuracy = (int) (this.parkingAccuracy / this.sampleWeight);
                    int reasonKey = encodedStrings[133] | 0x9a2;
                    NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 3, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[133], reasonKey, reasonKey & 0x2ed), decodeString(encodedStrings[118], encodedStrings[118] | 0x5e4, encodedStrings[48]), this.walkingDetected, decodeString(encodedStrings[118], encodedStrings[118] | 0x390, encodedStrings[9]), this.timeInParking, decodeString(encodedStrings[118], 201, encodedStrings[9]), this.sampleCount);
                    this.parkReason = new StringBuilder().append(this.walkingDetected ? decodeString(encodedStrings[47], encodedStrings[47] | 0x180, encodedStrings[0]) : "").append(this.timeInParking > 900L ? decodeString(encodedStrings[457], 2241, encodedStrings[22]) : "").append(decodeString(-encodedStrings[2227], encodedStrings[369], encodedStrings[369])).append(this.sampleCount).toString();
                    this.state = 3;
                    this.gpsOnUntil = SystemClock.elapsedRealtime() + 10000;
                    if (this.lastPoint.Lat > 0.0d && this.lastPoint.Long > 0.0d) {
                        this.drivingDistance += (long) getAbsDistance(this.lastPoint, this.parkingSpot);
                    }
                    this.lastPoint = this.parkingSpot;
                    if (this.undergroundParking) {
                        this.parkingAccuracy = -2;
                    }
                }
                // The same triggers after at least 60 s with fewer than 5 samples also reach state
                // 3. With some samples the accuracy is averaged; with none it becomes -1 (or -2
                // underground), and the spot falls back to the newest buffered fix. A GPS-grade
                // fix is used unless a network fix is newer.
                if ((this.walkingDetected || this.timeInParking > 900L) && this.timeInParking > 60L && this.sampleCount < PARK_SAMPLE_THRESHOLD) {
                    NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 3, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[133], 2224, 198), decodeString(encodedStrings[118], encodedStrings[118] | 0x5e4, encodedStrings[48]), this.walkingDetected, decodeString(encodedStrings[118], encodedStrings[118] | 0x390, encodedStrings[9]), this.timeInParking, decodeString(encodedStrings[118], 201, encodedStrings[9]), this.sampleCount);
                    this.parkReason = new StringBuilder().append(this.walkingDetected ? decodeString(encodedStrings[47], encodedStrings[47] | 0x180, encodedStrings[0]) : "").append(this.timeInParking > 900L ? decodeString(encodedStrings[457], 2241, encodedStrings[22]) : "").append(decodeString(-encodedStrings[2227], encodedStrings[369], encodedStrings[369])).append(this.sampleCount).toString();
                    this.state = 3;
                    if (this.sampleCount > 0) {
                        this.gpsOnUntil = SystemClock.elapsedRealtime() - 1000;
                        this.parkingAccuracy = (int) (this.parkingAccuracy / this.sampleWeight);
                        if (this.lastPoint.Lat > 0.0d && this.lastPoint.Long > 0.0d) {
                            this.drivingDistance += (long) getAbsDistance(this.lastPoint, this.parkingSpot);
                        }
                        this.lastPoint = this.parkingSpot;
                        if (this.undergroundParking) {
                            this.parkingAccuracy = -2;
                        }
                    } else {
                        this.parkingAccuracy = -1;
                        if (this.undergroundParking) {
                            this.parkingAccuracy = -2;
                        }
                        if (this.goodLocations.size() > 0 || this.poorLocations.size() > 0) {
                            long maxParkingSpotLocationTime;
                            if (this.goodLocations.size() > 0) {
                                this.parkingSpot.Lat = this.goodLocations.lastElement().getLatitude();
                                this.parkingSpot.Long = this.goodLocations.lastElement().getLongitude();
                                maxParkingSpotLocationTime = this.goodLocations.lastElement().getTime();
                            } else {
                                maxParkingSpotLocationTime = 0;
                            }
                            if (this.poorLocations.size() > 0 && this.poorLocations.lastElement().getTime() > maxParkingSpotLocationTime) {
                                this.parkingSpot.Lat = this.poorLocations.lastElement().getLatitude();
                                this.parkingSpot.Long = this.poorLocations.lastElement().getLongitude();
                            }
                        }
                    }
                    // When no buffer entry chose the spot, the buffer entries newer than
                    // maybeParkSince are written to the log; the loop stops at index 2.
                    if (this.state == 3 && oldIndex == -1) {
                        ArrayList<Location> mpb = MobilityService.getMaybeParkBuffer();
                        String smallAccBuffer = "";
                        for (int index = mpb.size() - 1; index > 1 && mpb.get(index).getTime() > this.maybeParkSince; index--) {
                            String fieldSeparator = decodeString(encodedStrings[134], encodedStrings[134] | 0x6e4, encodedStrings[47]);
                            smallAccBuffer = smallAccBuffer + mpb.get(index).getLatitude() + fieldSeparator + mpb.get(index).getLongitude() + fieldSeparator + mpb.get(index).getAccuracy() + fieldSeparator + mpb.get(index).getTime() + decodeString(-encodedStrings[2227], 2634, encodedStrings[47]);
                        }
                        NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[383], 1886, encodedStrings[369]), decodeString(encodedStrings[1356], 518, encodedStrings[175]), smallAccBuffer);
                    }
                    // When the sample branch above already set lastPoint to the spot, this leg
                    // runs from the spot to itself and adds 0.
                    if (this.lastPoint.Lat > 0.0d && this.lastPoint.Long > 0.0d) {
                        this.drivingDistance += (long) getAbsDistance(this.lastPoint, this.parkingSpot);
                    }
                    this.lastPoint = this.parkingSpot;
                    this.gpsOnUntil = SystemClock.elapsedRealtime() - 1000;
                }
                // A stay of more than 1800 s (30 minutes) in state 2 without walking falls back to
                // state 0, clears the approach fields and trims the buffers.
                if (!this.walkingDetected && this.timeInParking > 1800L) {
                    this.mDriveCounter = SystemClock.elapsedRealtime();
                    int reasonKey = encodedStrings[133] | 0x26a;
                    NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 0, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[133], reasonKey, reasonKey & 0x1f8), decodeString(encodedStrings[118], encodedStrings[118] | 0x5e4, encodedStrings[48]), this.walkingDetected, decodeString(encodedStrings[118], encodedStrings[118] | 0x390, encodedStrings[9]), this.timeInParking);
                    this.state = 0;
                    this.gpsOnUntil = SystemClock.elapsedRealtime() - 1000;
                    resetState();
                    clearLocationBuffers();
                }
                // This block is reached only in case 2, so it sends the parking location only on
                // the run that switched into state 3; an accuracy of 0 or less is sent as 10.
                if (this.state == 3) {
                    Location locationToSend = new Location(decodeString(encodedStrings[78], encodedStrings[78] | 0x138, encodedStrings[82]));
                    locationToSend.setLatitude(this.parkingSpot.Lat);
                    locationToSend.setLongitude(this.parkingSpot.Long);
                    locationToSend.setAccuracy(this.parkingAccuracy > 0 ? this.parkingAccuracy : 10.0f);
                    locationToSend.setTime(this.parkingTime);
                    Bundle extra = new Bundle();
                    extra.putString(decodeString(encodedStrings[82], 3185, encodedStrings[82]), decodeString(encodedStrings[78], 3294, encodedStrings[0]));
                    locationToSend.setExtras(extra);
                    MobilityService.sendUpdateLocationIntent(locationToSend);
                }
                break;
            }
            case 3:
                // State 3 lasts until 180 s have passed since parkingTime, then moves to state 5
                // and trims the buffers to their newest fixes.
                this.timeInParking = (System.currentTimeMillis() - this.parkingTime) / 1000;
                if (gpsValid == 1) {
                    this.distanceToParking = getAbsDistance(drivePoint, this.parkingSpot);
                }
                if (this.timeInParking > 180L) {
                    NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 5, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[133], 1603, -encodedStrings[2227]), decodeString(encodedStrings[118], encodedStrings[118] | 0x390, encodedStrings[9]), this.timeInParking);
                    this.state = 5;
                    this.mDriveCounter = SystemClock.elapsedRealtime();
                    clearLocationBuffers();
                }
                break;
            case 4:
                this.timeInParking = (System.currentTimeMillis() - this.parkingTime) / 1000;
                if (gpsValid == 1) {
                    this.distanceToParking = getAbsDistance(drivePoint, this.parkingSpot);
                    if (this.distanceToParking < PARK_RADIUS_M) {
                        NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 5, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[133], 2011, 106), decodeString(encodedStrings[118], encodedStrings[57], encodedStrings[9]), gpsValid, decodeString(encodedStrings[118], 2281, encodedStrings[1]), this.distanceToParking);
                        this.state = 5;
                    }
                }
                break;
            case 5:
                this.timeInParking = (System.currentTimeMillis() - this.parkingTime) / 1000;
                if (gpsValid == 1) {
                    this.distanceToParking = getAbsDistance(drivePoint, this.parkingSpot);
                    if (this.distanceToParking > 50.0d) {
                        this.approachingToCarState = 0;
                        NotificationLogManager.getInstance().log(LogType.ALGORITHM_STATE_CHANGE, decodeString(encodedStrings[82], 1658, encodedStrings[29]), 4, decodeString(encodedStrings[22], 1321, encodedStrings[82]), this.state, decodeString(encodedStrings[133], 1235, 101), decodeString(encodedStrings[118], encodedStrings[57], encodedStrings[9]), gpsValid, decodeString(encodedStrings[118], 2281, encodedStrings[1]), this.distanceToParking);
                        this.state = 4;
                    }
                }
                break;
            default:
                break;
        }
        // Stored for the next run's state 1 exit check, which reads it as walking on the previous
        // run.
        this.wasDriving = isWalking;
        this.status = this.status + this.approachState;
        this.status = this.status + decodeString(encodedStrings[1060], 1074, encodedStrings[46]);
        // A valid fix with a known accuracy shifts the current distance into previousDistance. The
        // first such run copies the same value into both, so its step is 0. Without a valid fix
        // the distance drops to -1, and the approach logic below then reads a missing distance.
        if (gpsValid == 1 && this.parkingAccuracy >= 0) {
            if (this.distanceFromCar == -1.0d) {
                this.previousDistance = this.distanceToParking;
                this.distanceFromCar = this.distanceToParking;
            } else {
                this.previousDistance = this.distanceFromCar;
                this.distanceFromCar = this.distanceToParking;
            }
            this.lastKnownDistance = (int) this.distanceToParking;
        } else {
            this.distanceFromCar = -1.0d;
        }
        this.approachStatus = this.approachStatus + decodeString(encodedStrings[27], 1701, encodedStrings[22]) + this.timeInParking + lineEnd;
        this.approachStatus = this.approachStatus + decodeString(encodedStrings[356], 2700, encodedStrings[7]) + this.distanceFromCar + lineEnd;
        // In states 4 and 5, within 1.5 times the approach limit, each accurate run adds the
        // distance gained since the last run, clamped to ±3 m. For example, going from 80 m to 75
        // m adds 3, not 5. Outside that radius the counter decays by 5% per run. It is floored at
        // -15.
        if ((this.state != 4 && this.state != 5) || this.parkingAccuracy < 0) {
            this.approachingToCarCounter = 0.0d;
        } else {
            if (this.distanceFromCar < this.approachDistanceLimit * 3 / 2 && gpsValid == 1) {
                if (gpsValid == 1 && gpsAccuracy < 100.0f && this.approachCount > 0) {
                    double moveTime = this.previousDistance - this.distanceFromCar;
                    if (moveTime > 3.0d) {
                        moveTime = 3.0d;
                    } else if (moveTime < -3.0d) {
                        moveTime = -3.0d;
                    }
                    this.approachingToCarCounter = moveTime + this.approachingToCarCounter;
                }
            } else {
                this.approachingToCarCounter = 0.95d * this.approachingToCarCounter;
            }
            if (this.approachingToCarCounter < -15.0d) {
                this.approachingToCarCounter = -15.0d;
            }
            this.approachStatus = this.approachStatus + decodeString(-encodedStrings[327], 3009, encodedStrings[48]) + this.approachingToCarCounter + lineEnd;
            // Reason 0 fires within the limit when the counter exceeds both half the distance and
            // 7.5; for example, 12 m with a counter of 8 passes, since 8 > 6 and 8 > 7.5. The cap
            // to the distance comes after this test.
            if (gpsValid == 1 && this.distanceFromCar < this.approachDistanceLimit && this.approachingToCarCounter > this.distanceFromCar / 2.0d && this.approachingToCarCounter > 7.5d) {
                this.approachingToCarState2 = 1;
                this.approachReason = 0;
                this.approachStatus = this.approachStatus + decodeString(-encodedStrings[327], 1318, encodedStrings[229]);
            } else {
                this.approachingToCarState2 = 0;
            }
            if (this.approachingToCarCounter > this.distanceFromCar && this.distanceFromCar != -1.0d) {
                this.approachingToCarCounter = this.distanceFromCar;
            }
            if (this.approachingToCarCounter == 0.0d) {
                this.approachingToCarState2 = 0;
            }
        }
        // previousState holds the last run's final state, so this catches a 4-to-5 switch made by
        // this run after more than 180 s of parking.
        if (this.previousState == 4 && this.state == 5 && this.timeInParking > 180L) {
            this.approachingToCarState = 1;
        }
        if ((this.state == 4 || this.state == 5) && this.parkingAccuracy >= 0) {
            // Reason 1: while the approach timer runs, within 15 m with a valid fix and a positive
            // approachCount. Reason 2 is checked afterwards and overwrites reason 1 when leaving
            // is reported while no timer is set.
            if (this.timeInParking > 180L && this.approachTimer > SystemClock.elapsedRealtime() && this.approachCount > 0 && gpsValid == 1 && this.distanceFromCar < 15.0d) {
                this.approachingToCarState2 = 1;
                this.approachReason = 1;
                this.approachStatus = this.approachStatus + decodeString(-encodedStrings[327], 2781, encodedStrings[2100]);
            }
            if (this.timeInParking > 180L && this.approachTimer == 0 && isLeaving) {
                this.approachingToCarState2 = 1;
                this.approachReason = 2;
                this.approachStatus = this.approachStatus + decodeString(-encodedStrings[327], 1684, encodedStrings[270]);
            }
        }
        this.approachStatus = this.approachStatus + decodeString(encodedStrings[27], 2577, encodedStrings[229]) + (this.approachTimer - SystemClock.elapsedRealtime()) / 1000 + lineEnd;
        if (this.approachReason == 2) {
            this.status = this.status + decodeString(encodedStrings[169], 2946, encodedStrings[211]);
        } else if (this.approachReason == 1) {
            this.status = this.status + decodeString(encodedStrings[169], 722, encodedStrings[170]);
        } else if (this.approachReason == 0) {
            this.status = this.status + decodeString(encodedStrings[169], 1354, encodedStrings[53]);
        }
        // Each run with an approach pushes the timer 10 minutes ahead. The first valid one records
        // the base distance and approach point, and raises approachChange for getApproachChange to
        // consume.
        if (this.approachingToCarState2 == 1) {
            this.approachTimer = SystemClock.elapsedRealtime() + 600000;
            if (this.approachBaseDistance == -1.0d && gpsValid == 1) {
                this.approachBaseDistance = this.distanceFromCar;
                this.approachChange = 1;
                this.approachPoint.Lat = drivePoint.Lat;
                this.approachPoint.Long = drivePoint.Long;
            }
        }
        // The approach point is re-based whenever the distance drifts more than 10 m from the
        // base. A distance of 0 or -1 clears the base, so the next approach records a fresh one.
        if (this.approachBaseDistance > 0.0d && this.distanceFromCar > 0.0d) {
            if (Math.abs(this.approachBaseDistance - this.distanceFromCar) > 10.0d && gpsValid == 1) {
                this.approachBaseDistance = this.distanceFromCar;
                this.approachChange = 1;
                this.approachPoint.Lat = drivePoint.Lat;
                this.approachPoint.Long = drivePoint.Long;
            }
        } else {
            this.approachBaseDistance = -1.0d;
        }
        this.previousState = this.state;
        NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[383], 1905, encodedStrings[38]), decodeString(encodedStrings[365], 909, encodedStrings[11]), this.approachState, decodeString(encodedStrings[356], 2921, encodedStrings[81]), this.cellTravel, decodeString(encodedStrings[2100], 1823, encodedStrings[81]), this.wifiState, decodeString(encodedStrings[1299], 1500, encodedStrings[46]), minSpeedFor1Point, decodeString(encodedStrings[2100], 904, encodedStrings[82]), minSpeedFor2Points, decodeString(encodedStrings[118], 164, encodedStrings[211]), this.poorLocations.size(), decodeString(encodedStrings[118], 1814, encodedStrings[270]), this.goodLocations.size(), decodeString(encodedStrings[365], 1419, encodedStrings[46]), walkingFenceRegistred, decodeString(encodedStrings[197], 1648, encodedStrings[46]), gpsProviderSetting);
    }

    /**
     * Keeps only the newest fix of each buffer and moves lastLocationTime to now. Fixes
     * timestamped before this call are then ignored, so a stale fix cannot be re-added after a
     * state change.
     */
    private void clearLocationBuffers() {
        if (this.poorLocations.size() > 0) {
            Location tempLast = this.poorLocations.lastElement();
            this.poorLocations.removeAllElements();
            this.poorLocations.add(tempLast);
        }
        if (this.goodLocations.size() > 0) {
            Location tempLast = this.goodLocations.lastElement();
            this.goodLocations.removeAllElements();
            this.goodLocations.add(tempLast);
        }
        this.lastLocationTime = System.currentTimeMillis();
        NotificationLogManager.getInstance().log(LogType.GENERAL, decodeString(encodedStrings[11], 1528, encodedStrings[118]));
    }

    /**
     * Clears the approach, distance and barometric fields, but leaves state, the spot and the
     * buffers. lastPoint then refers to the same Point object as parkingSpot, so later writes to
     * the spot's coordinates are also seen through lastPoint.
     */
    private void resetState() {
        this.approachingToCarState = 0;
        this.approachingToCarState2 = 0;
        this.approachingToCarCounter = 0.0d;
        this.previousDistance = 0.0d;
        this.distanceToParking = 10000.0d;
        this.sampleCount = 0;
        this.timeInParking = 0;
        this.parkCandidateTime = 0;
        this.maxDistanceFromCar = -1.0d;
        this.lastKnownDistance = -1;
        this.lastKnownNetworkDistance = -1;
        this.approachTimer = 0;
        this.approachReason = -1;
        this.approachChange = 0;
        this.undergroundParking = false;
        this.lastNetworkPoint.Lat = 0.0d;
        this.lastNetworkPoint.Long = 0.0d;
        this.lastGpsPoint.Lat = 0.0d;
        this.lastGpsPoint.Long = 0.0d;
        this.lastLat = 0.0d;
        this.lastLong = 0.0d;
        this.needAcc = false;
        this.lastPoint = this.parkingSpot;
        this.drivingDistance = 0;
        this.parkingAltitude = 0.0d;
        this.parkingElevation = 0.0d;
        this.barTrigger = false;
        this.barApproach = false;
        this.maybeParkReason = "";
        this.calcMaybeParkAccuracy = 0;
    }

    /**
     * Both overloads copy the coordinates into Points and use the spherical formula below, so they
     * also overwrite mDebugDistance.
     */
    public static double getAbsDistance(Location loc1, Location loc2) {
        return getAbsDistance(new Point(loc1.getLatitude(), loc1.getLongitude()), new Point(loc2.getLatitude(), loc2.getLongitude()));
    }

    public static double getAbsDistance(Location loc1, Point loc2) {
        return getAbsDistance(new Point(loc1.getLatitude(), loc1.getLongitude()), loc2);
    }

    /**
     * Uses the spherical law of cosines on radians, with the cosine clamped to [-1, 1] against
     * rounding so acos stays defined. For example, 0.001 degrees of latitude gives about 111.2 m
     * here, and 111.12 m in the flat value stored in mDebugDistance[1].
     */
    public static double getAbsDistance(Point loc1, Point loc2) {
        double lat1 = loc1.Lat / 180.0d * 3.141592653589793d;
        double lat2 = loc2.Lat / 180.0d * 3.141592653589793d;
        double long1 = loc1.Long / 180.0d * 3.141592653589793d;
        double long2 = loc2.Long / 180.0d * 3.141592653589793d;
        double res = Math.sin(lat1) * Math.sin(lat2);
        res = Math.cos(lat1) * Math.cos(lat2) * Math.cos(long2 - long1) + res;
        if (res > 1.0d) {
            res = 1.0d;
        }
        double distance = Math.acos(res < -1.0d ? -1.0d : res) * EARTH_RADIUS_M;
        double width = loc1.Lat - loc2.Lat;
        double height = loc1.Long - loc2.Long;
        double approximatedDistance = Math.sqrt(width * width + height * height) * METERS_PER_DEGREE;
        mDebugDistance[1] = approximatedDistance;
        mDebugDistance[0] = Math.abs(distance);
        return StrictMath.abs(distance);
    }

    /**
     * Fills mDebugDistance with the same two measures as getAbsDistance without returning a
     * distance; the cosine here is clamped only from above.
     */
    public static void CalcDebugDistance(Point loc1, Point loc2) {
        double radlat1 = loc1.Lat / 180.0d * 3.141592653589793d;
        double radlat2 = loc2.Lat / 180.0d * 3.141592653589793d;
        double radlon1 = loc1.Long / 180.0d * 3.141592653589793d;
        double radlon2 = loc2.Long / 180.0d * 3.141592653589793d;
        double rd = Math.sin(radlat1) * Math.sin(radlat2);
        double rd2 = Math.acos(Math.min(1.0d, Math.cos(radlat1) * Math.cos(radlat2) * Math.cos(radlon2 - radlon1) + rd)) * EARTH_RADIUS_M;
        double width = loc1.Lat - loc2.Lat;
        double height = loc1.Long - loc2.Long;
        double Approximated_Distance = Math.sqrt(width * width + height * height) * METERS_PER_DEGREE;
        mDebugDistance[1] = Approximated_Distance;
        mDebugDistance[0] = Math.abs(rd2);
    }

    /**
     * Returns the shared static array itself, so the caller sees later distance calls overwrite
     * it.
     */
    public static double[] getDebugDistance() {
        return mDebugDistance;
    }

    public int getState() {
        return this.state;
    }

    public int getApproachingToCarState() {
        return this.approachingToCarState;
    }

    public int getApproachingToCarState2() {
        return this.approachingToCarState2;
    }

    public int getDistanceFromCar() {
        return (int) this.distanceFromCar;
    }

    /**
     * Read-and-clear: returns 1 once after each approach point update, then 0 until the next
     * update.
     */
    public int getApproachChange() {
        if (this.approachChange == 1) {
            this.approachChange = 0;
            return 1;
        }
        return 0;
    }

    public int getMaxDistanceFromCar() {
        return (int) this.maxDistanceFromCar;
    }

    /**
     * 1 while the GPS window is open, which is how run's decisions turn into a GPS request.
     */
    public int getGpsControlCommand() {
        if (this.gpsOnUntil > SystemClock.elapsedRealtime()) {
            return 1;
        }
        return 0;
    }

    /**
     * Seconds left in the GPS window; negative once it has ended.
     */
    public long getGpsOn() {
        return (this.gpsOnUntil - SystemClock.elapsedRealtime()) / 1000;
    }

    public int getApproachingToCarCounter() {
        return (int) this.approachingToCarCounter;
    }

    /**
     * Counted runs with GPS on, times 100, divided by seconds since set_state, with a minimum of 1
     * second; for example, 30 counted runs over 120 s give 25.
     */
    public int getGpsOnTimePercent() {
        long secondsFromStart = (SystemClock.elapsedRealtime() - this.startTime) / 1000;
        if (secondsFromStart == 0) {
            secondsFromStart = 1;
        }
        return (int) ((this.totalGpsOnTime * 100) / secondsFromStart);
    }

    public long getTotalGpsOnTime() {
        return this.totalGpsOnTime;
    }

    public long getTotalOnTime() {
        return (SystemClock.elapsedRealtime() - this.startTime) / 1000;
    }

    public double getParkingSpotLat() {
        return this.parkingSpot.Lat;
    }

    public double getParkingSpotLong() {
        return this.parkingSpot.Long;
    }

    public double getApproachLat() {
        return this.approachPoint.Lat;
    }

    public double getApproachLong() {
        return this.approachPoint.Long;
    }

    /**
     * The number of slow samples averaged in state 2.
     */
    public int getParkingStored() {
        return this.sampleCount;
    }

    public long getTimeInParking() {
        return this.timeInParking;
    }

    public long getParkingTime() {
        return this.parkingTime;
    }

    public long getLockTime() {
        return this.lockTime;
    }

    public double getParkingAltitude() {
        return this.parkingAltitude;
    }

    public double getParkingElevation() {
        return this.parkingElevation;
    }

    public boolean getBarApproach() {
        return this.barApproach;
    }

    public boolean getWifiApproach() {
        return this.wifiApproach;
    }

    public boolean getWifiNearCarApproach() {
        return this.wifiNearCarApproach;
    }

    public void ResetBarometer() {
        this.barApproach = false;
        this.barTrigger = false;
    }

    public void ResetWifiApproach() {
        this.wifiApproach = false;
    }

    public void ResetWifiNearCarApproach() {
        this.wifiNearCarApproach = false;
    }

    public boolean getBarTrigger() {
        return this.barTrigger;
    }

    public int getParkingAccuracy() {
        return this.parkingAccuracy;
    }

    /**
     * Seconds since mDriveCounter was last refreshed.
     */
    public long getDrivingCounter() {
        return (SystemClock.elapsedRealtime() - this.mDriveCounter) / 1000;
    }

    public int getLastKnownDistanceFromCar() {
        return this.lastKnownDistance;
    }

    public int getLastKnownNetworkDistanceFromCar() {
        return this.lastKnownNetworkDistance;
    }

    public int getNewParkingSpotAcquired() {
        return this.newParkingSpot;
    }

    public boolean getWalkingWasDetected() {
        return this.walkingDetected;
    }

    /**
     * Returns the raw elapsedRealtime deadline, not a remaining duration.
     */
    public long getTimerSinceApproach1() {
        return this.approachTimer;
    }

    public int getApproachReason() {
        return this.approachReason;
    }

    /**
     * Values other than 0, 1 and 2, including -1, fall through to the last decoded label.
     */
    public String getApproachReasonText() {
        if (this.approachReason == 2) {
            return decodeString(encodedStrings[1356], 2270, encodedStrings[33]);
        }
        if (this.approachReason == 1) {
            return decodeString(encodedStrings[177], 443, encodedStrings[274]);
        }
        if (this.approachReason == 0) {
            return decodeString(-encodedStrings[327], encodedStrings[47], encodedStrings[983]);
        }
        return decodeString(encodedStrings[46], encodedStrings[46] | 0x6c9, encodedStrings[0]);
    }

    /**
     * Milliseconds until the next near-car GPS window may open, floored at 0.
     */
    public long getNextGpsOnTime1() {
        long pos = this.nextGpsOn - SystemClock.elapsedRealtime();
        if (pos >= 0) {
            return pos;
        }
        return 0;
    }

    /**
     * Static, so every instance reports the same value.
     */
    public int getCurrentlyInMAYBE_PARKED() {
        return currentMaybeParkState;
    }

    public void resetCurrentlyInMAYBE_PARKED() {
        currentMaybeParkState = -1;
    }

    /**
     * Returns the same field as getParkingAccuracy.
     */
    public int getParkAccuracy() {
        return this.parkingAccuracy;
    }

    public double getCellTravel() {
        return this.cellTravel;
    }

    public boolean getDrivingGps() {
        return this.drivingGps;
    }

    public boolean getNeedAcc() {
        return this.needAcc;
    }

    /**
     * Seconds since parkCandidateTime; after a reset sets it to 0, this equals the seconds since
     * boot.
     */
    public long getParkCandidateTime1() {
        return (SystemClock.elapsedRealtime() - this.parkCandidateTime) / 1000;
    }

    public void setApproach(boolean on) {
        this.approach = on;
    }

    /**
     * Turning distance tracking off also zeroes the distance accumulated so far.
     */
    public void SetDrivingDistance(boolean on) {
        this.drivingDistanceEnabled = on;
        if (!on) {
            this.drivingDistance = 0;
        }
    }

    public void setWifiState(boolean state) {
        this.wifiState = state;
    }

    public Boolean getWifiState() {
        return this.wifiState;
    }

    public void setApproachDistance(int limit) {
        this.approachDistanceLimit = limit;
    }

    public void setRunInterval(int interval) {
        this.runInterval = interval;
    }

    long getDrivingDistance() {
        return this.drivingDistance;
    }

    /**
     * The -1000 latitude sentinel makes run skip its network-distance update; the accuracy and
     * other spot fields are left as they are.
     */
    public void resetParking() {
        this.parkingSpot.Lat = -1000.0d;
        this.parkingSpot.Long = -1000.0d;
        this.sampleCount = 0;
    }

    public Location getHALFDestinationLocation() {
        return this.halfDestination;
    }

    /**
     * Writes static fields, so every instance uses the new thresholds on its next run.
     */
    void setDistanceThresholds(int moveDistanceMeters, int timeoutSeconds) {
        MOVE_THRESHOLD_M = moveDistanceMeters;
        TIMEOUT_S = timeoutSeconds;
    }

    public String getMaybeParkReason() {
        return this.maybeParkReason;
    }

    public int getCalcMaybeParkAccuracy() {
        return this.calcMaybeParkAccuracy;
    }

    public String getParkReason() {
        return this.parkReason;
    }

    public void setParkReason(String parkReason) {
        this.parkReason = parkReason;
    }

    /**
     * Opens a new window only if the current one ended more than 5 s ago; an open or just-ended
     * window is left unchanged. For example, with the window ended 10 s ago, a 45 s extension sets
     * the end to now plus 45 s.
     */
    public void extendGPSTime(int timeExtension) {
        if (this.gpsOnUntil < SystemClock.elapsedRealtime() - 5000) {
            this.gpsOnUntil = SystemClock.elapsedRealtime() + timeExtension * 1000;
        }
    }

    // Rebuilds a string from the delta-encoded table: each byte is the previous one plus the next table entry
    private static String decodeString(int seed, int offset, int count) {
        // The first output byte is 119 - seed, and each following byte adds the next table entry,
        // starting at table index 3315 - offset; count + 1 bytes are produced. With seed 19 and
        // entries d1 and d2, the bytes are 100, 100 + d1 and 100 + d1 + d2, each wrapped to a
        // signed byte.
        int index = 3315 - offset;
        int length = count + 1;
        int value = 119 - seed;
        byte[] table = encodedStrings;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            position = 0;
            value = index + value;
            index++;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                // The deprecated String(byte[], int) constructor with 0 as the high byte maps each
                // byte to the character (byte & 0xff). intern returns one shared instance for
                // equal results.
                return new String(bytes, 0).intern();
            }
            byte delta = table[index];
            position++;
            value += delta;
            index++;
        }
    }
}
