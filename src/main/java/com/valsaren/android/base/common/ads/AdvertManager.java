/*
 * Creates, loads, moves and tears down native express ad views. A single shared instance holds two
 * flags, one from user settings and one from in-app purchases. refreshIfWeShouldShowAdvert sets
 * them from preferences and installed products, and shouldShowAdvert combines them to gate loadAd.
 * Each view's load state is kept as a tag under R.id.advert_tag: loadAd sets KEY_ERROR, the
 * listener switches it to KEY_SUCCESS on success, and IsLoaded reads it. getKey picks an ad unit
 * id for each banner type.
 */
package com.valsaren.android.base.common.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;

import evtavo.ValsarenPrivateApi;

public class AdvertManager {

    /**
     * View tag key holding KEY_ERROR or KEY_SUCCESS for each ad view.
     */
    public static final int TAG = R.id.advert_tag;
    public static final String KEY_ERROR = "ERROR";
    public static final String KEY_SUCCESS = "OK";
    public static final String ADVERT_ID = "test.rentanex.remove.iad";
    private static AdvertManager advertManagerInstance;
    private boolean settingsShowAdvert = true; //Флаг, говорит о том, включена ли реклама в настройках.
    private boolean storeShowAdvert = true; //Флаг, говорит о том, включена ли реклама согласно покупкам в магазине.

    private AdvertManager() {

    }

    /**
     * A new view starts GONE so it takes no space until an ad arrives; the hardware layer stays on
     * during loading and the listener clears it after success or failure.
     */
    public NativeExpressAdView createAdView(@NonNull Context context, @NonNull AdSize size, @NonNull String key) {
        NativeExpressAdView view = new NativeExpressAdView(context);
        view.setVisibility(View.GONE);
        view.setAdSize(size);
        view.setAdUnitId(key);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return view;
    }

    public void loadAd(final Context context, @NonNull final NativeExpressAdView view) {
        // The hidden state and error tag are reset before the gate, so a view that will not load
        // stays hidden and IsLoaded reports false.
        view.setVisibility(View.GONE);
        view.setTag(R.id.advert_tag, KEY_ERROR);

        if (!shouldShowAdvert())
            return;
        // A load already in flight is left alone, keeping its own listener and request.
        if (!view.isLoading()) {
            final AdRequest request;
            // In testing mode the device's ANDROID_ID is registered as a test device, so the
            // request is served as a test request.
            if (DeveloperSettings.isTestingMode()) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                request = new AdRequest.Builder().addTestDevice(androidId).build();
            } else {
                request = new AdRequest.Builder().build();
            }

            view.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    view.setVisibility(View.VISIBLE);
                    view.setTag(R.id.advert_tag, KEY_SUCCESS);
                    // An ad that finishes loading while detached is paused; addAdToContainer
                    // resumes it when attached.
                    if(view.getParent()==null){
                        view.pause();
                    }
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                    Log.d("ads", "advert loaded id = " + view);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    view.setVisibility(View.GONE);
                    view.setTag(R.id.advert_tag, KEY_ERROR);
                    view.setLayerType(View.LAYER_TYPE_NONE, null);
                    Log.d("ads", "loading failed error = " + i);
                    // Logs size and unit id so failures can be matched to a slot.
                    Crashlytics.log("Failed to load ad, code = " + i + " size =  " + view.getAdSize() + " key = " + view.getAdUnitId());
                }
            });
            view.loadAd(request);
            Log.d("ads", "start ad loading id = " + view);
        }
    }

    /**
     * Detaches and pauses the view, the counterpart of addAdToContainer, which resumes it.
     */
    public void removeViewFromContainer(@Nullable NativeExpressAdView adView) {
        if (adView == null)
            return;
        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);
        adView.pause();
    }

    public void addAdToContainer(@Nullable NativeExpressAdView adView, @Nullable ViewGroup container) {
        if (container == null || adView == null)
            return;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // A view can have only one parent, so it is removed from any other container first; if it
        // is already in this container, the method returns without resuming.
        if (adView.getParent() != null) {
            if (adView.getParent() == container) {
                Log.d("ads", "can't add an add to container, it's already here");
                return;
            }
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView.resume();
        container.addView(adView, params);
    }

    /**
     * The listener is cleared before destroy so no load callback reaches a destroyed view; the
     * view is then detached from any parent.
     */
    public void destroyAdView(NativeExpressAdView view) {
        if (view == null)
            return;
        view.removeAllViews();
        view.setAdListener(null);
        view.destroy();
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    public boolean isSettingsShowAdvert() {
        return settingsShowAdvert;
    }

    public void setSettingsShowAdvert(boolean settingsShowAdvert) {
        this.settingsShowAdvert = settingsShowAdvert;
    }

    public boolean isStoreShowAdvert() {
        return storeShowAdvert;
    }

    public void setStoreShowAdvert(boolean storeShowAdvert) {
        this.storeShowAdvert = storeShowAdvert;
    }

    /**
     * Example: in testing mode, settings false and store true gives false; outside testing mode
     * only the store flag counts, so the settings switch has no effect.
     */
    public boolean shouldShowAdvert() {
        if (DeveloperSettings.isTestingMode()) return settingsShowAdvert && storeShowAdvert;

        return storeShowAdvert;
    }

    /**
     * Returns false for a missing tag or KEY_ERROR; it is true only once onAdLoaded has stored
     * KEY_SUCCESS.
     */
    public static boolean IsLoaded(@NonNull NativeExpressAdView adView) {
        return adView.getTag(TAG) != null && adView.getTag(TAG) == KEY_SUCCESS;
    }

    /**
     * Created lazily on first call and then reused for the process.
     */
    public static AdvertManager getInstance(){
        if(advertManagerInstance==null)
            advertManagerInstance = new AdvertManager();
        return advertManagerInstance;
    }

    /**
     * An empty or null key from the private API falls back to a fixed id for each type; Large
     * shares the Medium fallback, and any type other than Medium, Large or Download gets the
     * banner id.
     */
    public static String getKey(@NonNull ValsarenPrivateApi privateApi, @NonNull ValsarenPrivateApi.AdBannerType type) {
        String key =  privateApi.getAdvertisementKey(type);
        if(TextUtils.isEmpty(key)){  //If admob solution doesn't have advert key, then application will use the following advert ids
            switch (type){
                case Medium:
                    key = "YOUR_AD_UNIT_ID_MEDIUM";
                    break;
                case Large:
                    key = "YOUR_AD_UNIT_ID_MEDIUM";
                    break;
                case Download:
                    key = "YOUR_AD_UNIT_ID_DOWNLOAD";
                    break;
                default:
                    key = "YOUR_AD_UNIT_ID_BANNER";
                    break;
            }
        }
        return key;
    }

    public static void refreshIfWeShouldShowAdvert(@NonNull SharedPreferences prefs, @NonNull InAppStoreManager inAppStoreManager){
        getInstance().setSettingsShowAdvert(PreferencesUtils.getBoolean(prefs, SettingsKeys.ShowAdvert));

        Product[] products = inAppStoreManager.getInstalledProducts();
        // Reset to true before the scan, so ads come back once the product is no longer installed;
        // any installed product whose id equals ADVERT_ID turns the flag off.
        getInstance().setStoreShowAdvert(true);
        for (Product product : products) {
            if(product.getId().equals(ADVERT_ID))
                getInstance().setStoreShowAdvert(false);
        }
    }

}
