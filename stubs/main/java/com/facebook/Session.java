// Stand-in for the Facebook SDK 3.x Session that FacebookHelper uses (3.x clashes with the 4.x SDK
// of the other screens; the sign-in service is not rebuilt): opening a session signs in this
// device's local account at once.
package com.facebook;

import android.app.Activity;

import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    private SessionState state = SessionState.OPENED;

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
            StatusCallback callback) {
        activeSession = new Session();
        callback.call(activeSession, activeSession.state, null);
        return activeSession;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
    }
}
