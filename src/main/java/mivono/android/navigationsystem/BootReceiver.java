/*
 * Restores the parking timer notification through NavigationSystem once the device has finished
 * booting; broadcasts with any other action are ignored.
 */
package mivono.android.navigationsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.LogE("BootReceiver onReceive");
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){
            Logger.LogE("BOOT_COMPLETED");
            NavigationSystem.showParkingTimerNotificationIfNeeded(context);
        }
    }
}
