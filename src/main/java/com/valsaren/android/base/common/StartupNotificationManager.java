/*
 * Shows a one-off system notification at startup, at most once for each notification version.
 * showStartupNotificationIfAvailable asks getStartupNotification for content and compares its
 * version with the last shown version kept in the app's private shared preferences. Only a higher
 * version leads to building and posting the notification, after which that version is stored. On
 * Android O and later, the default channel is registered before each post. StartupNotification is
 * an AutoValue value type that carries the version, title and message.
 */
package com.valsaren.android.base.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.auto.value.AutoValue;
import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

/**
 * Стартовое уведомление
 */
public class StartupNotificationManager {

    /**
     * Used both to register the channel and to build the notification; the two must match for the
     * notification to land in the registered channel on Android O and later.
     */
    private static final String NOTIFICATION_CHANNEL_ID_DEFAULT = "general_notifications";

    /**
     * Fixed id for notify, so posting again while an earlier one is still shown replaces it
     * instead of adding a second.
     */
    private static final int NOTIFICATION_ID = 8459;

    private static final int NOTIFICATION_VERSION = 1;

    /**
     * Example: stored version 1 and notification version 2 shows it and stores 2; on the next
     * start 2 > 2 is false, so it stays hidden.
     */
    public static void showStartupNotificationIfAvailable(@NonNull Context context) {

        StartupNotification notification = getStartupNotification(context);
        if (notification == null) {
            // Уведомление не доступно
            return;
        }

        // The preferences file is named after the package and is private to the app; the shown
        // version lives there under SettingsKeys.LastShownStartupNotificationVersion.
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        int showedVersion = PreferencesUtils.getInt(sharedPrefs, SettingsKeys.LastShownStartupNotificationVersion);

        int currentVersion = notification.getVersion();
        // Strictly greater, so an equal or lower version is never shown, even if the stored value
        // came from a later release.
        if (currentVersion > showedVersion) {
            showStartupNotification(context, notification);
            // Written with apply, which saves asynchronously, and written even when
            // showStartupNotification returned early without a NotificationManager.
            sharedPrefs.edit().putInt(SettingsKeys.LastShownStartupNotificationVersion.key(), currentVersion).apply();
        }
    }

    private static void showStartupNotification(@NonNull Context context, @NonNull StartupNotification notification) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // NotificationChannel exists only from API 26; on older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationChannelName = context.getString(R.string.Android_Notifications_DefaultChannelName);
            // Registering an existing channel id updates its name and description rather than
            // adding a channel, so this can run on every show.
            createNotificationChannel(notificationManager, NOTIFICATION_CHANNEL_ID_DEFAULT, notificationChannelName, "");
        }

        // PRIORITY_MAX and DEFAULT_ALL apply below O; BigTextStyle lets a long message expand past
        // one line, and auto-cancel removes the notification when tapped.
        Notification notificationObject = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID_DEFAULT)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(notification.getMessage()))
                .setAutoCancel(true)
                .build();

        // Показать уведомление
        notificationManager.notify(NOTIFICATION_ID, notificationObject);
    }

    private static void createNotificationChannel(@NonNull NotificationManager notificationManager,
                                                  @NonNull String channelId,
                                                  @NonNull String channelName,
                                                  @NonNull String channelDescription) {

        // On O and later the channel importance decides how the notification alerts, in place of
        // the builder priority.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Returns null, so showStartupNotificationIfAvailable stops at its null check and posts
     * nothing; a non-null result with a raised version is shown once.
     */
    @Nullable
    private static StartupNotification getStartupNotification(@NonNull Context context) {

        // Если вы добавляете здесь уведомление, то не забудьте изменить значение переменно NOTIFICATION_VERSION

        return null; // Стартовое уведомление не должно отображаться по умолчанию
    }

    // Внутренний класс данных для стартового уведомления

    @AutoValue
    public static abstract class StartupNotification {

        /**
         * Compared with the stored version; it must rise for each new message to be shown.
         */
        public abstract int getVersion();

        public abstract String getTitle();

        public abstract String getMessage();

        /**
         * The AutoValue-generated subclass supplies equals, hashCode and toString, and throws on a
         * null title or message because neither property is marked nullable.
         */
        public static StartupNotification create(int version, String title, String message) {
            return new AutoValue_StartupNotificationManager_StartupNotification(version, title, message);
        }
    }
}
