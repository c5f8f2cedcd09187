package mivono.android.navigationsystem.inappstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.valsaren.android.base.common.ads.AdvertManager;

import evtavo.ValsarenPrivateApi;

import mivono.android.navigationsystem.NavigationSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * In the store's package, so that the test alone can mark the remove-ads product installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowInAppStoreManager.class})
public class AdvertManagerTest {
    private NavigationSystem ns;
    private InAppStoreManager store;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ShadowInAppStoreManager.reset();
        ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        store = new InAppStoreManager(ns);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
    }

    private boolean loadRequested() {
        NativeExpressAdView view = AdvertManager.getInstance().createAdView(ns, AdSize.BANNER, "key");
        ShadowLog.clear();
        AdvertManager.getInstance().loadAd(ns, view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(AdvertManager.IsLoaded(view));
        return !ShadowLog.getLogsForTag("ads").isEmpty();
    }

    @Test
    public void noAdsOnceRemoveAdsIsInstalled() {
        AdvertManager.refreshIfWeShouldShowAdvert(prefs, store);
        assertTrue(AdvertManager.getInstance().shouldShowAdvert());
        assertTrue(loadRequested());

        store.getProduct(AdvertManager.ADVERT_ID).isInstalled = true;
        AdvertManager.refreshIfWeShouldShowAdvert(prefs, store);
        assertFalse(AdvertManager.getInstance().shouldShowAdvert());
        assertFalse(loadRequested());
    }

    @Test
    public void settingCountsOnlyInTestingMode() {
        prefs.edit().putBoolean("ShowAdvert", false).commit();
        AdvertManager.refreshIfWeShouldShowAdvert(prefs, store);
        assertTrue(AdvertManager.getInstance().shouldShowAdvert());
        System.setProperty("valsaren.testing_mode", "true");
        try {
            assertFalse(AdvertManager.getInstance().shouldShowAdvert());
        } finally {
            System.clearProperty("valsaren.testing_mode");
        }
    }

    @Test
    public void serverKeyElseBuiltInKey() {
        ValsarenPrivateApi noServerKeys = new ValsarenPrivateApi();
        assertEquals("YOUR_AD_UNIT_ID_MEDIUM", AdvertManager.getKey(noServerKeys, ValsarenPrivateApi.AdBannerType.Large));
        assertEquals("YOUR_AD_UNIT_ID_BANNER", AdvertManager.getKey(noServerKeys, ValsarenPrivateApi.AdBannerType.Banner));
        ValsarenPrivateApi serverKeys = new ValsarenPrivateApi() {
            @Override
            public String getAdvertisementKey(AdBannerType type) {
                return "server-" + type;
            }
        };
        assertEquals("server-Download", AdvertManager.getKey(serverKeys, ValsarenPrivateApi.AdBannerType.Download));
    }
}
