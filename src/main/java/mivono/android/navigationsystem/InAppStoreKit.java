package mivono.android.navigationsystem;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the native code and the Google Play in-app billing service.
 */
public class InAppStoreKit implements ActivityEventsListener{
    /**
 * The item types known to the billing service
 */
    public enum ItemType {
        /** The in-app billing API is able to process one-time cosume purchases of digital goods. */
        PRODUCT("inapp"),
        /** The in-app billing API for android also supports subscriptions. */
        SUBSCRIPTION("subs");

        /**
         * This string is passed to the billing service as the item type.
         */
        private String text;

        ItemType(String text) {
            this.text = text;
        }
        /**
         * Get string - "inapp"/"subs"
         * @return The string
         */
        @Override
        public String toString() {
            return this.text;
        }
    }

    /**
     * Billing response code
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;                           // Success
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;                // User pressed back or canceled a dialog
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;          // Billing API version is not supported for the type requested
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;             // Requested product is not available for purchase
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;              // Invalid arguments provided to the API.
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;                        // Fatal error during the API action
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;           // Failure to purchase since item is already owned
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;               // Failure to consume since item is not owned
    /**
     * Indexed directly by billing response code, so position must equal code: code 7 reads
     * "ITEM_ALREADY_OWNED". Code 2 has no constant here, and "<UNKNOWN>" fills index 2 so that the
     * later entries stay aligned. A new code must go at its own index.
     */
    public static final String[] BILLING_RESULT_DESCRIPTIONS = new String[]{
            "OK",                           // Success
            "USER_CANCELED",                // User pressed back or canceled a dialog
            "<UNKNOWN>",
            "BILLING_UNAVAILABLE",          // Billing API version is not supported for the type requested
            "ITEM_UNAVAILABLE",             // Requested product is not available for purchase
            "DEVELOPER_ERROR",              // Invalid arguments provided to the API.
            "RESULT_ERROR",                 // Fatal error during the API action
            "ITEM_ALREADY_OWNED",           // Failure to purchase since item is already owned
            "ITEM_NOT_OWNED"                // Failure to consume since item is not owned
    };


    /**
     * Additional error codes reported to the native code
     */
    public static final int ERROR_REMOTE = 20;             // Remote exception while accessing the InAppBillingService
    public static final int ERROR_SEND_INTENT = 21;        // Exception while starting IntentSender
    public static final int ERROR_NO_SUCH_PRODUCT = 22;    // There is no product with the given identifier
    public static final int ERROR_BAD_ACTIVITY_RESULT = 23;// Bad activity result
    public static final int ERROR_ACTIVITY_CANCELED = 24;  // The purchase was cancelled by the user
    public static final int ERROR_NULL_ACTIVITY_RESULT = 25; // The activity result data is null
    public static final int ERROR_NULL_VALUE = 26;         // Any kind of error - mean that the value is null.

    // InAppBillingService Billing API version
    public static final int API_VERSION = 3;

    // Data keys for incoming bundles in the various service calls
    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    /**
     * The parameters/response fields keys
     */
    public static final String REQUEST_ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    /**
     * getSkuDetails is given at most this many ids per call.
     */
    public static final int MAX_SKUS_TO_QUERY_AT_ONCE = 20;


    // Keys of the purchase data json records
    public static final String PURCHASE_DATA_KEY_ORDER_ID = "orderId";
    public static final String PURCHASE_DATA_KEY_PRODUCT_ID = "productId";
    public static final String PURCHASE_DATA_KEY_PURCHASE_TOKEN = "purchaseToken";

    private boolean isProductBillingSupported = false;      // Is inapp billing supported
    private boolean isSubscriptionBillingSupported =false;  // Is subscription support
    /**
     * Written on the service connection callback and read from worker threads started by the
     * *Async methods.
     */
    private volatile IInAppBillingService billingService;   // The service
    private ServiceConnection serviceConnection;            // The service connection
    private final Context applicationContext;                     // The application context
    private final String packageName;                             // The package name of the project
    private long purchaseCallbacks;                         // Last purchase callbacks value
    private final Lock asyncLock = new ReentrantLock();     // The async lock
    private static InAppStoreKit instance;
    private CurrentRequestInfo currentRequestInfo =
            new CurrentRequestInfo(); // The current request info
    static {
        // Runs once when the class is loaded, before any instance exists, so the native side is
        // ready before the first notification.
        nativeInit();
    }

    /**
     * Native initialization.
     */
    private static native void nativeInit();


    /**
     * Create InAppStoreKit
     */
    public InAppStoreKit() {
        instance = this;
        NavigationSystem navigationSystem = NavigationSystem.getInstance();
        if ( null != navigationSystem) {
            navigationSystem.registerActivityEventsListener(this);
            // Registering here routes activity results to handleActivityResult.
            applicationContext = navigationSystem.getApplicationContext();
        } else {
            applicationContext = null;
            Logger.LogE("[InAppStoreKit] InAppStoreKit(): NavigationSystem.getInstance() returned null");
        }

        if (null != applicationContext) {
            packageName = applicationContext.getPackageName();
        } else {
            // With no context the package name is empty. No service call is reached in that case,
            // because setUp never binds.
            packageName = "";
        }
    }

    /**
     * The most recently created InAppStoreKit, or null once it is disposed.
     */
    public static InAppStoreKit getInstance() {
        return instance;
    }

    /**
     * Dispose InAppStoreKit
     */
    public void dispose() {
        Logger.LogI("dispose");
        if (instance == this) {
            instance = null;
        }
        // This only acts after setUp has created a connection. Clearing the flags makes
        // isBillingSupported false even though billingService still holds the old reference.
        if (serviceConnection != null) {
            Logger.LogI("Unbinding from service");
            if(null != applicationContext) {
                applicationContext.unbindService(serviceConnection);
            }
            isProductBillingSupported =false;
            isSubscriptionBillingSupported =false;
            serviceConnection = null;
        }
    }

    /**
     * Set up
     */
    public void setUp() {
        Logger.LogI("Starting up...");

        // Without a context nothing is bound, so isBillingSupported stays false and every
        // operation reports BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE.
        if(null == applicationContext)
        {
            Logger.LogE("Application context is null");
            return;
        }

        // Create the service connection
        serviceConnection = new ServiceConnection() {

            /**
             * Handle the disconnection of the billing service
             * @param name The component name
             */
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The process of the billing service has been killed, looks like we should update our
                // current state.
                isProductBillingSupported = false;
                // The service reference is kept. Support reads false until onServiceConnected runs
                // again and resets the flags.
                isSubscriptionBillingSupported =false;
            }

            /**
             * Handle the connected state
             * @param name The component name
             * @param service The binder
             */
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);

                final int productsResponse;
                final int subscriptionsResponse;

                if( null != billingService) {
                    try {
                        // Get the service states
                        productsResponse = billingService.isBillingSupported(API_VERSION, packageName, ItemType.PRODUCT.toString());
                        subscriptionsResponse = billingService.isBillingSupported(API_VERSION, packageName, ItemType.SUBSCRIPTION.toString());

                        Logger.LogI("Billing service status: product=" + Integer.toString(productsResponse) + "; subscription=" + Integer.toString(subscriptionsResponse));

                        // Only an exact BILLING_RESPONSE_RESULT_OK marks a type as supported. Any
                        // other code leaves it false.
                        isProductBillingSupported = (productsResponse == BILLING_RESPONSE_RESULT_OK);
                        isSubscriptionBillingSupported =  (subscriptionsResponse == BILLING_RESPONSE_RESULT_OK);
                        
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the product response code is passed to the native side.
                                // Subscription support is available through
                                // isSubscriptionBillingSupported.
                                billingServiceSetupFinished(productsResponse);
                            }
                        });
                    } catch (RemoteException e) {
                        // On a RemoteException the flags keep their previous values and
                        // billingServiceSetupFinished is never sent.
                        Logger.LogE("Remote exception: " + getExceptionMessage(e));
                    }
                }
            }
        };
        // Bind to the service
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Android 5.0 and later reject implicit service intents in bindService, so the Play Store
        // package must be set explicitly.
        serviceIntent.setPackage("com.android.vending");
        // The return value of bindService is ignored. If binding does not happen,
        // onServiceConnected never runs and billing stays unsupported.
        applicationContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Query the service whenever the in-app billing is supported. NOTE The in-app billing support is FALSE until the service has connected.
     * @return The state is changed when the onServiceConnected callback handler is invoked
     */
    public boolean isBillingSupported() {
        Logger.LogI("isBillingSupported");
        // Both conditions are needed. billingService is set in onServiceConnected, and the flags
        // are cleared by dispose and onServiceDisconnected while the reference is kept. After
        // either of those, this returns false until the next connection.
        return null != billingService  &&  (isProductBillingSupported || isSubscriptionBillingSupported);
    }

    /**
     * Query the service whenever the in-app billing for subscriotions is supported. NOTE The in-app billing support is FALSE until
     * the service has connected.
     *
     * @return The state is changed when the onServiceConnected callback handler is invoked
     */
    public boolean isSubscriptionBillingSupported(){
        return ((null != billingService) && isSubscriptionBillingSupported);
    }

    /**
     * Purchase a product
     * @param itemId The product id
     * @param payload In-app provided payload which will checked after the purchase and returned to the callback
     * @param callbacks Const to the callbacks object
     */
    public void purchaseProduct(final String itemId, final String payload, final long callbacks) {
        Logger.LogI(String.format("purchaseProduct %s (%s)", itemId, payload));
        try {
            // The callbacks are stored before purchaseItem so that handleActivityResult can report
            // the outcome later. Failures raised immediately are reported with the callbacks
            // argument directly.
            purchaseCallbacks = callbacks;
            purchaseItem(itemId, payload, ItemType.PRODUCT);

        } catch (final PurchaseException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    purchaseFailed(itemId, e.getErrorCode(), callbacks);
                }
            });
        }
    }


    /**
     * Purchase a subscription
     * @param itemId The subscription id
     * @param payload In-app provided payload which will checked after the purchase and returned to the callback
     * @param callbacks Const to the callbacks object
     */
    public void purchaseSubscription(final String itemId, final String payload, final long callbacks) {
        Logger.LogI(String.format("purchaseSubscription %s (%s)", itemId, payload));
        try {
            purchaseCallbacks = callbacks;
            purchaseItem(itemId, payload, ItemType.SUBSCRIPTION);
        }catch (final InAppStoreKit.PurchaseException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    purchaseFailed(itemId, e.getErrorCode(), callbacks);
                }
            });
        }

    }

    /**
     * Consume a product
     * @param itemId The product id
     * @param callbacks Const to the callbacks object
     */
    public void consumeProduct(final String itemId, final long callbacks) {
        Logger.LogI(String.format("consumeProduct %s", itemId));
        try {
            // The synchronous variants make binder calls on the caller's thread. Only the
            // notification is posted to the UI thread.
            consumeProduct(itemId);
            runOnUiThread(new Runnable() {
                public void run() {
                    consumeCompleted(itemId, callbacks);
                }
            });
        } catch (final InAppStoreKit.ConsumeProductException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    consumeFailed(itemId, e.getErrorCode(), callbacks);
                }
            });
        }
    }

    /**
     * Consume a product asynchronously
     * @param itemId The product id
     * @param callbacks Const to the callbacks object
     */
    public void consumeProductAsync(final String itemId, final long callbacks) {
        Logger.LogI(String.format("consumeProductAsync %s", itemId));
        final Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // asyncLock serializes the *Async operations, so only one background consume
                    // or query runs at a time. The synchronous variants do not take it.
                    asyncLock.lock();
                    consumeProduct(itemId);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            consumeCompleted(itemId, callbacks);
                        }
                    });
                } catch (final ConsumeProductException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            consumeFailed(itemId, e.getErrorCode(), callbacks);
                        }
                    });
                } finally {
                    asyncLock.unlock();
                }
            }
        });
        t.start();
    }

    /**
     * Consume a product to all failures, the purchase it
     * @param itemId The product id
     * @param payload The in-app provided payload which will checked after the purchase and returned to the callback
     * @param consumeCallbacks Const to the callbacks object
     * @param purchaseCallbacks Const to the callbacks object
     */
    public void consumeAndPurchaseProduct(final String itemId, final String payload, final long consumeCallbacks, final long purchaseCallbacks) {
        Logger.LogI(String.format("consumeAndPurchaseProduct %s (%s)", itemId, payload));
        try {
            consumeProductUntilNotOwned(itemId);
            runOnUiThread(new Runnable() {
                public void run() {
                    consumeCompleted(itemId, consumeCallbacks);
                }
            });
        } catch (final ConsumeProductException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    consumeFailed(itemId, e.getErrorCode(), consumeCallbacks);
                }
            });
        }
        // The purchase is attempted whether or not the consume succeeded. The consume outcome is
        // reported separately through consumeCallbacks.
        purchaseProduct(itemId, payload, purchaseCallbacks);
    }

    /**
     * Consume a product to all failures,the the purchase it - asynchronously
     * @param itemId The product id
     * @param payload In-app provided payload which will checked after the purchase and returned to the callback
     * @param consumeCallbacks Const to the callbacks object
     * @param purchaseCallbacks Const to the callbacks object
     */
    public void consumeAndPurchaseProductAsync(final String itemId, final String payload, final long consumeCallbacks, final long purchaseCallbacks) {
        Logger.LogI(String.format("consumeAndPurchaseProductAsync %s (%s)", itemId, payload));
        final Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    asyncLock.lock();
                    consumeProductUntilNotOwned(itemId);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            consumeCompleted(itemId, consumeCallbacks);
                        }
                    });
                } catch (final ConsumeProductException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            consumeFailed(itemId, e.getErrorCode(), consumeCallbacks);
                        }
                    });
                } finally {
                    asyncLock.unlock();
                }
                // This runs after the lock is released and regardless of the consume outcome.
                // purchaseProduct itself takes no lock.
                purchaseProduct(itemId, payload, purchaseCallbacks);
            }
        });
        t.start();
    }

    /**
     * Get items data
     * @param itemIdentifiers IDs of the items you'd like to query.
     * @param callbacks Const to the callbacks object
     */
    public void getItemData(final String[] itemIdentifiers, final long callbacks) {
        Logger.LogI("getItemData");
        try {
            final String[] itemData = getItemData(itemIdentifiers);
            runOnUiThread(new Runnable() {
                public void run() {
                    itemDataRequestCompleted(itemData, callbacks);
                }
            });
        } catch (GetItemDataException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    itemDataRequestFailed(callbacks);
                }
            });
        }
    }

    /**
     * Get items data - asynchronously
     * @param itemIdentifiers IDs of the items you'd like to query.
     * @param callbacks Cont to the callbacks object
     */
    public void getItemDataAsync(final String[] itemIdentifiers, final long callbacks) {
        Logger.LogI("getItemDataAsync");
        final Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    asyncLock.lock();
                    final String[] itemData = getItemData(itemIdentifiers);
                    for (String str : itemData) {
                        Logger.LogI("item data: " + str);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            itemDataRequestCompleted(itemData, callbacks);
                        }
                    });
                } catch (GetItemDataException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            itemDataRequestFailed(callbacks);
                        }
                    });
                } finally {
                    asyncLock.unlock();
                }
            }
        });
        t.start();
    }

    /**
     * Get the all purchased items
     * @param callbacks Const to the callbacks object
     */
    public void getPurchasedItems(long callbacks) {
        Logger.LogI("getPurchasedItems");
        try {
            final ItemDataList itemDataList = getPurchasedItems();
            final String[] jsonData = itemDataList.getJsonData();
            // The restore notifications are posted per entry before the overall completion
            // notification is posted.
            restoreCompletedTransactions(jsonData, itemDataList.getSignatures(), callbacks);
            runOnUiThread(new Runnable() {
                public void run() {
                    requestForAlreadyPurchasedTransactionsCompleted(jsonData, callbacks);
                }
            });

        } catch (final GetPurchasedItemsException e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    requestForAlreadyPurchasedTransactionsFailed(e.getErrorCode(), callbacks);
                }
            });
        }
    }

    /**
     * Get all of the purchased items - asynchronously
     * @param callbacks callbacks Const to the callbacks object
     */
    public void getPurchasedItemsAsync(long callbacks) {
        Logger.LogI("getPurchasedItemsAsync");
        final Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    asyncLock.lock();
                    final ItemDataList itemDataList = getPurchasedItems();
                    final String[] jsonData = itemDataList.getJsonData();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Here both the restore notifications and the completion are issued
                            // from within a single UI-thread runnable.
                            restoreCompletedTransactions(jsonData, itemDataList.getSignatures(), callbacks);
                            requestForAlreadyPurchasedTransactionsCompleted(jsonData, callbacks);
                        }
                    });

                } catch (final GetPurchasedItemsException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            requestForAlreadyPurchasedTransactionsFailed(e.getErrorCode(), callbacks);
                        }
                    });
                } finally {
                    asyncLock.unlock();
                }
            }
        });
        t.start();
    }

    // Notifications to the native code
    public native void billingServiceSetupFinished(int responseCode);
    public native void itemDataRequestCompleted(String[] jsonData, long callbacks);
    public native void itemDataRequestFailed(long callbacks);
    public native void purchaseFailed(String productId, int errorCode, long callbacks);
    public native void purchaseCompleted(String productId, String orderId, String jsonData, String signature, long callbacks);
    public native void consumeCompleted(String productId, long callbacks);
    public native void consumeFailed(String productId, int errorCode, long callbacks);
    public native void restoreCompleted(String productId, String orderId, String jsonData, String signature, long callbacks);
    public native void requestForAlreadyPurchasedTransactionsCompleted(String jsonData[], long callbacks);
    public native void requestForAlreadyPurchasedTransactionsFailed(int errorCode, long callbacks);

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.LogI("handleActivityResult: " + (null == data ? "null" :  data.toString()));
        boolean consumed = true;
        // Only a result whose request code matches the one stored by purchaseItem is handled.
        // Returning false lets the next listener take it. After clearCurrentRequestInfo the stored
        // code is 0.
        if (requestCode != currentRequestInfo.requestCode) {
            // This result is not for us, let the next handle it.
            consumed = false;
            Logger.LogI("Our result code is " + Integer.toString(currentRequestInfo.requestCode) + ", got " + Integer.toString(requestCode));
        } else {
            if (data == null) {
                Logger.LogW("Null data in activity result");
                runOnUiThread(new Runnable() {
                    public void run() {
                        // purchaseCallbacks holds the value from the most recent purchaseProduct
                        // or purchaseSubscription call. Only one pending purchase is tracked, and
                        // a new purchase overwrites it.
                        purchaseFailed(currentRequestInfo.itemIdentifier, ERROR_NULL_ACTIVITY_RESULT, purchaseCallbacks);
                    }
                });
                clearCurrentRequestInfo();
            } else {
                // A missing RESPONSE_CODE extra defaults to 0, which equals
                // BILLING_RESPONSE_RESULT_OK. An absent code is therefore treated as success, and
                // the decision falls to the presence of the data and signature.
                final int responseCode = data.getIntExtra(RESPONSE_CODE, 0);
                final String inAppPurchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
                final String inAppDataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

                if (resultCode == Activity.RESULT_OK) {
                    if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                        if ((inAppPurchaseData != null) && (inAppDataSignature != null)) {
                            Logger.LogI("Product purchased! " + inAppPurchaseData + " *** " + inAppDataSignature);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    purchaseCompleted(currentRequestInfo.itemIdentifier, getOrderId(inAppPurchaseData), inAppPurchaseData, inAppDataSignature, purchaseCallbacks);
                                }
                            });
                        } else {
                            Logger.LogI("Null purchase data and/or signature! " + inAppPurchaseData + " *** " + inAppDataSignature);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    purchaseFailed(currentRequestInfo.itemIdentifier, ERROR_NULL_VALUE, purchaseCallbacks);
                                }
                            });
                            // The current request info is kept in this case
                            return true;
                        }
                    } else {
                        Logger.LogW("Bad in-app billing response: " + getBillingResultDescription(responseCode));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                purchaseFailed(currentRequestInfo.itemIdentifier, responseCode, purchaseCallbacks);
                            }
                        });
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Logger.LogW("The purchase has been canceled");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            purchaseFailed(currentRequestInfo.itemIdentifier, ERROR_ACTIVITY_CANCELED, purchaseCallbacks);
                        }
                    });
                } else {
                    Logger.LogW("Bad activity result: " + Integer.toString(resultCode));
                    runOnUiThread(new Runnable() {
                        public void run() {
                            purchaseFailed(currentRequestInfo.itemIdentifier, ERROR_BAD_ACTIVITY_RESULT, purchaseCallbacks);
                        }
                    });
                }
                clearCurrentRequestInfo();
            }
        }
        return consumed;
    }

    @Override
    public void handleActivityPaused(Activity act) {

    }

    @Override
    public void handleActivityResumed(Activity act) {

    }

    @Override
    public void handleActivityFocusChanged(Activity act, boolean hasFocus) {

    }

    /**
     * Purchase
     * @param productId The product to purchase
     * @param payload Developer defined parameters which will be passed to the service, check it on purchase
     * @param itemType The subscription (cyclic payment) or product (one time payment)
     */
    private void purchaseItem(String productId, String payload, ItemType itemType) {

        Logger.LogI("purchaseItem " + productId + "; payload: " + payload);

        if(!isBillingSupported())
        {
            // PurchaseException is unchecked. The public purchase methods catch it and turn it
            // into a purchaseFailed notification.
            throw new PurchaseException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        }

        try {
            // Sends an in-app billing request to Google play
            Bundle buyIntentBundle = billingService.getBuyIntent(API_VERSION, packageName, productId, itemType.toString(), payload);
            if (buyIntentBundle == null) {
                throw new PurchaseException(ERROR_NULL_VALUE);
            }

            int responseCode = buyIntentBundle.getInt(RESPONSE_CODE);
            if (responseCode != BILLING_RESPONSE_RESULT_OK) {
                Logger.LogE("Unable to buy: " + getBillingResultDescription(responseCode));
                throw new PurchaseException(responseCode);
            }

            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // The request info must be stored before the purchase flow starts, so that
            // handleActivityResult can match the returned request code.
            setCurrentRequestInfo(productId, generateRequestCode());
            if (null != NavigationSystem.getInstance()) {
                NavigationSystem.getInstance().startIntentSenderForResult( pendingIntent.getIntentSender(), currentRequestInfo.requestCode, new Intent(), 0, 0, 0);
            }
            else
            {
                Logger.LogE("[InAppStoreKit] purchaseItem: NavigationSystem.getInstance() returned null");
            }

        } catch (RemoteException e) {
            Logger.LogE("Remote exception: " + getExceptionMessage(e));
            throw new PurchaseException(ERROR_REMOTE);
        } catch (IntentSender.SendIntentException e) {
            Logger.LogE("SendIntentException: " + getExceptionMessage(e));
            throw new PurchaseException(ERROR_SEND_INTENT);
        }
    }

    /**
     * Consume product.  The method can be invoked several times. If the method invocation fail - you can ignore this.
     *
     * @param productId Contains product id which will be consumed. The "productId" of the product in the developer console.
     * @throws ConsumeProductException Throws exception if something went wrong or the product was not purchased.
     */
    private void consumeProduct(String productId) throws InAppStoreKit.ConsumeProductException {
        Logger.LogI("consumeProduct " + productId);

        if (!isBillingSupported()) {
            throw new ConsumeProductException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        }

        // The token comes from a fresh getPurchases query for both products and subscriptions. A
        // product that is not owned therefore fails here with ERROR_NO_SUCH_PRODUCT before
        // consumePurchase is ever called.
        String purchaseToken = getPurchaseTokenByIdentifier(productId);
        if (purchaseToken == null) {
            Logger.LogE("There is no product with ID " + productId);
            throw new ConsumeProductException(ERROR_NO_SUCH_PRODUCT);
        }

        try {
            int responseCode = billingService.consumePurchase(API_VERSION, packageName, purchaseToken);
            if (responseCode != BILLING_RESPONSE_RESULT_OK) {
                Logger.LogI("Consume failed: " + getBillingResultDescription(responseCode));
                // Any non-OK code, including BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, is raised as
                // a ConsumeProductException. consumeProductUntilNotOwned relies on this to stop
                // after a success.
                throw new ConsumeProductException(responseCode);
            }
            Logger.LogI("Item " + purchaseToken + " consumed");
        } catch (RemoteException e) {
            Logger.LogE("Remote exception: " + getExceptionMessage(e));
            throw new ConsumeProductException(ERROR_REMOTE);
        }
    }

    /**
     * Consume product up to three times, stopping at the first failure after a successful consume.
     *
     * @param itemId Contains product id which will be consumed. The "productId" of the product in the developer console.
     * @throws ConsumeProductException If the first consume attempt fails.
     */
    private void consumeProductUntilNotOwned(String itemId) {
        boolean purchasedOnce = false;
        int c = 3;
        // The body runs at most three times. A failure on the first attempt is rethrown. A failure
        // after at least one success, typically ITEM_NOT_OWNED, ends the loop normally. For
        // example, success, success, failure returns without an exception.
        while(c-- > 0) {
            try {
                consumeProduct(itemId);
                purchasedOnce = true;
            } catch (ConsumeProductException ex) {
                if(!purchasedOnce) {
                    throw ex;
                }
                else {
                    break;
                }
            }
        }
    }

    /**
     * Get items data
     * @param itemIdentifiers IDs of the items you'd like to query.
     * @return An array which contains json records.
     */
    private String[] getItemData(String[] itemIdentifiers) throws GetItemDataException {

        ArrayList<String> itemsData = getItemData(itemIdentifiers, ItemType.PRODUCT);
        try {
            // A failure for subscriptions is swallowed, so products alone are still returned. A
            // failure for products propagates from the line above. Products always come before
            // subscriptions in the result.
            itemsData.addAll(getItemData(itemIdentifiers, ItemType.SUBSCRIPTION));
        }catch(GetItemDataException ex){}
        // Products come first, then subscriptions, in the order the service returned them.
        String[] result = itemsData.toArray(new String[itemsData.size()]);
        return result;
    }

        /**
         * Get items data
         * @param productIdentifiers IDs of the products you'd like to query.
         * @param itemType Contains the type of the target product.
         * @throws GetItemDataException If billing is not supported, or if nothing was received and a request failed.
         * @return The json records
         */
    private ArrayList<String> getItemData(String[] productIdentifiers, ItemType itemType) throws GetItemDataException {

        Logger.LogI("getItemData, number of product identifiers is: "+String.valueOf(productIdentifiers.length));

        if(!isBillingSupported())
        {
            throw new GetItemDataException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        }

        ArrayList<String> result;

        // Empty input returns an empty list without contacting the service. The billing check
        // above still runs first, so an unsupported service throws even for empty input.
        if (productIdentifiers.length == 0) {
            result = new ArrayList<>();
        }
        else{

            result = new ArrayList<>();
            boolean unitedResultAnyFail = false;

            // Query the SKUs in chunks of at most MAX_SKUS_TO_QUERY_AT_ONCE.
            for (int offset = 0; offset < productIdentifiers.length; offset += MAX_SKUS_TO_QUERY_AT_ONCE) {

                boolean failed = false;
                String[] skusToQueryArray = Arrays.copyOfRange(productIdentifiers, offset, Math.min(offset + MAX_SKUS_TO_QUERY_AT_ONCE, productIdentifiers.length));

                Bundle querySkus = new Bundle();
                ArrayList<String> skusToQueryStringList = new ArrayList<>(Arrays.asList(skusToQueryArray));
                querySkus.putStringArrayList(REQUEST_ITEM_ID_LIST, skusToQueryStringList);

                Logger.LogI("Number of SKUs to query: " +(String.valueOf(skusToQueryArray.length)));
                Logger.LogI("SKUs to query: " + querySkus.toString());

                try {
                    Bundle skuDetails = billingService.getSkuDetails(API_VERSION, packageName, itemType.toString(), querySkus);
                    if (skuDetails == null) {
                        failed = true;
                    }else {
                        int responseCode = skuDetails.getInt(RESPONSE_CODE);
                        if (responseCode != BILLING_RESPONSE_RESULT_OK) {
                            Logger.LogI("Unable to get item data: " + getBillingResultDescription(responseCode));
                            failed = true;
                        } else {
                            ArrayList<String> skuDetailsStringList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
                            if (skuDetailsStringList == null) {
                                failed = true;
                            }else {
                                for (String thisResponse : skuDetailsStringList) {
                                    result.add(thisResponse);
                                }
                            }
                        }
                    }
                } catch (RemoteException e) {
                    // A RemoteException is only logged and does not set failed, so that chunk
                    // simply adds nothing.
                    Logger.LogE("Remote exception: " + getExceptionMessage(e));
                }

                if (failed) {
                    unitedResultAnyFail = true;
                }
            }

            // Partial results win. The method throws only when no chunk returned anything and at
            // least one chunk failed. If every chunk succeeded with no details, an empty list is
            // returned.
            if (result.isEmpty() && unitedResultAnyFail){
                throw new GetItemDataException(ERROR_NULL_VALUE);
            }
        }
        return result;
    }

    /**
     * Get purchased items
     * @return The purchased products and subscriptions, empty if billing is not supported.
     */
    private ItemDataList getPurchasedItems() throws GetPurchasedItemsException {

        ItemDataList itemDataList;
        // When billing is unsupported this returns an empty list rather than throwing. Callers
        // such as getPurchaseTokenByIdentifier then find no items.
        if(!isBillingSupported()){
            itemDataList = new ItemDataList();
        }
        else
        {
            itemDataList = getPurchasedItems(ItemType.PRODUCT);
            try{
            // A subscription query failure is ignored and the product list is returned alone. A
            // product query failure propagates to the caller.
            itemDataList.add(getPurchasedItems(ItemType.SUBSCRIPTION));
            } catch (GetPurchasedItemsException ex){}
        }
        return itemDataList;
    }

    /**
     * Get purchased items
     * @param itemType Defines if the product is product (one time payment) or subscription (cyclic payment)
     * @return The identifiers, json records and signatures of the purchased items
     */
    private ItemDataList getPurchasedItems(ItemType itemType) {
        Logger.LogI("getPurchasedItems");

        if(!isBillingSupported())
        {
            throw new GetPurchasedItemsException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        }

        // List which contains items product id.
        ArrayList<String> itemsIds = new ArrayList<>();

        // List which contains items payload.
        ArrayList<String> itemsJsonData = new ArrayList<>();

        // List which contains signatures.
        ArrayList<String> dataSignatures = new ArrayList<>();

        String continuationToken = null;
        // Pages through getPurchases. The first call passes a null token, and each later call
        // passes the token from the previous page. The loop ends when a page carries no
        // INAPP_CONTINUATION_TOKEN.
        do {
            try {
                Bundle ownedItems = billingService.getPurchases(API_VERSION, packageName,
                        itemType.toString(), continuationToken);

                if (ownedItems == null) {
                    // A null bundle aborts the whole listing, including pages already collected.
                    throw new GetPurchasedItemsException(ERROR_NULL_VALUE);
                }

                ArrayList<String> ownItemsIds = ownedItems.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
                ArrayList<String> ownItemsData = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                ArrayList<String> ownItemsSignatures = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);

                // A page is taken only when all three lists are present, which keeps ids, data and
                // signatures parallel by index. A page with any list missing is skipped, but its
                // continuation token is still followed.
                if ((ownItemsIds != null) && (ownItemsData != null) && (ownItemsSignatures != null)) {
                    itemsIds.addAll(ownItemsIds);
                    itemsJsonData.addAll(ownItemsData);
                    dataSignatures.addAll(ownItemsSignatures);
                }
                continuationToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
            }catch(RemoteException e){
                Logger.LogE("Remote exception: " + getExceptionMessage(e));
                // A RemoteException on any page discards the pages already collected.
                throw new GetPurchasedItemsException(ERROR_REMOTE);
            }
        } while (continuationToken != null);

        Logger.LogI( "Purchased " + itemType.toString() + " for package named "+ packageName+": "+ (itemsJsonData.toString()));
        ItemDataList itemDataList = new ItemDataList(itemsIds, itemsJsonData, dataSignatures);
        return itemDataList;
    }

    /**
     * Holds three parallel lists. Index i of each list refers to the same purchase. Every change
     * must append to all three together.
     */
    private class ItemDataList{
        private ArrayList<String> identifiers;
        private ArrayList<String> jsonData;
        private ArrayList<String> signatures;

        ItemDataList()
        {
            identifiers = new ArrayList<>();
            jsonData = new ArrayList<>();
            signatures = new ArrayList<>();
        }

        ItemDataList(ArrayList<String> identifiers,ArrayList<String> jsonData,ArrayList<String> signatures)
        {
            // The given lists are stored as they are, and add() later appends into them.
            this.identifiers = identifiers;
            this.jsonData = jsonData;
            this.signatures = signatures;
        }

        public String[] getIdentifiers() {
            return identifiers.toArray(new String[identifiers.size()]);
        }

        public String[] getJsonData() {
            return jsonData.toArray(new String[jsonData.size()]);
        }

        public String[] getSignatures() {
            return signatures.toArray(new String[signatures.size()]);
        }

        /**
         * Returns null when indx is outside any of the three lists.
         */
        public ItemData getSingleItemData(int indx)
        {
            ItemData ret = null;
            try {
                ret = new ItemData(identifiers.get(indx),jsonData.get(indx),signatures.get(indx));
            }catch(IndexOutOfBoundsException ex){}
            return ret;
        }

        /**
         * Appends the other list's entries onto this one, mutating this instance, and returns this
         * for chaining.
         */
        public ItemDataList add(ItemDataList inst)
        {
            identifiers.addAll(inst.identifiers);
            jsonData.addAll(inst.jsonData);
            signatures.addAll(inst.signatures);
            return this;


        }
    }


    private class ItemData{
        private String identifier;
        private String jsonData;
        private String signature;

        ItemData(String identifier,String jsonData,String signature)
        {
            this.identifier = identifier;
            this.jsonData = jsonData;
            this.signature = signature;
        }

        String getIdentifier(){
            return identifier;
        }

        String getJsonData(){
            return jsonData;
        }

        String getSignature(){
            return signature;
        }
    }

    /**
     * Get the message(billing response code) from the code
     * @param billingResultCode code from the service
     * @return The message, unknown code string if message code is unknown
     */
    private String getBillingResultDescription(int billingResultCode) {
        String description = "<UNKNOWN>";
        try {
            // Codes outside 0..8 throw ArrayIndexOutOfBoundsException, which is swallowed. For
            // example, ERROR_REMOTE (20) or a negative code is described as "<UNKNOWN>".
            description = BILLING_RESULT_DESCRIPTIONS[billingResultCode];
        } catch (ArrayIndexOutOfBoundsException ex){}
        return description;
    }

    /**
     * Set the current request info
     * @param itemIdentifier The item identifier
     * @param requestCode The request code of the purchase intent
     */
    private void setCurrentRequestInfo(String itemIdentifier, int requestCode){
        this.currentRequestInfo.itemIdentifier = itemIdentifier;
        this.currentRequestInfo.requestCode = requestCode;
    }

    /**
     * Clear the current request info
     */
    private void clearCurrentRequestInfo(){
        this.currentRequestInfo.itemIdentifier = "";
        // Resetting to an empty id and code 0 marks that no purchase flow is pending.
        this.currentRequestInfo.requestCode = 0;
    }

    /**
     * Create semi-random int value (based on current datetime). Used as a request code for purchase-intents.
     * @return The request code
     */
    private int generateRequestCode()
    {
        // Generate Request Code
        Random random = new Random((new Date()).getTime());
        // The value lies in [0, 0xFFFF], so it is never negative and fits the lower 16 bits that the
        // main screen (a FragmentActivity) accepts. The generator is seeded with the current time in
        // milliseconds.
        int ret = random.nextInt(0x10000);
        return ret;
    }

    /**
     * Get the google play purchase token from the product id
     * @param productId The product id
     * @return The token
     */
    private String getPurchaseTokenByIdentifier(String productId) {
        String token = null;
        try {
            ItemDataList itemData = getPurchasedItems();
            String[] items = itemData.getJsonData();
            for (String item : items) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(item);
                    // getString throws JSONException when productId is absent, which skips the
                    // entry. The first matching purchase supplies the token.
                    if (obj.getString(PURCHASE_DATA_KEY_PRODUCT_ID).equals(productId)) {
                        token = obj.getString(PURCHASE_DATA_KEY_PURCHASE_TOKEN);
                        break;
                    }
                } catch (JSONException e) {
                    continue;
                }
            }
        }catch (GetPurchasedItemsException ex){}

        return token;
    }

    /**
     * Restore transactions
     * @param data The json data
     * @param signatures The signatures
     * @param callbacks Const to the callbacks object
     */
    private void restoreCompletedTransactions(String[] data, String[] signatures, final long callbacks) {

        // Iterates up to the shorter of data and signatures. An entry whose JSON cannot be parsed,
        // or that lacks productId, is logged and skipped. Each valid entry posts its own
        // restoreCompleted notification.
        for(int indx = 0; indx < data.length && indx< signatures.length; indx++){
            try {
                final String entry = data[indx];
                final JSONObject currentEntry = new JSONObject(entry);
                Logger.LogI( "Restoring product " + currentEntry.getString(PURCHASE_DATA_KEY_PRODUCT_ID));
                // A final copy of the index so that the runnable can read the matching signature.
                final int signatureIndex = indx;

                runOnUiThread(new Runnable() {
                    public void run() {
                        // The runnable reads the JSON again on the UI thread, and getString throws
                        // if orderId is missing, so it needs its own catch.
                        try{
                            restoreCompleted(currentEntry.getString(PURCHASE_DATA_KEY_PRODUCT_ID), currentEntry.getString(PURCHASE_DATA_KEY_ORDER_ID), entry, signatures[signatureIndex], callbacks);
                        } catch(JSONException ex){Logger.LogE("JSON exception " + data[signatureIndex]);}
                    }
                });
            } catch (JSONException e) {
                Logger.LogE("JSON exception " + data[indx]);
            }
        }
    }

    /**
     * Get the google play order id from the json data
     * @param inAppPurchaseData The json data
     * @return The order id
     */
    private String getOrderId(String inAppPurchaseData){
        String ret ="";
        try {
            JSONObject o = new JSONObject(inAppPurchaseData);
            // Unparsable data or a missing orderId leaves the order id as an empty string rather
            // than null.
            ret = o.getString(PURCHASE_DATA_KEY_ORDER_ID);
        }catch (JSONException e) {
            Logger.LogE("Invalid purchase data: " + inAppPurchaseData);
        }
        return ret;
    }

    /**
     * Get exception message or an empty string
     * @param ex The exception
     * @return The message
     */
    private String getExceptionMessage(Exception ex)
    {
        String message = ex.getMessage();
        if(null == message)
        {
            // getMessage may return null. Callers concatenate the result into log lines and always
            // get a string.
            message = "";
        }
        return message;
    }

    /**
     * Run runnable on the UI thread
     * @param runnable The runnable
     */
    private void runOnUiThread(Runnable runnable) {
        // When no NavigationSystem instance exists, the runnable is dropped after logging, so the
        // native notification it carries is never delivered.
        final NavigationSystem navigationSystem = NavigationSystem.getInstance();
        if ( null != navigationSystem) {
            navigationSystem.runOnUiThread(runnable);
        } else {
            Logger.LogE("[InAppStoreKit] runOnUiThread: NavigationSystem.getInstance() returned null");
        }
    }

    /**
     * The exceptions, every kind of error has it's own exception/
     */
    private class InAppStoreKitException extends RuntimeException{
        /**
         * Always replaced by the constructor argument.
         */
        private int errorCode = -1;
        public  InAppStoreKitException(final int errorCode){
            this.errorCode = errorCode;
        }
        public int getErrorCode(){
            return errorCode;
        }
    }
    private class GetItemDataException extends InAppStoreKitException{

        public GetItemDataException(final int errorCode){
            super(errorCode);
        }
    }
    private class PurchaseException extends InAppStoreKitException{

        public PurchaseException(final int errorCode){
            super(errorCode);
        }
    }

    private class ConsumeProductException extends InAppStoreKitException{
        public ConsumeProductException(final int errorCode){
            super(errorCode);
        }
    }

    private class GetPurchasedItemsException extends InAppStoreKitException{
        public GetPurchasedItemsException(final int errorCode){
            super(errorCode);
        }
    }
    /**
     * Describes the single purchase flow in progress. A new purchaseItem call overwrites it.
     */
    private class CurrentRequestInfo {
        public String itemIdentifier = "";
        public int requestCode;
    }
}
