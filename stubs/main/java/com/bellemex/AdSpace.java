// Stand-in for the Bellemex ad SDK's ad view (SDK not served; ads are not rebuilt): it never has
// an ad, so a prefetch answers "no ad received".
package com.bellemex;

import android.app.Activity;
import android.view.View;

import com.bellemex.interfaces.AdErrorEventListener;
import com.bellemex.interfaces.AdEventListener;

public class AdSpace extends View {
    private AdEventListener adEventListener;

    public AdSpace(Activity activity, String spaceId, boolean isInterstitial, boolean autoRefresh) {
        super(activity);
    }

    public void setAdEventListener(AdEventListener listener) {
        adEventListener = listener;
    }

    public void setAdErrorEventListener(AdErrorEventListener listener) {
    }

    public AdInfo[] getAdQueue() {
        return new AdInfo[0];
    }

    public void prefetchAd() {
        if (adEventListener != null) {
            adEventListener.onNoAdRecieved(this);
        }
    }

    public AdInfo getNextAdInfo() {
        return null;
    }

    public AdInfo getCurrentAdInfo() {
        return null;
    }

    public void runAd() {
    }

    public void closeAd() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
