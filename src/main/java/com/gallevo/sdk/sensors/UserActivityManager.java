/*
 * Manages a Google Play services activity-recognition subscription that delivers activity updates
 * to UserActivityReceiver by broadcast. startActivityUpdates builds and connects a
 * GoogleApiClient. The connection callbacks move their work onto the dispatcher thread, where
 * onConnected requests updates every 60 seconds and onConnectionFailed tears the client down and
 * may schedule a retry. refreshUpdates toggles between starting and stopping, and it uses
 * startRequested, updatesActive and restartPending to defer a toggle that arrives while a
 * connection is still pending. Both connection callbacks wake any thread waiting on
 * ThreadLock.monitor.
 */
package com.gallevo.sdk.sensors;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.gallevo.sdk.receiver.UserActivityReceiver;
import com.gallevo.sdk.threading.ThreadDispatcher;
import com.gallevo.sdk.threading.ThreadLock;
import com.gallevo.sdk.utilities.ExceptionReporter;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.StatusChecker;
import com.gallevo.sdk.utilities.ThreadGuard;

public final class UserActivityManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    public GoogleApiClient apiClient;
    /**
     * restartPending records a refreshUpdates call that arrived before the connection finished.
     * startRequested is set when refreshUpdates starts a client, and it gates the delayed retry.
     * updatesActive becomes true only after updates were requested on a connected client.
     */
    public boolean restartPending;
    public boolean startRequested;
    public boolean updatesActive;
    public Context appContext;

    private PendingIntent updatesIntent;

    public UserActivityManager(Context context) {
        this.apiClient = null;
        this.updatesIntent = null;
        this.startRequested = false;
        this.restartPending = false;
        this.updatesActive = false;
        // Keeping the application context means the manager holds no reference to the caller's
        // shorter-lived component.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns false and does nothing while a client exists, so repeated calls never create a
     * second connection. Otherwise the outcome arrives later through onConnected or
     * onConnectionFailed.
     */
    public final boolean startActivityUpdates() {
        if (this.apiClient != null) {
            return false;
        }

        ThreadGuard.verifyThread();
        apiClient = new GoogleApiClient.Builder(appContext)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        apiClient.connect();
        Logger.log(
                "UserActivityManager",
                "doStartActivityUpdates",
                "Connecting for Activity Updates"
        );
        return true;
    }

    public final void stopActivityUpdates() {
        if (apiClient == null) {
            return;
        }
        ThreadGuard.verifyThread();
        // Updates are removed only on a connected client. The same cached PendingIntent used for
        // the request is passed so that the removal matches, and it is dropped afterwards so that
        // a later start builds a new one.
        if (apiClient.isConnected()) {
            PendingResult<Status> result =
                    ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(
                            apiClient,
                            getUpdatesIntent()
                    );
            StatusChecker.check(result, "UserActivityManager.removeActivityUpdates");
            updatesIntent = null;
        }
        // startRequested is left unchanged here, so a retry scheduled by onConnectionFailed can
        // still restart the client.
        apiClient.disconnect();
        apiClient = null;
        this.updatesActive = false;
        Logger.log(
                "UserActivityManager",
                "doStopActivityUpdates",
                "Stopping Activity Updates"
        );
    }

    /**
     * Toggles the subscription. Trace: the first call, with no client, sets startRequested and
     * starts connecting. A second call before onConnected only sets restartPending. Once
     * connected, onConnected calls back here, startRequested is cleared, and because a client
     * exists the updates are stopped.
     */
    public final void refreshUpdates() {
        if (startRequested && !this.updatesActive) {
            restartPending = true;
            return;
        }

        startRequested = false;
        if (apiClient == null) {
            restartPending = false;
            startRequested = true;
            startActivityUpdates();
        } else {
            stopActivityUpdates();
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        ThreadDispatcher.post(appContext, new Runnable() {
            @Override
            public void run() {
                // The client may have been stopped or replaced between the callback and this
                // posted task, so a missing or disconnected client leaves nothing to request.
                if (apiClient == null) {
                    return;
                }
                if (!apiClient.isConnected()) {
                    return;
                }

                Logger.log(
                        "UserActivityManager",
                        "run",
                        "%s : connected for activity updates",
                        this.getClass().getName()
                );
                // Asks for activity detection every 60000 ms, delivered as broadcasts to
                // UserActivityReceiver through the cached PendingIntent.
                PendingResult<Status> result =
                        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                                apiClient,
                                60000L,
                                getUpdatesIntent()
                        );
                StatusChecker.check(result, "UserActivityManager.requestActivityUpdates");
                updatesActive = true;

                if (restartPending) {
                    restartPending = false;
                    refreshUpdates();
                }
            }
        });
        // Waiters are woken as soon as the callback fires, before the posted task has requested
        // updates.
        synchronized (ThreadLock.monitor) {
            ThreadLock.monitor.notifyAll();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        Logger.log("UserActivityManager", "onConnectionSuspended",
                "%s: Connection suspended in user activity manager.", getClass().getName());
        RuntimeException e = new RuntimeException("ActivityRecognition client Suspended");
        ExceptionReporter.report();
    }

    @Override
    public final void onConnectionFailed(final ConnectionResult result) {
        ThreadDispatcher.post(appContext, new Runnable() {
            @Override
            public void run() {
                Logger.log("UserActivityManager", "run",
                        getClass().getName() +
                                ": Connection to UserActivity services failed: " +
                                result.toString());
                RuntimeException e = new RuntimeException(
                        "Activity Detector Connection Failed - " + result.toString());
                ExceptionReporter.report();
                stopActivityUpdates();
                // A failure during a pending toggle just drops the toggle. Otherwise a retry runs
                // in 60000 ms, and it reconnects only if startRequested is still set then, which
                // stopActivityUpdates does not clear.
                if (restartPending) {
                    restartPending = false;
                } else {
                    // Retry the connection after a minute
                    final UserActivityManager uam = UserActivityManager.this;
                    ThreadDispatcher.postDelayed(appContext, new Runnable() {
                                @Override
                                public void run() {
                                    if (uam.startRequested) {
                                        uam.startActivityUpdates();
                                    }
                                }
                            }, 60000L);
                }
            }
        });
        synchronized (ThreadLock.monitor) {
            ThreadLock.monitor.notifyAll();
        }
    }

    /**
     * The PendingIntent is built once and cached with request code 0 and FLAG_UPDATE_CURRENT, so
     * the request and the removal target the same broadcast to UserActivityReceiver.
     */
    private PendingIntent getUpdatesIntent() {
        if (updatesIntent == null) {
            Intent intent = new Intent(appContext, UserActivityReceiver.class);
            PendingIntent cbIntent = PendingIntent.getBroadcast(
                    appContext,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            updatesIntent = cbIntent;
        }
        return updatesIntent;
    }
}
