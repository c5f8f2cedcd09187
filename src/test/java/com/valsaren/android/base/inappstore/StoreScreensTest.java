package com.valsaren.android.base.inappstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.InAppBillingService;
import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.regular.menu.view.MainMenuView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import mivono.android.navigationsystem.NavigationSystem;
import mivono.android.navigationsystem.ShadowInAppStoreKit;
import mivono.android.navigationsystem.inappstore.ShadowInAppStoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    static NavigationSystem ns;

    /** The store stand-in makes new products for each test; the app-wide provider cache must not keep old ones. */
    static void resetStore() throws Exception {
        ShadowInAppStoreManager.reset();
        ShadowInAppStoreKit.reset();
        Field field = InstallationInfoProviderCache.class.getDeclaredField("installationInfoProviders");
        field.setAccessible(true);
        ((Map<?, ?>) field.get(InstallationInfoProviderCache.getInstance())).clear();
        InAppBillingService.install(RuntimeEnvironment.getApplication());
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initializeSdk();
        ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
    }

    static InAppStoreActivity open(InAppStorePageType pageType, String itemId) {
        Context context = RuntimeEnvironment.getApplication();
        return open(pageType == null ? new Intent(context, InAppStoreActivity.class)
                : InAppStoreOptions.builder().setPageType(pageType).setItemId(itemId).build().toIntent(context));
    }

    static InAppStoreActivity open(Intent intent) {
        InAppStoreActivity store = Robolectric.buildActivity(InAppStoreActivity.class, intent).setup().get();
        idle(0);
        return store;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown page's row whose title is the given text. */
    static View row(InAppStoreActivity store, String title) {
        ViewPager pager = store.findViewById(R.id.pager);
        RecyclerView list = null;
        for (androidx.fragment.app.Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment == ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())) {
                list = fragment.getView().findViewById(R.id.list);
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static ProductActionButton button(InAppStoreActivity store, String title) {
        return row(store, title).findViewById(R.id.action_button);
    }

    static int icon(ProductActionButton button) {
        return shadowOf(((ImageView) button.findViewById(R.id.install_or_update)).getDrawable()).getCreatedFromResId();
    }

    @Before
    public void setUp() throws Exception {
        resetStore();
    }

    @Test
    public void menuOpensStoreAndFreeItemInstallsWithProgressThenUninstalls() {
        MainMenuView menu = new MainMenuView(ns);
        ns.setContentView(menu);
        menu.findViewById(R.id.menu_store).performClick();
        InAppStoreActivity store = open(shadowOf(ns).getNextStartedActivity());
        assertNotNull(row(store, "MAP"));
        assertNotNull(row(store, "map.europe"));
        ProductActionButton andorra = button(store, "map.andorra");
        assertEquals(R.drawable.download, icon(andorra));

        andorra.performClick();
        idle(0);
        andorra = button(store, "map.andorra");
        assertEquals(2, andorra.getDisplayedChild());
        assertEquals(View.VISIBLE, andorra.findViewById(R.id.progress_indicator).getVisibility());

        idle(ShadowInAppStoreManager.STEP_MS);
        assertEquals(2, button(store, "map.andorra").getDisplayedChild());
        idle(ShadowInAppStoreManager.STEP_MS);
        andorra = button(store, "map.andorra");
        assertEquals(1, andorra.getDisplayedChild());
        assertEquals(R.drawable.installed, icon(andorra));
        assertTrue(store.getInAppStoreManager().getProduct("map.andorra").isInstalled());

        andorra.performClick();
        idle(0);
        assertFalse(store.getInAppStoreManager().getProduct("map.andorra").isInstalled());
        assertEquals(R.drawable.download, icon(button(store, "map.andorra")));
    }

    @Test
    public void paidItemBuyEndsUnpaid() {
        InAppStoreActivity store = open(null, null);
        ProductActionButton europe = button(store, "map.europe");
        assertEquals(0, europe.getDisplayedChild());
        assertEquals("4.99", ((TextView) europe.findViewById(R.id.status_text_view)).getText().toString());

        europe.performClick();
        idle(0);
        InAppBillingService.leavePurchaseScreen(ns);
        idle(ShadowInAppStoreManager.STEP_MS * 4);
        assertFalse(store.getInAppStoreManager().getProduct("map.europe").isPurchased());
        assertFalse(store.getInAppStoreManager().getProduct("map.europe").isInstalled());
        assertNull(store.getInAppStoreManager().getInstallationStatus("map.europe"));
        assertEquals(0, button(store, "map.europe").getDisplayedChild());
    }

    @Test
    public void pageTypesAndRowTapsOpenTheirPages() {
        assertNotNull(row(open(InAppStorePageType.VOICES, null), "voice.english"));

        InAppStoreActivity store = open(null, null);
        row(store, "bundle.europe").performClick();
        Intent opened = shadowOf(store).getNextStartedActivity();
        assertEquals(InAppStorePageType.PRODUCT, opened.getSerializableExtra("page_type"));

        InAppStoreActivity product = Robolectric.buildActivity(InAppStoreActivity.class, opened).setup().get();
        idle(0);
        assertNotNull(row(product, "bundle.europe"));
        ProductActionButton install = row(product, getString(R.string.InAppStore_NotInstalled)).findViewById(R.id.action_button);
        install.performClick();
        idle(ShadowInAppStoreManager.STEP_MS * 2);

        assertNotNull(row(product, getString(R.string.InAppStore_Installed)));
        assertTrue(product.getInAppStoreManager().getProduct("map.andorra").isInstalled());
    }

    @Test
    public void downloadOnTheProductPageShowsInstalledInTheListBelow() {
        InAppStoreActivity store = open(null, null);
        row(store, "map.andorra").performClick();
        ActivityController<InAppStoreActivity> product = Robolectric.buildActivity(InAppStoreActivity.class, shadowOf(store).getNextStartedActivity()).setup();
        idle(0);
        row(product.get(), getString(R.string.InAppStore_NotInstalled)).findViewById(R.id.action_button).performClick();
        idle(ShadowInAppStoreManager.STEP_MS * 2);
        product.pause().stop().destroy();
        idle(0);
        assertEquals(R.drawable.installed, icon(button(store, "map.andorra")));
    }

    @Test
    public void installingTheRemoveAdsProductTurnsAdsOff() {
        ShadowInAppStoreManager.restored(AdvertManager.ADVERT_ID);
        InAppStoreActivity product = open(InAppStorePageType.PRODUCT, AdvertManager.ADVERT_ID);
        assertTrue(AdvertManager.getInstance().shouldShowAdvert());
        row(product, getString(R.string.InAppStore_NotInstalled)).findViewById(R.id.action_button).performClick();
        idle(ShadowInAppStoreManager.STEP_MS * 2);
        assertFalse(AdvertManager.getInstance().shouldShowAdvert());
    }

    @Test
    public void searchNarrowsTheStoreList() {
        InAppStoreActivity store = open(InAppStorePageType.STORE, null);
        androidx.appcompat.widget.SearchView search = store.findViewById(R.id.search_input);
        search.setQuery("andorra", false);
        idle(1000);
        assertNotNull(row(store, "map.andorra"));
        assertNull(row(store, "map.europe"));

        search.setQuery("", false);
        idle(0);
        assertNotNull(row(store, "map.europe"));
    }

    @Test
    public void updatesNotificationTapOpensTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppStoreNotification.showUpdatesNotification(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(AppStoreNotification.UPDATES_NOTIFICATION_ID);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        notification.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AppStoreNotification.ACTION_UPDATES, started.getAction());
        assertTrue(started.getBooleanExtra("UPDATES", false));
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
