// Stand-in for the Bellemex ad SDK's event listener (SDK not served).
package com.bellemex.interfaces;

import com.bellemex.AdInfo;
import com.bellemex.AdSpace;
import com.bellemex.adspace.PrefetchStatus;

public interface AdEventListener {
    void onAdClosing(AdSpace adSpace, AdInfo.AdType adType);
    void onAdDismissed(AdSpace adSpace, boolean animated, AdInfo.AdType adType);
    void onAdDismissing(AdSpace adSpace, boolean animated, AdInfo.AdType adType);
    void onAdLoaded(AdSpace adSpace, AdInfo.AdType adType);
    void onAdLoading(AdSpace adSpace);
    void onAdPresented(AdSpace adSpace, boolean animated, AdInfo.AdType adType);
    void onAdPresenting(AdSpace adSpace, boolean animated, AdInfo.AdType adType);
    void onNoAdRecieved(AdSpace adSpace);
    void onPrefetchAd(AdSpace adSpace, PrefetchStatus prefetchStatus);
}
