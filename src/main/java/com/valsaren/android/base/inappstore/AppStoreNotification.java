/*
 * Posts one "updates available" notification that opens LaunchActivity when tapped.
 * showUpdatesNotification first makes sure the channel exists on Android O and later. It then
 * builds the notification with the click intent from getNotificationClickIntent, adds default
 * sound and vibration, and posts it. The id is fixed, so a later call replaces the shown
 * notification instead of adding a second one.
 */
package com.valsaren.android.base.inappstore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valsaren.android.R;
import com.valsaren.android.base.launch.LaunchActivity;

public class AppStoreNotification {

    /**
     * Set as the click intent's action so the launched activity can tell it was opened from this
     * notification.
     */
    public static final String ACTION_UPDATES = "ACTION_UPDATES";
    /**
     * Because this id is fixed, posting again replaces the current notification, and the same id
     * can be used to cancel it.
     */
    public static final int UPDATES_NOTIFICATION_ID = 199;
    private static final String NOTIFICATION_CHANNEL_ID_DEFAULT = "general_notifications";

    public static void showUpdatesNotification(Context context) {
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification without a channel is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a second channel, so it is
            // safe to do this on every call.
            nManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID_DEFAULT,
                    context.getString(R.string.Android_Notifications_DefaultChannelName), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.LocalNotification_UpdatesAvailable))
                .setContentIntent(getNotificationClickIntent(context))
                .setAutoCancel(true);

        Notification notification = builder.build();
        // The flags are ORed onto the built notification, so sound and vibration are added and the
        // defaults the builder set are kept.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        nManager.notify(UPDATES_NOTIFICATION_ID, notification);
    }

    /**
     * With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent and
     * refresh its extras. Android 12 and later need a mutability flag.
     */
    public static PendingIntent getNotificationClickIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LaunchActivity.class);
        // The extra and the action together mark the launch as coming from the updates
        // notification.
        intent.putExtra("UPDATES", true);
        intent.setAction(ACTION_UPDATES);
        return PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
