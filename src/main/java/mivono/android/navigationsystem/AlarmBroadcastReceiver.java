/*
 * Dispatches alarm broadcasts by their integer "ALARM_ID" extra to one of three parking-timer
 * handlers, which are also public and static so other code can call them directly with a context.
 * The almost-over and over handlers post a message on notification id 1883. The update handler
 * refreshes the countdown notification and schedules its own next alarm through
 * NavigationSystem.setAlarm until the fire time stored in settings has passed.
 */
package mivono.android.navigationsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.LogI("AlarmBroadcastReceiver.onReceive");
        // An intent without extras is ignored; a missing "ALARM_ID" reads as 0 from getInt and
        // then matches a case only if one of the alarm constants equals 0.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int alarmId = extras.getInt("ALARM_ID");
            Logger.LogI("ALARM_ID " + alarmId);
            // An id that matches no case is dropped without any log beyond the value above.
            switch (alarmId) {
                case NavigationSystem.PARKING_TIMER_UPDATE_ALARM:
                    onParkingTimerUpdate(context);
                    break;
                case NavigationSystem.PARKING_TIME_ALMOST_OVER_ALARM:
                    onParkingTimeIsAlmostOver(context);
                    break;
                case NavigationSystem.PARKING_TIME_OVER_ALARM:
                    onParkingTimeIsOver(context);
                    break;
            }
        }
    }

    public static void onParkingTimeIsAlmostOver(Context context) {
        Logger.LogI("onParkingTimeIsAlmostOver");
        // Cancelling id 1883 before posting on it removes any earlier message left on that id.
        SystemNotification.cancelNotification(context, 1883);
        String text = (new NativeStrings(context)).getNativeString("FindMyCar.ParkingTimeIsAlmostOver");
        SystemNotification.showNotification(context, 1883,
                "Wayfinder", text);
    }

    public static void onParkingTimeIsOver(Context context) {
        Logger.LogI("onParkingTimeIsOver");
        // The stored fire time, alarm 1882 and the countdown notification are all cleared before
        // the final message is posted, so nothing keeps counting down after the time is over.
        NavigationSystem.resetParkingTimerFireTimeInSettings(context);
        NavigationSystem.cancelAlarm(context, 1882);
        SystemNotification.cancelNotification(context, NavigationSystem.PARKING_TIMER_NOTIFICATION);
        SystemNotification.cancelNotification(context, 1883);
        String text = (new NativeStrings(context)).getNativeString("FindMyCar.ParkingTimeIsOver");
        SystemNotification.showNotification(context, 1883,
                "Wayfinder", text);
    }

    public static void onParkingTimerUpdate(Context context) {
        Logger.LogI("onParkingTimerUpdate");
        try {
            long fireTime = NavigationSystem.getParkingTimerFireTimeInMillsFromSettings(context);
            // Example: a fire time 90,500 ms ahead gives 90 seconds. Integer division truncates,
            // so under one second left gives 0, and then neither the notification nor the next
            // alarm is set, which ends the update chain.
            long remainingSeconds = (fireTime - System.currentTimeMillis()) / 1000;
            if (remainingSeconds > 0) {
                NavigationSystem.showParkingTimerNotification(context, fireTime);
                NavigationSystem.setAlarm(context, NavigationSystem.getParkingTimerNextUpdateTimeMills(fireTime),
                         NavigationSystem.PARKING_TIMER_UPDATE_ALARM, false);
            }
        } catch (Exception e) {
            // Any failure, for example reading the stored time, stops the chain: the countdown
            // notification is removed and no further alarm is scheduled.
            Logger.LogW(e.toString());
            SystemNotification.cancelNotification(context, NavigationSystem.PARKING_TIMER_NOTIFICATION);
        }
    }

}
