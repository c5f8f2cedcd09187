/*
 * Tracks whether the device has an active network connection and whether that network is metered,
 * as one process-wide instance. initialize() registers the instance for connectivity-change
 * broadcasts and reads the current state once; after that, each broadcast re-runs update(), which
 * overwrites the atomic flags. The getters only read those flags, so before initialize() they
 * report no connection and metered.
 */
package com.valsaren.android.base.common.system_helpers;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.net.ConnectivityManagerCompat;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectivityHelper extends BroadcastReceiver {

    private static final String TAG = ConnectivityHelper.class.getSimpleName();
    private static final boolean DBG = false;

    private AtomicBoolean mHasConnection = new AtomicBoolean(false);
    private AtomicBoolean mIsWiFi = new AtomicBoolean(false);
    private AtomicBoolean mIsMetered = new AtomicBoolean(true);

    /**
     * Also serves as the "already initialized" marker: it stays null until initialize() runs, and
     * update() does nothing while it is null.
     */
    private ConnectivityManager mConnectivityManager = null;

    private ConnectivityHelper() {
    }

    /**
     * The holder class is loaded only on first call, so the single instance is created lazily and
     * exactly once by the class loader.
     */
    public static ConnectivityHelper getInstance() {
        return ConnectivityHelperHolder.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update();
    }

    public void initialize(Application application) {

        // A second call would register the same receiver again, so a non-null manager means setup
        // is already done.
        if (mConnectivityManager != null) {
            return;
        }

        application.registerReceiver(this,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        mConnectivityManager = (ConnectivityManager) application.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // Reads the current state right away instead of waiting for the next broadcast.
        update();
    }

    private void update() {
        if (mConnectivityManager == null) {
            return;
        }

        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network (null info) counts as no connection.
        boolean hasConnection = networkInfo != null && networkInfo.isConnected();
        mHasConnection.set(hasConnection);
        mIsMetered.set(ConnectivityManagerCompat.isActiveNetworkMetered(mConnectivityManager));
    }

    public boolean getHasConnection() {
        return mHasConnection.get();
    }

    public boolean getIsMetered() {
        return mIsMetered.get();
    }

    private static class ConnectivityHelperHolder {
        private static ConnectivityHelper instance = new ConnectivityHelper();
    }
}
