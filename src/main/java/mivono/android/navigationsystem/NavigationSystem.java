package mivono.android.navigationsystem;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Surface;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.gpdr_consent.GdprManager;

/**
 * The main screen: it shows the engine's map (MainView) and is the bridge between the native
 * engine and the Java helpers, which reach the live activity through getInstance().
 */
public class NavigationSystem extends Activity {

    static {
        System.loadLibrary("NavigationSystem");
    }

    private static NavigationSystem instance;

    private MainView mainView;

    public static NavigationSystem getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance != null ? instance.getApplicationContext() : null;
    }

    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void LogI(String message) {
        Logger.LogI(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mainView = new MainView(this, this);
        setContentView(mainView);
        // issue 2: start
        gdprManager().onMainActivityCreated(this);

        // issue 5: parking detection

        // issue 6: engine-driven helpers

        // issue 7: ads, billing, store bridge, Facebook
        advertisementManager = new AdvertisementManager();

        // issue 8: HUD

    }

    @Override
    protected void onDestroy() {
        // issue 2: start
        gdprManager().onMainActivityDestroyed();

        // issue 6: engine-driven helpers

        // issue 7: ads, billing, store bridge, Facebook
        advertisementManager.onDestroy();

        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private GdprManager gdprManager() {
        return ((ValsarenApplication) getApplication()).getGdprManager();
    }

    public boolean IsHardwareKeyboardOpened() {
        return getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    // Engine calls (implemented by libNavigationSystem).
    public native void initializeOpenGL();
    public native void onActivityResume(Surface surface);
    public native void onActivityPause();
    public native void redraw();
    public native void setMainWindowSize(int width, int height);
    public native void updateKeyboardSize(float keyboardSizeDp, boolean hardwareKeyboardOpened);

    // issue 5: parking detection

    // issue 6: engine-driven helpers

    // issue 7: ads, billing, store bridge, Facebook
    private AdvertisementManager advertisementManager;
    private final java.util.List<ActivityEventsListener> activityEventsListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public AdvertisementManager getAdvertisementManager() {
        return advertisementManager;
    }

    void onBannerDidLoadAd(BannerPlacement placement) {
        bannerDidLoadAd(placement.intValue());
    }

    void onBannerDidUnloadAd(BannerPlacement placement) {
        bannerDidUnloadAd(placement.intValue());
    }

    private native void bannerDidLoadAd(int placement);
    private native void bannerDidUnloadAd(int placement);

    public void registerActivityEventsListener(ActivityEventsListener listener) {
        if (!activityEventsListeners.contains(listener)) {
            activityEventsListeners.add(listener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        advertisementManager.onResume();
        for (ActivityEventsListener listener : activityEventsListeners) {
            listener.handleActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        advertisementManager.onPause();
        for (ActivityEventsListener listener : activityEventsListeners) {
            listener.handleActivityPaused(this);
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (ActivityEventsListener listener : activityEventsListeners) {
            listener.handleActivityFocusChanged(this, hasFocus);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // The first listener that handles the result ends the walk.
        for (ActivityEventsListener listener : activityEventsListeners) {
            if (listener.handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // issue 8: HUD

}
