package mivono.android.navigationsystem.inappstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import mivono.android.navigationsystem.NavigationSystem;
import mivono.android.navigationsystem.ShadowInAppStoreKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowInAppStoreManager.class, ShadowInAppStoreKit.class})
public class InAppStoreManagerTest {
    private final List<String> events = new ArrayList<>();
    private NavigationSystem ns;
    private InAppStoreManager manager;

    @Before
    public void setUp() {
        ShadowInAppStoreManager.reset();
        ShadowInAppStoreKit.reset();
        InAppBillingService.install(RuntimeEnvironment.getApplication());
        ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        manager = new InAppStoreManager(ns);
        manager.addInAppStoreEventListener((InAppStoreEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {InAppStoreEventListener.class},
                (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void catalogIsListedPurchaseFailsUnpaidRestoreFindsNothing() {
        manager.prepareProductList();
        assertEquals("onProductListPrepared", events.get(0));
        Product[] maps = manager.getProducts(ProductType.MAP);
        assertEquals(2, maps.length);
        assertEquals("map.europe", maps[0].getId());
        assertEquals("4.99", maps[0].getPrice());

        manager.purchaseProduct("map.europe");
        InAppBillingService.leavePurchaseScreen(ns);
        assertEquals("onProductPurchaseFailed map.europe", events.get(events.size() - 1));
        assertFalse(manager.getProduct("map.europe").isPurchased());

        manager.restorePurchases();
        assertEquals("onPurchasesRestored", events.get(events.size() - 1));
        assertEquals(0, manager.getPurchasedProducts().length);
    }

    @Test
    public void onlyFreeOrPurchasedProductsInstall() {
        manager.installProduct("bundle.europe", false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(manager.getProduct("bundle.europe").isInstalled());
        assertEquals(InstallationStatus.StatusCode.SUCCEEDED, manager.getInstallationStatus("map.andorra").getStatusCode());

        manager.installProduct("map.europe", false);
        assertEquals(InstallationStatus.StatusCode.FAILED, manager.getInstallationStatus("map.europe").getStatusCode());
        assertTrue(events.contains("onInstallationErrorOccurred map.europe"));
        assertEquals(2, manager.getInstalledProducts().length);

        manager.uninstallProduct("map.andorra");
        assertFalse(manager.getProduct("bundle.europe").isInstalled());
        assertTrue(manager.getProduct("bundle.europe").isInstalledWithoutConsideringDependencies());
    }
}
