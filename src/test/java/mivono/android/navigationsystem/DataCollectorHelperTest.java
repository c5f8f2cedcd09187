package mivono.android.navigationsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.jallatec.DataCollector.DataCollector;
import com.jallatec.DataCollector.DataCollectorStateListener;
import com.jallatec.DataCollector.TripResponse;
import com.jallatec.DataCollector.bluetooth.OBDListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubs.datacollector.Elm327Adapter;
import stubs.datacollector.TripServer;

/** The collector as the native engine starts it: through DataCollectorHelper. */
@RunWith(RobolectricTestRunner.class)
// com.jallatec is instrumented so that its clock is the test's clock.
@Config(instrumentedPackages = {"mivono.android.navigationsystem", "com.jallatec"})
public class DataCollectorHelperTest {
    private static final String KEY = "0123456789abcdef0123456789abcdef";
    private final List<Object> seen = new CopyOnWriteArrayList<>();
    private TripServer server;
    private Application app;
    private LocationManager locations;
    private SensorManager sensors;
    private Sensor accel, gyro;

    @Before
    public void setUp() throws Exception {
        server = new TripServer();
        server.keys.add(KEY);
        System.setProperty("datacollector.server", server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        Robolectric.buildActivity(NavigationSystem.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("datacollector.server");
    }

    /** Creates the helper as the engine does and returns the collector it started. */
    private DataCollectorHelper startHelper(String tracker) {
        return startHelper(tracker, "Valsaren");
    }

    private DataCollectorHelper startHelper(String tracker, String account) {
        DataCollectorHelper helper = new DataCollectorHelper(KEY, tracker, server.url() + "/upload", account, 1L);
        shadowOf(Looper.getMainLooper()).idle();
        DataCollector.getCurrentInstance().registerStateListener(new DataCollectorStateListener() {
            public void tripScored(TripResponse response) { seen.add(response); }
            public void willAutoStart() { seen.add("willAutoStart"); }
            public void didStart() { seen.add("didStart"); }
            public void willAutoStop() { seen.add("willAutoStop"); }
            public void didStop() { seen.add("didStop"); }
            public void shouldTurnScreenOn() { seen.add("screenOn"); }
            public void obdConnectionChange(boolean connected) { seen.add("obd " + connected); }
        });
        return helper;
    }

    /** One second of driving: a GPS fix at speed m/s (none if negative) and motion samples. */
    private void drive(float speed, int seconds) {
        for (int i = 0; i < seconds; i++) {
            if (speed >= 0) {
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setLatitude(51.5);
                l.setLongitude(-0.1 + SystemClock.uptimeMillis() * 1e-7 * speed);
                l.setSpeed(speed);
                l.setBearing(90);
                l.setAccuracy(5);
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(locations).simulateLocation(l);
                float[] a = {0.3f + i % 3, 0.1f, 9.8f};
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, a).build(), accel);
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyro, new float[] {0.01f, 0, 0.02f * i}).build(), gyro);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        }
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private <T> T await(Class<T> type) {
        for (int i = 0; i < 200; i++, pause(50)) {
            for (Object o : seen) if (type.isInstance(o)) return type.cast(o);
        }
        return null;
    }

    @Test
    public void helperStartsCollectorAndStopsAndResumesLocationUpdates() {
        DataCollectorHelper helper = startHelper("helper-user");
        assertNotNull(DataCollector.getCurrentInstance());
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        helper.stopTracking();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        helper.resumeTracking();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void tripStartsAndStopsByItselfAndIsUploadedAndScored() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        startHelper("trip-user");
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        drive(4, 15); // 14.4 km/h: above the auto-start speed, below none of the auto-stop ones
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK); // an outgoing call
        drive(4, 10);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(DataCollector.getCurrentInstance().isTracking());
        drive(-1, 125); // no more fixes: auto-stop after two minutes
        TripResponse response = await(TripResponse.class);
        assertNotNull(response);
        assertTrue(seen.containsAll(List.of("willAutoStart", "didStart", "willAutoStop", "didStop")));
        assertEquals(TripResponse.FileUploadStatus.TRIP_SCORED, response.status);
        float[] trip = server.trips.get(response.tripId);
        assertTrue(trip[0] >= 120);
        assertEquals(14.4, response.speed, 0.01);
        assertTrue(response.events >= 5); // the call is in the file
        assertEquals(trip[3], response.score, 0);
    }

    @Test
    public void aTripOfAnAccountWithANonAsciiNameIsUploadedAndScored() {
        DataCollectorHelper helper = startHelper("trip-user", "Välsaren");
        drive(4, 125);
        helper.stopTracking();
        TripResponse response = await(TripResponse.class);
        assertNotNull(response);
        assertEquals(TripResponse.FileUploadStatus.TRIP_SCORED, response.status);
        assertEquals(14.4, response.speed, 0.01);
    }

    @Test
    public void aTripWhoseFileCannotBeCreatedStillStops() throws Exception {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "BUD").createNewFile()); // a file where the trip folder goes
        DataCollectorHelper helper = startHelper("no-folder-user");
        drive(4, 10);
        assertTrue(DataCollector.getCurrentInstance().isTracking());
        helper.stopTracking();
        assertFalse(DataCollector.getCurrentInstance().isTracking());
        for (int i = 0; i < 100 && !seen.contains("didStop"); i++) pause(50);
        assertTrue(seen.contains("didStop"));
    }

    @Test
    public void realTimeEventFiresItsActionOnItsCondition() {
        server.rtEvents = "[{\"id\":5,\"definitions\":[{\"dependency\":1,"
                + "\"condition\":\"(> (sensor speed) 30)\",\"action\":\"(toast 'slow_down)\"}]}]";
        DataCollectorHelper helper = startHelper("event-user");
        // the events are loaded in the background: wait until the action has been read
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("SExpression").stream().noneMatch(l -> l.msg.equals("(toast 'slow_down)")); i++) pause(50);
        drive(4, 10);
        assertNull(ShadowToast.getTextOfLatestToast());
        drive(10, 3); // 36 km/h
        assertEquals("slow_down", ShadowToast.getTextOfLatestToast());
        helper.stopTracking();
    }

    @Test
    public void obdSessionReadsSpeedFromAdapter() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("OBDII");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        DataCollectorHelper helper = startHelper("obd-user");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();

        OBDListener listener = (OBDListener) field(DataCollector.getCurrentInstance(), "obdListener");
        Object obd = field(listener, "obd");
        BluetoothSocket socket = null;
        for (int i = 0; i < 100 && socket == null; i++, pause(50)) socket = (BluetoothSocket) field(obd, "bluetoothSocket");
        Elm327Adapter car = new Elm327Adapter();
        car.speed = 60;
        car.rpm = 1726;
        car.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        for (int i = 0; i < 100 && !seen.contains("obd true"); i++) pause(50);
        assertTrue(seen.contains("obd true"));
        for (int i = 0; i < 100 && listener.getSpeed() == 0; i++) pause(50);
        assertEquals(60, listener.getSpeed(), 0);
        assertEquals(1726, listener.getRpm(), 0);
        drive(-1, 7); // no GPS: the OBD speed alone starts the trip
        assertTrue(DataCollector.getCurrentInstance().isTracking());
        obd.getClass().getMethod("cancel").invoke(obd);
        helper.stopTracking();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
