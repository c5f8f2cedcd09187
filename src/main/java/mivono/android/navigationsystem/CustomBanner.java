/*
 * Google Mobile Ads custom-event banner that hands each banner request to the AdvertisementManager
 * of the NavigationSystem, which looks up the banner by the "placement" in the server parameter
 * and either passes this object to its helper or calls onFailedAds. The outcome is reported to the
 * SDK listener through onDidReceivedAds or onFailedAds. Three flags record whether the SDK was
 * notified, whether an ad arrived and whether the app has handled the event.
 */
package mivono.android.navigationsystem;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class CustomBanner implements CustomEventBanner {

    private static String tag = "AdvertisementHelper";
    private boolean didReceivedAds = false;
    private boolean isNotified = false;     // have been notified to the Google Banner
    private boolean isHandled = false;      // has been handled by the App

    private CustomEventBannerListener customEventBannerListener;
    private Context context;


    public CustomBanner() {
    }

    @Override
    public void requestBannerAd(Context context,
                                CustomEventBannerListener customEventBannerListener,
                                String serverParameter,
                                AdSize adSize,
                                MediationAdRequest mediationAdRequest,
                                Bundle customEventExtra) {
        Log.d(tag,
                "CustomBanner - requestBannerAd: " +
            serverParameter + " " +
            Integer.toString(adSize.getHeightInPixels(context)) + "x" +
            Integer.toString(adSize.getWidthInPixels(context)));
        this.customEventBannerListener = customEventBannerListener;
        this.context = context;

        // CustomBanner need context of the NavigationSystem so need ugly cast
        NavigationSystem ns = (NavigationSystem)context;
        AdvertisementManager am = ns.getAdvertisementManager();
        if (am != null) {
            am.onReceivedCustomEvent(this, serverParameter);
            return;
        }

        // With no manager the request fails at once, so the SDK still gets an answer.
        onFailedAds();
    }

    public void onDidReceivedAds(){
        Log.d(tag,"CustomBanner - onDidReceivedAds " );
        isNotified = true;
        didReceivedAds = true;
        // Uses the listener and context stored by requestBannerAd, so this must only run after a
        // request. The SDK receives an empty View.
        customEventBannerListener.onAdLoaded(new View(context));
    }

    public void onFailedAds(){
        Log.d(tag,"CustomBanner - onFailedAds " );
        // isNotified is set while didReceivedAds stays false, which lets callers tell a failure
        // from a received ad.
        isNotified = true;
        customEventBannerListener.onAdFailedToLoad(0);
    }

    @Override
    public void onDestroy() {
        Log.d(tag,"CustomBanner - onDestroy " );
        // Destruction counts as handled, so isHandled is true after the SDK destroys the banner.
        onHandled();
    }

    @Override
    public void onPause() {
        Log.d(tag,"CustomBanner - onPause");
    }

    @Override
    public void onResume() {
        Log.d(tag,"CustomBanner - onResume");
    }

    public boolean isHandled() { return isHandled; }
    public void onHandled() { isHandled = true; }

    public boolean isNotified() { return isNotified; }
    public boolean didReceivedAds() { return didReceivedAds; }



}
