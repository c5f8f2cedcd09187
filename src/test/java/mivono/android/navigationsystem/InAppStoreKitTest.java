package mivono.android.navigationsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowInAppStoreKit.class})
public class InAppStoreKitTest {
    private NavigationSystem ns;
    private InAppStoreKit kit;

    @Before
    public void setUp() {
        ShadowInAppStoreKit.reset();
        ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
    }

    private void startKit(boolean withPlayStore) {
        if (withPlayStore) {
            InAppBillingService.install(RuntimeEnvironment.getApplication());
        }
        kit = new InAppStoreKit();
        kit.setUp();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastCall() {
        return ShadowInAppStoreKit.calls.get(ShadowInAppStoreKit.calls.size() - 1);
    }

    @Test
    public void billingAnswersUnpaid() {
        startKit(true);
        assertEquals("billingServiceSetupFinished 0", lastCall());
        assertTrue(kit.isBillingSupported());

        kit.getItemData(new String[] {"map.europe"}, 1);
        assertTrue(lastCall().startsWith("itemDataRequestCompleted [{"));
        assertTrue(lastCall().contains("\"price\":\"4.99\""));

        kit.purchaseProduct("map.europe", "payload", 2);
        InAppBillingService.leavePurchaseScreen(ns);
        assertEquals("purchaseFailed map.europe " + InAppStoreKit.ERROR_ACTIVITY_CANCELED, lastCall());

        kit.getPurchasedItems(3);
        assertEquals("requestForAlreadyPurchasedTransactionsCompleted 0", lastCall());
    }

    private int purchaseAndAnswer(int resultCode, Intent data) {
        kit.purchaseProduct("map.europe", "", 2);
        int requestCode = shadowOf(ns).getLastIntentSenderRequest().requestCode;
        // The store manager's route to the kit
        new InAppStoreManager(ns).onActivityResult(requestCode, resultCode, data);
        return requestCode;
    }

    @Test
    public void purchaseResponseCodes() {
        startKit(true);
        purchaseAndAnswer(Activity.RESULT_OK, new Intent().putExtra(InAppStoreKit.RESPONSE_CODE, 7));
        assertEquals("purchaseFailed map.europe 7", lastCall());

        purchaseAndAnswer(Activity.RESULT_OK, new Intent());
        assertEquals("purchaseFailed map.europe " + InAppStoreKit.ERROR_NULL_VALUE, lastCall());

        purchaseAndAnswer(Activity.RESULT_OK, null);
        assertEquals("purchaseFailed map.europe " + InAppStoreKit.ERROR_NULL_ACTIVITY_RESULT, lastCall());

        int requestCode = purchaseAndAnswer(Activity.RESULT_FIRST_USER, new Intent());
        assertEquals("purchaseFailed map.europe " + InAppStoreKit.ERROR_BAD_ACTIVITY_RESULT, lastCall());
        int count = ShadowInAppStoreKit.calls.size();
        // a result nobody asked for is left to the next handler
        assertFalse(kit.handleActivityResult(requestCode, Activity.RESULT_OK, new Intent()));
        assertEquals(count, ShadowInAppStoreKit.calls.size());
    }

    @Test
    public void purchaseRequestCodes() {
        startKit(true);
        kit.purchaseProduct("no.such.item", "", 2);
        assertEquals("purchaseFailed no.such.item " + InAppStoreKit.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, lastCall());
        kit.consumeProduct("map.europe", 4);
        assertEquals("consumeFailed map.europe " + InAppStoreKit.ERROR_NO_SUCH_PRODUCT, lastCall());
    }

    @Test
    public void withoutBillingServiceEverythingIsUnavailable() throws Exception {
        startKit(false);
        assertFalse(kit.isBillingSupported());
        kit.purchaseProduct("map.europe", "", 2);
        assertEquals("purchaseFailed map.europe " + InAppStoreKit.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, lastCall());

        kit.getItemDataAsync(new String[] {"map.europe"}, 1);
        for (int i = 0; i < 200 && !lastCall().equals("itemDataRequestFailed"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("itemDataRequestFailed", lastCall());
    }
}
