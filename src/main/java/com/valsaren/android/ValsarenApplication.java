package com.valsaren.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.facebook.FacebookSdk;
import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.base.common.StartupNotificationManager;
import com.valsaren.android.base.common.system_helpers.ConnectivityHelper;
import com.valsaren.android.base.gpdr_consent.GdprManager;

import mivono.android.navigationsystem.NavigationSystemApplication;

/**
 * The application: starts the GDPR manager, the connectivity state and the startup notification,
 * and initialises the engine SDK.
 */
public class ValsarenApplication extends NavigationSystemApplication {

    /** How long the SDK's initialisation took at the last start, in ms. */
    public static long sStartupSdkTime;
    /** When the application was created (uptime, ms). */
    public static long sStartupLibTime;

    private GdprManager gdprManager;

    @Override
    public void onCreate() {
        sStartupLibTime = SystemClock.uptimeMillis();
        super.onCreate();
        // GdprManager configures the Facebook SDK from the stored decision, so the SDK starts first.
        FacebookSdk.sdkInitialize(this);
        gdprManager = GdprManager.createAndStart(this);
        ConnectivityHelper.getInstance().initialize(this);
        StartupNotificationManager.showStartupNotificationIfAvailable(this);
    }

    public void initializeSdk() {
        long start = SystemClock.uptimeMillis();
        EvtaVo.getInstance().initialize(this);
        sStartupSdkTime = SystemClock.uptimeMillis() - start;
    }

    public boolean isSdkInitialized() {
        return EvtaVo.getInstance().getValsarenControl() != null;
    }

    public GdprManager getGdprManager() {
        return gdprManager;
    }

    /**
     * The advertising id of the device; empty when none can be had (no advertising service here).
     */
    public String getAdvertisingId() {
        return "";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // Fullscreen HUDs. Leak watching (LeakCanary's RefWatcher): off in this build.

    private final com.squareup.leakcanary.RefWatcher refWatcher = com.squareup.leakcanary.RefWatcher.DISABLED;

    public static com.squareup.leakcanary.RefWatcher getRefWatcher(Context context) {
        return ((ValsarenApplication) context.getApplicationContext()).refWatcher;
    }
}
