/*
 * Stand-in for the navigation engine's Java front (the native engine, libNavigationSystem, can't be
 * had). It answers from the device's inputs where it can and with plain defaults elsewhere; the
 * project's own logic stays in the app's classes.
 */
package evtavo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ValsarenControl {

    private static final String PREFERENCES = "valsaren_control";
    private static final String UNIQUE_ID = "unique_id";

    private final Context context;

    public ValsarenControl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The device's id for the engine's servers: made once and kept.
     */
    public String getUniqueID() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(UNIQUE_ID, id).apply();
        }
        return id;
    }

    // issue 10: user profile. The engine's link to the account server, here a stand-in that keeps
    // the accounts on the device.
    private mivono.android.navigationsystem.userprofile.AccountServer accountServer;

    public mivono.android.navigationsystem.userprofile.AccountServer getAccountServer() {
        if (accountServer == null) {
            accountServer = new mivono.android.navigationsystem.userprofile.AccountServer(context);
        }
        return accountServer;
    }
}
