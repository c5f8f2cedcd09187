// Stand-in for the native engine's side of InAppStoreKit (the engine can't be had): it records
// each billing result and hands purchase and restore results to the store stand-in
// (ShadowInAppStoreManager).
package mivono.android.navigationsystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mivono.android.navigationsystem.inappstore.ShadowInAppStoreManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(InAppStoreKit.class)
public class ShadowInAppStoreKit {
    public static final List<String> calls = new ArrayList<>();

    @Resetter
    public static void reset() {
        calls.clear();
    }

    @Implementation
    protected void billingServiceSetupFinished(int responseCode) {
        calls.add("billingServiceSetupFinished " + responseCode);
    }

    @Implementation
    protected void itemDataRequestCompleted(String[] jsonData, long callbacks) {
        calls.add("itemDataRequestCompleted " + Arrays.toString(jsonData));
    }

    @Implementation
    protected void itemDataRequestFailed(long callbacks) {
        calls.add("itemDataRequestFailed");
    }

    @Implementation
    protected void purchaseFailed(String productId, int errorCode, long callbacks) {
        calls.add("purchaseFailed " + productId + " " + errorCode);
        ShadowInAppStoreManager.purchaseFinished(productId, false);
    }

    @Implementation
    protected void purchaseCompleted(String productId, String orderId, String jsonData, String signature, long callbacks) {
        calls.add("purchaseCompleted " + productId);
        ShadowInAppStoreManager.purchaseFinished(productId, true);
    }

    @Implementation
    protected void consumeCompleted(String productId, long callbacks) {
        calls.add("consumeCompleted " + productId);
    }

    @Implementation
    protected void consumeFailed(String productId, int errorCode, long callbacks) {
        calls.add("consumeFailed " + productId + " " + errorCode);
    }

    @Implementation
    protected void restoreCompleted(String productId, String orderId, String jsonData, String signature, long callbacks) {
        calls.add("restoreCompleted " + productId);
        ShadowInAppStoreManager.restored(productId);
    }

    @Implementation
    protected void requestForAlreadyPurchasedTransactionsCompleted(String[] jsonData, long callbacks) {
        calls.add("requestForAlreadyPurchasedTransactionsCompleted " + jsonData.length);
        ShadowInAppStoreManager.restoreFinished(null);
    }

    @Implementation
    protected void requestForAlreadyPurchasedTransactionsFailed(int errorCode, long callbacks) {
        calls.add("requestForAlreadyPurchasedTransactionsFailed " + errorCode);
        ShadowInAppStoreManager.restoreFinished(String.valueOf(errorCode));
    }
}
