package mivono.android.navigationsystem;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class SystemNotification {
    /**
     * Defaults: alerting, not ongoing, builder's own time, dismissed on tap.
     */
    public static void showNotification(Context context, int notificationId, String title, String message) {
        showNotification(context, notificationId, title, message, false, false, -1, true);
    }

    public static void showNotification(Context context, int notificationId, String title, String message,
            boolean silent, boolean ongoing, long whenMills, boolean autoCancel) {
        Logger.LogI("showNotification: " + title + ", " + message);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId(context))
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(autoCancel)
                .setOnlyAlertOnce(true)
                .setLocalOnly(true)
                .setOngoing(ongoing);

        // DEFAULT_ALL enables sound, vibration and lights. setOnlyAlertOnce limits alerts to the
        // first post of a given id.
        if (silent == false) {
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        }

        // A negative value leaves the builder's default timestamp.
        if (whenMills >= 0) {
            mBuilder.setWhen(whenMills);
        }

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, NavigationSystem.class);
        // MAIN plus LAUNCHER matches how the home screen starts the activity.
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Every call uses request code 0 and the same intent, so it reuses the pending intent
        // held by any earlier notification from here, which stays valid.
        PendingIntent pendingResultIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentIntent(pendingResultIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notificationId allows the notification to be updated or cancelled later on.
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * From API 26 a notification without a channel is dropped: all of the app's go to one.
     */
    static String channelId(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    private static final String CHANNEL_ID = "notifications";

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
