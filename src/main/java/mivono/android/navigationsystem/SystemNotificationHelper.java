/*
 * Posts a system notification that opens the NavigationSystem activity when tapped, unless the
 * caller chose not to show it while the app's instance exists. The application context is static
 * and must be set through setApplicationContext before notify, because the builder, the intent and
 * the NotificationManager lookup all use it. Loading the class runs nativeInit.
 */
package mivono.android.navigationsystem;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class SystemNotificationHelper {
    static {
        nativeInit();
    }
    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public void notify(String title, String message, boolean showInForeground) {
        Logger.LogI("Received notification: " + title + ", " + message);

        // A non-null NavigationSystem instance counts as the app being in foreground; with
        // showInForeground false the message is then only logged.
        if (!showInForeground && NavigationSystem.getInstance() != null) {
            Logger.LogI("Will not show the notification in foreground");
            return;
        }

        // Dismissed when tapped, and onlyAlertOnce keeps updates to a notification already on
        // screen silent.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, SystemNotification.channelId(applicationContext))
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);

        Intent notificationIntent = new Intent(applicationContext, NavigationSystem.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Fixed request code 0 and the same intent as SystemNotification, so each notification
        // reuses the pending intent that earlier ones hold, which stays valid.
        PendingIntent intent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(intent);

        final Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 1, so each notification replaces the previous one instead of stacking.
        manager.notify(1, notification);
    }

    private static native void nativeInit();

    private static Context applicationContext;
}
