/*
 * Application subclass of AAM2ServerApp that logs creation before the base setup and carries a
 * public flag starting false.
 */
package mivono.android.navigationsystem;

import jp.pioneer.ce.aam2.AAM2Kit.protocoldispacher.AAM2ServerApp;

public class NavigationSystemApplication extends AAM2ServerApp {

    public boolean isMainActivityDestroyed = false;

    @Override
    public void onCreate() {
        Logger.LogI("[NavigationSystemApplication] onCreate");
        super.onCreate();
    }
}
