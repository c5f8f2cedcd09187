package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;

import mivono.android.navigationsystem.FenronorHelper;
import mivono.android.navigationsystem.NavigationSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystem;

import fenronor.pd.service.util.ServerClient;
import stubs.parking.ParkingServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParkingServiceTest.ShadowMap.class, instrumentedPackages = "fenronor")
public class ParkingServiceTest {
    private static final double LAT = 32.0853;
    private static final double LON = 34.7818;

    /** The engine's map: keeps what the main screen was asked to show. */
    @Implements(NavigationSystem.class)
    public static class ShadowMap extends org.robolectric.shadows.ShadowActivity {
        static double[] parkedCar;

        @Implementation
        protected void showParkedCarPositionOnMap(double lat, double lon, float accuracy, long duration) {
            parkedCar = new double[] {lat, lon, accuracy, duration};
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = app.getSystemService(SensorManager.class);
    private final LocationManager locations = app.getSystemService(LocationManager.class);
    private ParkingServer server;

    @Before
    public void setUp() throws Exception {
        ShadowMap.parkedCar = null;
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        server = new ParkingServer();
        ServerClient.setPARKING_SERVER_ADDR(server.host());
        ServerClient.setKEEP_ALIVE_ADDR(server.host());
        ServerClient.setTRAFFIC_SERVER_ADDR(server.host());
        ServerClient.setWIFI_STATIONARY_ADDR(server.host());
        ServerClient.setTEST_SERVER_ADDR(server.host());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The latest start of the parking service (the app starts other services too), or null. */
    private Intent started() {
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && MobilityService.class.getName().equals(i.getComponent().getClassName())) {
                last = i;
            }
        }
        return last;
    }

    private MobilityService service() {
        return Robolectric.buildService(MobilityService.class, started()).create().startCommand(0, 1).get();
    }

    private static Location fix(String provider, double lat, double lon, float accuracy, float speed) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setTime(ShadowSystem.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** n accelerometer samples whose magnitude swings by +-swing around gravity. */
    private void shake(int n, float swing) {
        for (int i = 0; i < n; i++) {
            float z = 9.8f + (i % 2 == 0 ? swing : -swing);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] {0, 0, z}).build());
        }
    }

    /** One second of the service's life with the given fixes (either may be null). */
    private void second(Location gps, Location network) {
        if (gps != null) {
            shadowOf(locations).simulateLocation(gps);
        }
        if (network != null) {
            shadowOf(locations).simulateLocation(network);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int state() {
        return MobilityService.getAlgorithmState();
    }

    @Test
    public void drivingThenWalkingAwayParksTheCarAndShowsItOnTheMap() throws Exception {
        // A device that has been up for a while.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Robolectric.buildActivity(NavigationSystem.class).setup();
        MobilityService service = service();

        // Network fixes far apart while the phone feels the car: GPS is switched on.
        for (int i = 0; i < 4; i++) {
            shake(50, 0.6f);
            second(null, fix(LocationManager.NETWORK_PROVIDER, LAT + 0.01 * i, LON, 100, 0));
        }
        // Fast GPS fixes: driving.
        for (int i = 0; i < 8; i++) {
            shake(50, 0.6f);
            second(fix(LocationManager.GPS_PROVIDER, LAT + 0.03 + 0.0002 * i, LON, 10, 15), null);
        }
        assertEquals(1, state());
        // The car stops, the driver gets out and walks away: maybe parked, then GPS samples the spot.
        shake(30, 4);
        second(null, null);
        for (int i = 0; i < 3; i++) {
            shake(80, 0);
            second(null, null);
        }
        assertEquals(2, state());
        // Location polling after parking runs on its own alarm.
        assertTrue(MobilityService.isHALFRunning());
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(alarm -> alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == 1234568).count());
        for (int i = 0; i < 6; i++) {
            second(fix(LocationManager.GPS_PROVIDER, LAT, LON, 8, 0), null);
        }
        assertEquals(3, state());
        assertNotNull(ShadowMap.parkedCar);
        assertEquals(LAT, ShadowMap.parkedCar[0], 1e-5);
        assertEquals(LON, ShadowMap.parkedCar[1], 1e-5);
        assertEquals(8, ShadowMap.parkedCar[2], 0);

        // The main screen asks again.
        ShadowMap.parkedCar = null;
        FenronorHelper.checkCarLocation(app);
        service.onStartCommand(started(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LAT, ShadowMap.parkedCar[0], 1e-5);

        // The parking report reached the server.
        for (int i = 0; i < 50 && server.requests.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertFalse(server.requests.isEmpty());

        // A restarted service still knows the car.
        service.onDestroy();
        ShadowMap.parkedCar = null;
        Robolectric.buildService(MobilityService.class).create().get()
                .onStartCommand(new Intent(MobilityService.GET_PARKING_UPDATE), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LON, ShadowMap.parkedCar[1], 1e-5);
        service = MobilityService.instance;

        // The navigate-to-car shortcut gets the choices screen.
        Robolectric.buildActivity(NavigateToCar.class).setup();
        service.onStartCommand(started(), 0, 3);
        Intent choices = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigateActivity.class.getName(), choices.getComponent().getClassName());
        assertEquals(5, choices.getExtras().size());
    }

    private static Context restricted(Context base) {
        return new ContextWrapper(base) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                SharedPreferences real = super.getSharedPreferences(name, mode);
                return (SharedPreferences) Proxy.newProxyInstance(SharedPreferences.class.getClassLoader(),
                        new Class<?>[] {SharedPreferences.class},
                        (proxy, method, args) -> method.getName().equals("getBoolean") ? Boolean.TRUE : method.invoke(real, args));
            }
        };
    }

    @Test
    public void receiversStartTheServiceUnlessRestricted() {
        new StartOnBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(started());
        new StartOnUser().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertNotNull(started());

        new StartOnBoot().onReceive(restricted(app), new Intent(Intent.ACTION_BOOT_COMPLETED));
        new StartOnUser().onReceive(restricted(app), new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(started());

        // The alarm keeps a running service going whatever the flag says.
        new AlarmReceiver().onReceive(restricted(app), new Intent());
        assertNotNull(started());
    }

    @Test
    public void navigateToCarWithoutParkingShowsTheNoParkingMessage() {
        Robolectric.buildActivity(NavigateToCar.class).setup();
        MobilityService service = service();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(NoParkingMessage.class.getName(), shown.getComponent().getClassName());
        NoParkingMessage message = Robolectric.buildActivity(NoParkingMessage.class, shown).setup().get();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(message.isFinishing());
        assertNotNull(service);
    }
}
