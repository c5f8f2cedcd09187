// Stand-in for Google Play's in-app billing service (AIDL v3; the real service can't be had and
// billing is not rebuilt). It answers unpaid: its items are listed, a purchase never completes
// (the purchase screen is left unpaid), and nothing is owned, so a restore finds nothing.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class InAppBillingService extends IInAppBillingService.Stub {
    /** The in-app items on sale: id, title, price. */
    private static final String[][] ITEMS = {
            {"test.rentanex.remove.iad", "Remove ads", "1.99"},
            {"map.europe", "Europe map", "4.99"}};
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    private final Application application;

    private InAppBillingService(Application application) {
        this.application = application;
    }

    /** Makes the billing service bindable, as on a device with the Play store. */
    public static void install(Application application) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                new InAppBillingService(application));
    }

    /** The purchase screen started from a buy intent is left without paying. */
    public static void leavePurchaseScreen(Activity activity) {
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED,
                new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
    }

    private static String[] find(String sku) {
        for (String[] item : ITEMS) {
            if (item[0].equals(sku)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && ("inapp".equals(type) || "subs".equals(type)) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        List<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        for (String sku : skus) {
            String[] item = find(sku);
            if (item != null && "inapp".equals(type)) {
                try {
                    details.add(new JSONObject().put("productId", item[0]).put("type", type)
                            .put("title", item[1]).put("price", item[2]).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Bundle result = new Bundle();
        boolean onSale = find(sku) != null && "inapp".equals(type);
        result.putInt("RESPONSE_CODE", onSale ? OK : ITEM_UNAVAILABLE);
        if (onSale) {
            Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
            result.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(application, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        }
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
            String type, String payload) {
        return null;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String payload,
            Bundle extraParams) {
        return null;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
            Bundle extraParams) {
        return null;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return isBillingSupported(apiVersion, packageName, type);
    }
}
