package com.valsaren.android.base.inappstore;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.valsaren.android.R;
import com.valsaren.android.base.launch.LaunchActivity;

public class AppStoreNotification {

    public static final String ACTION_UPDATES = "ACTION_UPDATES";
    public static final int UPDATES_NOTIFICATION_ID = 199;

    /**
     * Posts under a fixed id, so a later call replaces any updates notification still shown
     * instead of adding a second one.
     */
    public static void showUpdatesNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.LocalNotification_UpdatesAvailable))
                .setContentIntent(getNotificationClickIntent(context))
                .setAutoCancel(true);

        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Defaults are OR-ed into the built notification, so vibration and sound are added without
        // clearing defaults already set.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        nManager.notify(UPDATES_NOTIFICATION_ID, notification);
    }

    /**
     * With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent and
     * refresh its extras.
     */
    public static PendingIntent getNotificationClickIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), LaunchActivity.class);
        intent.putExtra("UPDATES", true);
        intent.setAction(ACTION_UPDATES);
        return PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
