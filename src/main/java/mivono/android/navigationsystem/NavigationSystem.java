package mivono.android.navigationsystem;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Surface;
import android.view.View;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.gpdr_consent.GdprManager;
import com.valsaren.android.base.common.utils.WordUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The main screen: it shows the engine's map (MainView) and is the bridge between the native
 * engine and the Java helpers, which reach the live activity through getInstance().
 */
public class NavigationSystem extends androidx.fragment.app.FragmentActivity {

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
        // Start
        gdprManager().onMainActivityCreated(this);

        // Parking detection
        fenronorHelper = new FenronorHelper(this);
        fenronorHelper.registerReceiver(this);
        FenronorHelper.startService(this);

        // Engine-driven helpers
        SystemNotificationHelper.setApplicationContext(getApplicationContext());
        soundPlayer = new SoundPlayer(this);
        nativePlayer = new NativePlayer(this);
        ttsHelper = new TTSHelper();
        ttsHelper.register(this);
        ttsHelper.startTTSEngine();
        Intent checkTTSData = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        if (checkTTSData.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(checkTTSData, REQUEST_CHECK_TTS_DATA);
        }

        // Ads, billing, store bridge, Facebook
        advertisementManager = new AdvertisementManager();

        // HUD
        android.widget.FrameLayout hudContainer = new android.widget.FrameLayout(this);
        hudContainer.setId(R.id.hud_container);
        addContentView(hudContainer, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hud_container, new com.valsaren.android.base.hud.HudFragment(), com.valsaren.android.base.hud.HudFragment.TAG).commitNow();
        }
        ((com.valsaren.android.base.hud.HudFragment) getSupportFragmentManager().findFragmentByTag(com.valsaren.android.base.hud.HudFragment.TAG))
                .getController().setMapView(mainView);

        // Onboarding steps that go over the main screen
        if (savedInstanceState == null) {
            com.valsaren.android.base.oboarding.OnboardingStep.openOverMainScreen(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Start
        gdprManager().onMainActivityDestroyed();

        // Parking detection
        fenronorHelper.unregisterReceiver(this);

        // Engine-driven helpers
        ttsHelper.unregister(this);
        if (ttsHelper.textToSpeech != null) {
            ttsHelper.textToSpeech.shutdown();
        }
        soundPlayer.destroy();
        nativePlayer.onStop();

        // Ads, billing, store bridge, Facebook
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

    // Parking detection
    FenronorHelper fenronorHelper;

    /** Shows the parked car that the parking service found, with its accuracy in metres and ms since parking. */
    public native void showParkedCarPositionOnMap(double lat, double lon, float accuracy, long duration);

    // Engine-driven helpers
    static final int REQUEST_CHECK_TTS_DATA = 6006;
    static final int PARKING_TIMER_UPDATE_ALARM = 298465;
    static final int PARKING_TIME_ALMOST_OVER_ALARM = 298466;
    static final int PARKING_TIME_OVER_ALARM = 298467;
    static final int PARKING_TIMER_NOTIFICATION = 1882;
    private static final String PARKING_TIMER_SETTINGS = "ParkingTimer";
    private static final String FIRE_TIME = "FireTime";
    private static final String ALMOST_OVER_TIME = "AlmostOverTime";
    /** The share of the music volume kept while a voice prompt plays with fadeMusic. */
    private static final float FADED_MUSIC_VOLUME = 0.2f;

    // Called by the engine through these fields.
    SoundPlayer soundPlayer;
    NativePlayer nativePlayer;
    TTSHelper ttsHelper;
    private float musicVolumeBeforeFade = -1;

    /** A voice prompt starts: music of the player is lowered when fadeMusic is set. */
    public void OnStartAudioPlaying(boolean fadeMusic) {
        if (fadeMusic && musicVolumeBeforeFade < 0) {
            musicVolumeBeforeFade = nativePlayer.getVolume();
            nativePlayer.setVolume(musicVolumeBeforeFade * FADED_MUSIC_VOLUME);
        }
    }

    /** The last voice prompt ended: a lowered music volume is restored. */
    public void OnFinishAudioPlaying(boolean fadeMusic) {
        if (musicVolumeBeforeFade >= 0) {
            nativePlayer.setVolume(musicVolumeBeforeFade);
            musicVolumeBeforeFade = -1;
        }
    }

    public native void onPlayingItemChanged(String title, String artist, String album, String albumArtPath, int durationMs);
    public native void onPlayingItemProgressChanged(int positionMs);
    public native void onPlayerStateChanged(boolean isPlaying);
    public native void askTTSVoicesUpdate();

    public static void disableHardwareAccelerationForView(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Parses "en", "en_US", "de-DE" or the three-letter forms of the TTS voice data ("eng-USA",
     * "deu-DEU-x"), giving the two-letter codes where they exist.
     */
    public static Locale buildLocale(String code) {
        String[] parts = code.split("[-_]", 3);
        String language = parts[0];
        String country = parts.length > 1 ? parts[1] : "";
        if (language.length() == 3) {
            for (String iso : Locale.getISOLanguages()) {
                if (new Locale(iso).getISO3Language().equalsIgnoreCase(language)) {
                    language = iso;
                    break;
                }
            }
        }
        if (country.length() == 3) {
            for (String iso : Locale.getISOCountries()) {
                if (new Locale("", iso).getISO3Country().equalsIgnoreCase(country)) {
                    country = iso;
                    break;
                }
            }
        }
        return new Locale(language, country, parts.length > 2 ? parts[2] : "");
    }

    public static boolean areLocalesEqual(Locale first, Locale second) {
        return first.getISO3Language().equals(second.getISO3Language())
                && first.getISO3Country().equals(second.getISO3Country());
    }

    public static String toTitleCase(String text) {
        return WordUtils.capitalize(text);
    }

    /**
     * The engine sets the parking timer: the countdown shows at once, "almost over" is posted at
     * almostOverTimeMills and "over" at fireTimeMills (both wall-clock times).
     */
    public void startParkingTimer(long fireTimeMills, long almostOverTimeMills) {
        getSharedPreferences(PARKING_TIMER_SETTINGS, MODE_PRIVATE).edit()
                .putLong(FIRE_TIME, fireTimeMills).putLong(ALMOST_OVER_TIME, almostOverTimeMills).apply();
        showParkingTimerNotificationIfNeeded(this);
    }

    /**
     * Shows the countdown and arms the alarms while the stored time lies ahead (at the start and
     * after a reboot, which clears alarms); a time that ran out meanwhile is reported as over.
     */
    public static void showParkingTimerNotificationIfNeeded(Context context) {
        long fireTime = getParkingTimerFireTimeInMillsFromSettings(context);
        long now = System.currentTimeMillis();
        if (fireTime <= 0) {
            return;
        }
        if (fireTime <= now) {
            AlarmBroadcastReceiver.onParkingTimeIsOver(context);
            return;
        }
        showParkingTimerNotification(context, fireTime);
        setAlarm(context, getParkingTimerNextUpdateTimeMills(fireTime), PARKING_TIMER_UPDATE_ALARM, false);
        long almostOverTime = context.getSharedPreferences(PARKING_TIMER_SETTINGS, MODE_PRIVATE).getLong(ALMOST_OVER_TIME, 0);
        if (almostOverTime > now) {
            setAlarm(context, almostOverTime, PARKING_TIME_ALMOST_OVER_ALARM, true);
        }
        setAlarm(context, fireTime, PARKING_TIME_OVER_ALARM, true);
    }

    public static void resetParkingTimerFireTimeInSettings(Context context) {
        context.getSharedPreferences(PARKING_TIMER_SETTINGS, MODE_PRIVATE).edit().clear().apply();
    }

    public static long getParkingTimerFireTimeInMillsFromSettings(Context context) {
        return context.getSharedPreferences(PARKING_TIMER_SETTINGS, MODE_PRIVATE).getLong(FIRE_TIME, 0);
    }

    /** Ongoing, silent countdown: the minutes left, rounded up, as h:mm. */
    public static void showParkingTimerNotification(Context context, long fireTime) {
        long minutes = (fireTime - System.currentTimeMillis() + 59999) / 60000;
        String text = String.format(Locale.US, new NativeStrings(context).getNativeString("FindMyCar.ParkingTimeLeft"),
                String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60));
        SystemNotification.showNotification(context, PARKING_TIMER_NOTIFICATION, context.getString(R.string.app_name), text,
                true, true, fireTime, false);
    }

    /** The next moment the shown minutes change, at the latest the fire time. */
    public static long getParkingTimerNextUpdateTimeMills(long fireTime) {
        long now = System.currentTimeMillis();
        long untilNextMinute = (fireTime - now) % 60000;
        return Math.min(fireTime, now + (untilNextMinute > 0 ? untilNextMinute : 60000));
    }

    /** wakeUp: the alarm may wake the device (the countdown refresh need not). */
    public static void setAlarm(Context context, long whenMills, int alarmId, boolean wakeUp) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarmManager.set(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, whenMills, alarmIntent(context, alarmId));
    }

    public static void cancelAlarm(Context context, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(context, alarmId));
    }

    private static PendingIntent alarmIntent(Context context, int alarmId) {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class).putExtra("ALARM_ID", alarmId);
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // Ads, billing, store bridge, Facebook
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
        if (requestCode == REQUEST_CHECK_TTS_DATA) {
            ttsHelper.onCheckTTSDataResult(resultCode, data);
            return;
        }
        // The first listener that handles the result ends the walk.
        for (ActivityEventsListener listener : activityEventsListeners) {
            if (listener.handleActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // HUD

}
