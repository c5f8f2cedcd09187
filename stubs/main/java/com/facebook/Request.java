// Stand-in for the Facebook SDK 3.x graph Request (see Session): the "me" request answers, on the
// main thread, with the local account of an open session, else with no user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        final GraphUser user = session.isOpened() ? new LocalUser() : null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(user, new Response()));
    }

    private static class LocalUser implements GraphUser {
        private final Map<String, Object> properties = new HashMap<>();

        LocalUser() {
            properties.put("id", "0");
            properties.put("first_name", "Local");
            properties.put("last_name", "User");
            properties.put("name", "Local User");
        }

        public Object getProperty(String name) { return properties.get(name); }
        public String getId() { return (String) properties.get("id"); }
        public String getName() { return (String) properties.get("name"); }
        public String getFirstName() { return (String) properties.get("first_name"); }
        public String getLastName() { return (String) properties.get("last_name"); }
        public String getLink() { return (String) properties.get("link"); }
    }
}
