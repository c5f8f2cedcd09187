package com.valsaren.android.base.inappstore;

import static com.valsaren.android.base.inappstore.StoreScreensTest.button;
import static com.valsaren.android.base.inappstore.StoreScreensTest.icon;
import static com.valsaren.android.base.inappstore.StoreScreensTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.valsaren.android.R;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.ShadowInAppStoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallationRulesTest {

    @Before
    public void setUp() throws Exception {
        StoreScreensTest.resetStore();
    }

    @Test
    public void bundleStateAggregatesItsDependencies() {
        InAppStoreManager manager = new InAppStoreManager(StoreScreensTest.ns);
        InstallationInfoProvider bundle = InstallationInfoProviderCache.getInstance()
                .getInstallationInfoProvider(manager.getProduct("bundle.europe"), manager);
        assertEquals(1, bundle.dependencyCount());
        assertFalse(bundle.wasInstallationStarted());
        assertFalse(bundle.isInstalled());

        manager.installProduct("bundle.europe", false);
        bundle.refresh();
        assertTrue(bundle.wasInstallationStarted());
        assertFalse(bundle.isInstallationFinished());
        assertEquals(200, bundle.getInstallationProgress().getBytesTotal());
        idle(ShadowInAppStoreManager.STEP_MS);
        bundle.refresh();
        assertEquals(50.0, bundle.getInstallationProgress().getPercentage(), 0.01);
        idle(ShadowInAppStoreManager.STEP_MS);
        bundle.refresh();
        assertTrue(bundle.isInstallationFinished());
        assertTrue(bundle.isInstalled());

        manager.uninstallProduct("map.andorra");
        bundle.refresh();
        assertFalse(bundle.isInstalled());
    }

    @Test
    public void runningInstallationCancelsAndFailedOneShowsRetry() {
        InAppStoreActivity store = StoreScreensTest.open(null, null);
        button(store, "map.andorra").performClick();
        idle(0);
        ProductActionButton andorra = button(store, "map.andorra");
        assertEquals(R.drawable.stop_icon, shadowOf(((ImageView) andorra.findViewById(R.id.cancel_or_resume)).getDrawable()).getCreatedFromResId());
        andorra.performClick();
        idle(ShadowInAppStoreManager.STEP_MS * 2);
        assertFalse(store.getInAppStoreManager().getProduct("map.andorra").isInstalled());
        assertEquals(R.drawable.download, icon(button(store, "map.andorra")));

        // an unpaid product the store failed to install: the failure shows before the price
        store.getInAppStoreManager().installProduct("map.europe", false);
        idle(0);
        assertEquals(R.drawable.inappstore_retry_button, icon(button(store, "map.europe")));
    }

    @Test
    public void storeReopenedDuringAnInstallationOffersToCancelIt() {
        button(StoreScreensTest.open(null, null), "map.andorra").performClick();
        StoreScreensTest.open(null, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(ShadowInAppStoreManager.STEP_MS * 2);
        assertEquals(InstallationStatus.StatusCode.CANCELED,
                new InAppStoreManager(StoreScreensTest.ns).getInstallationStatus("map.andorra").getStatusCode());
    }
}
