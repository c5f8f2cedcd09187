package mivono.android.navigationsystem;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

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

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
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

        // Every call uses request code 0 and the same intent, so it cancels and replaces the
        // pending intent held by any earlier notification from here.
        PendingIntent pendingResultIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(pendingResultIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notificationId allows the notification to be updated or cancelled later on.
        notificationManager.notify(notificationId, mBuilder.build());
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
