package mivono.android.navigationsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import host.ShadowAssetList;
import host.ShadowXmlParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAssetList.class, ShadowXmlParse.class})
public class NotificationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    private String text(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    private void after(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void parkingTimerShowsCountdownAlmostOverAndOverInOrder() {
        ShadowAlarmManager.setAutoSchedule(true);
        NavigationSystem ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        long now = ShadowSystem.currentTimeMillis();
        List<String> seen = new ArrayList<>();

        ns.startParkingTimer(now + 150000, now + 90000);
        seen.add(text(1882) + "|" + text(1883));
        int countdownFlags = shadowOf(notifications).getNotification(1882).flags;
        after(1);
        seen.add(text(1882) + "|" + text(1883));
        after(1);
        seen.add(text(1882) + "|" + text(1883));
        after(1);
        seen.add(text(1882) + "|" + text(1883));

        assertEquals(Arrays.asList("Parking time left: 0:03|null", "Parking time left: 0:02|null",
                "Parking time left: 0:01|Your parking time is almost over.", "null|Your parking time is over."), seen);
        assertEquals(0, NavigationSystem.getParkingTimerFireTimeInMillsFromSettings(ns));
        assertEquals(Notification.FLAG_ONGOING_EVENT, countdownFlags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void parkingTimerIsRestoredAfterReboot() {
        long now = ShadowSystem.currentTimeMillis();
        Robolectric.buildActivity(NavigationSystem.class).setup().get().startParkingTimer(now + 600000, now + 300000);
        notifications.cancelAll();
        ShadowAlarmManager.reset();

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Parking time left: 0:10", text(1882));
        assertEquals(3, shadowOf(context.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void timeThatRanOutDuringRebootIsReportedOver() {
        NavigationSystem ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        ns.startParkingTimer(ShadowSystem.currentTimeMillis() + 60000, 0);
        after(2);
        notifications.cancelAll();

        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals("Your parking time is over.", text(1883));
        assertNull(text(1882));
    }

    @Test
    public void engineNotificationOpensTheMainScreenOnlyWhenAskedWhileItIsOpen() {
        Robolectric.buildActivity(NavigationSystem.class).setup().destroy();
        SystemNotificationHelper.setApplicationContext(context);
        new SystemNotificationHelper().notify("Traffic", "Jam ahead", false);
        Robolectric.buildActivity(NavigationSystem.class).setup();
        new SystemNotificationHelper().notify("Hidden", "in foreground", false);
        assertEquals("Jam ahead", text(1));
        new SystemNotificationHelper().notify("Route", "Recalculated", true);

        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Recalculated", text(1));
        assertEquals(R.drawable.icon, shown.getSmallIcon().getResId());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NavigationSystem.class.getName(), opens.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, opens.getAction());
    }

    @Test
    public void laterNotificationsLeaveTheEarlierOneOpeningTheApp() {
        SystemNotification.showNotification(context, 1882, "Valsaren", "Parking time left: 0:01");
        SystemNotification.showNotification(context, 1883, "Valsaren", "Your parking time is almost over.");
        SystemNotificationHelper.setApplicationContext(context);
        new SystemNotificationHelper().notify("Route", "Recalculated", true);

        assertFalse(shadowOf(shadowOf(notifications).getNotification(1882).contentIntent).isCanceled());
    }

    @Test
    public void nativeStringsFallBackToEnglishAndToTheId() {
        Locale.setDefault(Locale.JAPAN);
        NativeStrings strings = new NativeStrings(context);
        assertEquals("Your parking time is over.", strings.getNativeString("FindMyCar.ParkingTimeIsOver"));
        assertEquals("No.Such.Id", strings.getNativeString("No.Such.Id"));
    }

    @Test
    public void culturesAreMatchedByLanguageThenCountry() {
        List<Culture> cultures = Arrays.asList(new Culture("en", ""), new Culture("pt", "BR"), new Culture("pt", "PT"),
                new Culture("de", "AT"), new Culture("de", "DE"));
        assertEquals("pt-PT", NativeStrings.matchCulture(new Culture("pt", "PT"), cultures).getName());
        assertEquals("en", NativeStrings.matchCulture(new Culture("en", "GB"), cultures).getName());
        assertEquals("de-DE", NativeStrings.matchCulture(new Culture("de", ""), cultures).getName());
        assertEquals("de-AT", NativeStrings.matchCulture(new Culture("fr", "AT"), cultures).getName());
        assertNull(NativeStrings.matchCulture(new Culture("fr", "FR"), cultures));
    }
}
