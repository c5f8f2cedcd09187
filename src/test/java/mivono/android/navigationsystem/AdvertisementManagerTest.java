package mivono.android.navigationsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementManagerTest {

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NavigationSystem")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bannerIsCreatedShownAndNoFillIsHandled() throws Exception {
        NavigationSystem ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        AdvertisementManager manager = ns.getAdvertisementManager();
        BannerPlacement placement = BannerPlacement.fromInt(0);

        AdvertisementHelper banner = manager.createBanner(ns, AdvertisementManager.BUNDLE_ALL, placement, null);
        assertNotNull(banner);
        assertEquals("YOUR_ADMOB_AD_UNIT_ID_ALL_DEFAULT_SMALL", banner.getAdMobKey());
        manager.showBanner(placement);
        for (int i = 0; i < 200 && !logged("onAdFailedToLoad"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(logged("onAdFailedToLoad"));
        assertFalse(logged("onAdLoaded"));
        assertTrue(banner.getIsShown());
        assertTrue(manager.hasBanner());
        manager.killAllBanners();
        assertFalse(manager.hasBanner());
    }

    @Test
    public void placementsAndKeys() {
        NavigationSystem ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        AdvertisementManager manager = ns.getAdvertisementManager();

        assertEquals("server-key", manager.createBanner(ns, AdvertisementManager.BUNDLE_USA,
                BannerPlacement.ROUTE_CALCULATION, "server-key").getAdMobKey());
        // one banner per placement
        assertNull(manager.createBanner(ns, AdvertisementManager.BUNDLE_USA, BannerPlacement.ROUTE_CALCULATION, null));
        assertEquals("", manager.createBanner(ns, AdvertisementManager.BUNDLE_OTHER,
                BannerPlacement.PRODUCT_DOWNLOADING, null).getAdMobKey());
        try {
            BannerPlacement.fromInt(2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void customEventFailsAndBadPlacementFails() {
        NavigationSystem ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        ns.getAdvertisementManager().createBanner(ns, AdvertisementManager.BUNDLE_TEST, BannerPlacement.DEFAULT_SMALL, null);
        List<Object> failures = new ArrayList<>();
        CustomEventBannerListener listener = (CustomEventBannerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {CustomEventBannerListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onAdFailedToLoad")) failures.add(args[0]);
                    return null;
                });

        new CustomBanner().requestBannerAd(ns, listener, "{\"placement\":\"default_small\"}", AdSize.BANNER, null, null);
        new CustomBanner().requestBannerAd(ns, listener, "{\"placement\":\"nowhere\"}", AdSize.BANNER, null, null);

        assertEquals(2, failures.size());
        assertEquals(0, failures.get(0));
    }
}
