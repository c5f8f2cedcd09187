package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystem;

import fenronor.pd.service.data.GeneralData;
import fenronor.pd.service.destination.DestinationCalc;
import fenronor.pd.service.util.Cluster;
import fenronor.pd.service.util.GeoCoder;
import fenronor.pd.service.util.HomeOfficeClustering;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.PointAndOrig;
import fenronor.pd.service.util.PredictedCluster;
import fenronor.pd.service.util.ServerClient;
import stubs.parking.ParkingServer;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "fenronor")
public class ParkingRulesTest {
    private static final double LAT = 32.0853;
    private static final double LON = 34.7818;
    private final Application app = RuntimeEnvironment.getApplication();

    {
        MobilityService.myContext = app;
        MobilityService.mPreferencesData = GeneralData.getInstance(app);
    }

    /** One pass of the algorithm with a GPS fix metres north of the spot (or no fix for null). */
    private static void run(MainAlgorithm algorithm, Double metresNorth) {
        boolean fix = metresNorth != null;
        double lat = fix ? LAT + metresNorth / 111195.0 : 0;
        algorithm.run(false, false, false, false, 0, 0, 0, 1, lat, fix ? LON : 0, 0, fix ? 1 : 0, 0, 5, false, 0, null, false,
                0, 0, 0, false, 0, false, 0, 0, 0, 0, 0, "", 0, 0, "", 0, 1);
    }

    @Test
    public void parkedCarBecomesNearAfterThreeMinutesThenAwayAndNearWithHysteresis() {
        MainAlgorithm algorithm = new MainAlgorithm();
        algorithm.init();
        long now = ShadowSystem.currentTimeMillis();
        algorithm.set_state(3, 2, (float) LAT, (float) LON, 0, 0, 5, now - 100000, -1, true, -1, -1, 0, false, 0, 8, 0, 0, 0, 0, false);
        run(algorithm, 0.0);
        assertEquals(3, algorithm.getState());
        algorithm.set_state(3, 2, (float) LAT, (float) LON, 0, 0, 5, now - 200000, -1, true, -1, -1, 0, false, 0, 8, 0, 0, 0, 0, false);
        run(algorithm, 0.0);
        assertEquals(5, algorithm.getState());
        run(algorithm, 40.0);
        assertEquals(5, algorithm.getState());
        run(algorithm, 60.0);
        assertEquals(4, algorithm.getState());
        run(algorithm, 40.0);
        assertEquals(4, algorithm.getState());
        run(algorithm, null);
        assertEquals(4, algorithm.getState());
        run(algorithm, 20.0);
        assertEquals(5, algorithm.getState());
    }

    private static void samples(MobilityEstimation estimation, int n, float swing) {
        for (int i = 0; i < n; i++) {
            estimation.estimate(0, 0, 9.8f + (i % 2 == 0 ? swing : -swing));
        }
    }

    @Test
    public void accelerometerTellsStepsFromCarVibrationAndRest() {
        MobilityEstimation walking = new MobilityEstimation();
        walking.init();
        samples(walking, 30, 4);
        assertEquals(1, walking.getWalkState());
        assertEquals(0, walking.getDriveState());

        MobilityEstimation driving = new MobilityEstimation();
        driving.init();
        samples(driving, 80, 0.6f);
        assertEquals(0, driving.getWalkState());
        assertEquals(1, driving.getDriveState());

        MobilityEstimation still = new MobilityEstimation();
        still.init();
        samples(still, 80, 0.1f);
        assertEquals(0, still.getWalkState());
        assertEquals(0, still.getDriveState());
    }

    @Test
    public void aPhoneTiltedPastTheLimitInRecentSamplesIsInDrivePosition() {
        MobilityEstimation held = new MobilityEstimation();
        held.init();
        for (int i = 0; i < 20; i++) {
            held.estimate(0, i % 2 == 0 ? 8 : 6, 0);
        }
        assertTrue(held.getDrivePosition());
    }

    private static void await(ParkingServer server, int requests) throws InterruptedException {
        for (int i = 0; i < 50 && server.requests.size() < requests; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void reportsRetryAfterServerErrorsAndDropRejectedOnes() throws Exception {
        ParkingServer server = new ParkingServer();
        try {
            ServerClient.setPARKING_SERVER_ADDR(server.host());
            ParkingReporterTask.initializeReporter("device", "1", app);
            ParkingReporterTask reporter = new ParkingReporterTask();
            reporter.TypeUpdate("");

            server.status = 404;
            reporter.run(app);
            await(server, 1);
            server.status = 500;
            reporter.run(app);
            await(server, 2);
            // Backing off: the queued report waits.
            server.status = 200;
            reporter.sendMessages(ParkingReporterTask.SEND_ALL_MESSAGES);
            await(server, 2);
            // A new report goes at once, after the one that failed; the rejected one is gone.
            reporter.run(app);
            await(server, 4);
            assertEquals(server.requests.get(1), server.requests.get(2));
        } finally {
            server.stop();
        }
    }

    private static Location at(double metresNorth, float accuracy) {
        Location location = new Location("gps");
        location.setLatitude(LAT + metresNorth / 111195.0);
        location.setLongitude(LON);
        location.setAccuracy(accuracy);
        location.setTime(ShadowSystem.currentTimeMillis());
        return location;
    }

    @Test
    public void fenceBroadcastsEnterThenExit() {
        LocationAlert alert = new LocationAlert(app);
        alert.removeAll();
        alert.newAlert(LAT, LON, 100, 0, 7, true, true, false);
        alert.run(0, false, false, false, false, false, at(0, 10), 1);
        alert.run(0, false, false, false, false, false, at(50, 10), 1);
        alert.run(0, false, false, false, false, false, at(500, 10), 1);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(9, sent.get(1).getExtras().size());
    }

    /** A geocoder that knows one address with a single line. */
    @Implements(Geocoder.class)
    public static class ShadowOneLineAddress {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Herzl 12");
            address.setLocality("Tel Aviv");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShadowOneLineAddress.class)
    public void geocoderGivesStreetAndTownOfAOneLineAddress() {
        String place = GeoCoder.getPlaceNameFor(app, new Point(LAT, LON));
        assertTrue(place, place.contains("Herzl 12") && place.contains("Tel Aviv"));
    }

    @Test
    public void fileLoggerWritesEnabledTypesOnly() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NotificationLogManager log = NotificationLogManager.getInstance();
        log.init("test.log", "/parking-logs");
        log.setEnabled(true);
        log.setGeneralNotificationsState(true);
        log.setHalfNotificationsState(false);
        assertTrue(log.log(ServiceLoggingSettings.LogType.GENERAL, "car parked"));
        assertEquals(false, log.log(ServiceLoggingSettings.LogType.HALF, "polling"));
        log.setEnabled(false);
        String text = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "parking-logs/test.log").toPath()));
        assertTrue(text.contains("car parked") && !text.contains("polling"));
    }

    @Test
    public void termsScreenDeclinesAndFailsAcceptAtTheHiddenShortcutIcon() {
        StartActivity declined = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(declined.isFinishing());

        Robolectric.buildActivity(StartActivity.class).setup();
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            throw new AssertionError("the shortcut icon is looked up by a hidden name and is not in the app");
        } catch (Resources.NotFoundException expected) {
            // The shortcut is not broadcast and the service is not started.
            assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        }
    }

    @Test
    public void parkingHistoryPredictsTheUsualDestinationForTheTimeOfWeek() throws Exception {
        ParkingServer server = new ParkingServer();
        try {
            ServerClient.setPARKING_SERVER_ADDR(server.host());
            DestinationCalc calc = DestinationCalc.getInstance("user", app);
            assertEquals(1, server.requests.size());
            int lat = (int) (LAT * 1e6);
            int lon = (int) (LON * 1e6);
            calc.addParkingEvent(lat, lon, Timestamp.valueOf("2026-12-14 08:10:00"), app);
            calc.addParkingEvent(lat + 2000, lon, Timestamp.valueOf("2026-12-15 08:20:00"), app);
            calc.addParkingEvent(lat + 30000, lon, Timestamp.valueOf("2026-12-15 18:00:00"), app);

            List<PointAndOrig> monday = calc.getPredictedDestination(Timestamp.valueOf("2026-12-21 08:30:00"), app);
            assertEquals(1, monday.size());
            assertEquals(LAT, monday.get(0).point.getLat(), 1e-6);
            List<PredictedCluster> all = calc.getAllPredictedDestinations(Timestamp.valueOf("2026-12-16 08:00:00"), app);
            assertEquals(2, all.size());
            assertEquals(PredictedCluster.POPULAR_IN_WEEKDAYS, all.get(0).type);
            assertEquals(2, all.get(0).grade);
        } finally {
            server.stop();
        }
    }

    @Test
    public void stationsSeenAtNightAndMiddayGiveHomeAndWork() {
        List<Cluster> found = null;
        for (int day = 0; day < 3; day++) {
            HomeOfficeClustering.reportStationsPerHour(app, new ArrayList<>(Arrays.asList("home1", "home2")), 2);
            found = HomeOfficeClustering.reportStationsPerHour(app, new ArrayList<>(Arrays.asList("office1")), 13);
        }
        assertTrue(found.get(0).getStations().contains("home2"));
        assertTrue(found.get(1).getStations().contains("office1"));
    }
}
