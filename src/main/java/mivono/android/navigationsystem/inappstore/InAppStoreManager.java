/*
 * Java face of a native in-app store, where most methods are native and the Java ones only adapt
 * arguments before delegating. Loading the class loads the NavigationSystem library and runs
 * nativeInit. Construction registers one inner listener with the native side, and that listener
 * relays every callback to the listeners added through addInAppStoreEventListener. The activity
 * sits in a static field so package code can reach it through getActivity, and destroy detaches
 * the native listener and clears it. onActivityResult forwards results to the InAppStoreKit
 * singleton.
 */
package mivono.android.navigationsystem.inappstore;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mivono.android.navigationsystem.InAppStoreKit;

public class InAppStoreManager {
    /**
     * Static, so all instances share it: the latest constructor wins, and destroy on any instance
     * clears it for all.
     */
    private static Activity mActivity;
    private final InAppStoreEventListener inAppStoreEventListener = new InnerInAppStoreEventListener();
    /**
     * Iteration works on a snapshot, so listeners can be added or removed from other threads or
     * from inside a callback without a ConcurrentModificationException; a listener added twice
     * gets each event twice, and remove drops one occurrence.
     */
    private final List<InAppStoreEventListener> eventListeners = new CopyOnWriteArrayList<>();

    // Loads the native library when the class is initialized.
    static {
        // Must come before nativeInit, since native methods cannot be bound until the library is
        // loaded.
        System.loadLibrary("NavigationSystem");
        nativeInit();
    }

    public InAppStoreManager(final Activity activity) {
        mActivity = activity;
        // Registers the inner relay listener, not caller listeners, which go through
        // addInAppStoreEventListener.
        setInAppStoreEventListener(inAppStoreEventListener);
    }

    static Activity getActivity() {
        return mActivity;
    }

    /**
     * When no InAppStoreKit instance exists the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        final InAppStoreKit iapKit = InAppStoreKit.getInstance();
        if (iapKit != null) {
            iapKit.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {
        // Passing null detaches the relay from the native side; listeners already added stay in
        // eventListeners.
        setInAppStoreEventListener(null);
        mActivity = null;
    }

    public void addInAppStoreEventListener(InAppStoreEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeInAppStoreEventListener(InAppStoreEventListener listener) {
        eventListeners.remove(listener);
    }

    public Product[] getProductsBeingInstalled() {
        // The no-argument form always asks for the presentation variant.
        return getProductsBeingInstalled(true);
    }

    public Product[] getProducts(ProductType type) {
        // Passes the enum ordinal, so native code depends on ProductType's declaration order;
        // reordering its constants changes which type is requested.
        return getProducts(type.ordinal());
    }

    public void findItems(String parentGroupId, String searchString, SearchListener searchListener) {
        // Wraps the search string as SearchParameters.pattern for the native overload.
        SearchParameters parameters = new SearchParameters();
        parameters.pattern = searchString;
        findItems(parentGroupId, parameters, searchListener);
    }

    public InstallationProgress getInstallationProgress(String productId) {
        return getProductInstallationProgress(productId);
    }

    public void uninstallProduct(String productId) {
        // Wrapped in a one-element array so single and batch uninstall share one native entry
        // point.
        uninstallProducts(new String[] {productId});
    }

    public void cancelInstallation(String productId) {
        // cancel, pause, resume and retry each also have a no-argument native overload; the String
        // versions route to separate private per-product natives.
        cancelProductInstallation(productId);
    }

    public void pauseInstallation(String productId) {
        pauseProductInstallation(productId);
    }

    public void resumeInstallation(String productId) {
        resumeProductInstallation(productId);
    }

    public void retryInstallation(String productId) {
        retryProductInstallation(productId);
    }

    /**
     * Each native below is bound by the library loaded in the static block; calling one before it
     * is loaded throws UnsatisfiedLinkError.
     */
    public native UserInfo getUserInfo();
    public native Country getCountry(String countryId);
    public native Country getCountryByIso3Code(String countryIso3Code);
    public native Group getGroup(String groupId);
    public native Product[] getInstalledProducts();
    public native Product[] getPurchasedProducts();
    public native Product[] getProductsBeingInstalled(boolean isForPresentation);
    public native Product[] getProductsWithUpdate();
    private native Product[] getProducts(int productType);
    public native int getNewProductCount();
    public native int getUpdateCount();
    public native Product getProduct(String productId);
    public native PromotionArray getPromotions();
    public native Group getRootGroup();
    public native void updateProduct(String productId, boolean allowOverwritingData);
    public native void installProduct(String productId, boolean allowOverwritingData);
    public native void findItems(String parentGroupId, SearchParameters searchParameters, SearchListener searchListener);
    public native void cancelItemsSearch();
    public native boolean hasInstalledMaps();
    public native void prepareProductList();
    public native void cancelProductListPreparation();
    public native boolean isProductListPrepared();
    public native boolean isProductListPreparationInProgress();
    public native void purchaseProduct(String productId);
    public native void restorePurchases();
    private native InstallationProgress getProductInstallationProgress(String productId);
    public native InstallationProgress getInstallationProgress();
    public native InstallationStatus getInstallationStatus(String productId);
    public native InstallationError getInstallationError(String productId);
    public native void cancelInstallation();
    public native boolean hasUnfinishedInstallation();
    public native boolean isProductDisabled(String productId);
    private native void pauseProductInstallation(String productId);
    private native void resumeProductInstallation(String productId);
    private native void retryProductInstallation(String productId);
    public native void pauseInstallation();
    public native boolean isInstallationPaused();
    public native void resumeInstallation();
    public native void retryInstallation();
    public native void uninstallProducts(String []productIds);

    private native void cancelProductInstallation(String productId);

    private static native void nativeInit();
    private native void setInAppStoreEventListener(InAppStoreEventListener inAppStoreEventListener);

    /**
     * The one listener given to the native side; each callback is relayed in list order to every
     * listener present when iteration starts, on the thread the native side calls from.
     */
    private class InnerInAppStoreEventListener implements InAppStoreEventListener {
        @Override
        public void onProductListPrepared() {
            // No callback catches exceptions, so a listener that throws stops delivery of that
            // event to the listeners after it.
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onProductListPrepared();
            }
        }

        @Override
        public void onProductListPreparationFailed(String errorMessage) {
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onProductListPreparationFailed(errorMessage);
            }
        }

        @Override
        public void onInstallationProgressChanged(String productId, InstallationProgress progress) {
            // Every listener receives the same InstallationProgress object, and its setters are
            // public, so a change made by one listener is seen by the next.
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onInstallationProgressChanged(productId, progress);
            }
        }

        @Override
        public void onInstallationStatusChanged(String productId, InstallationStatus status) {
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onInstallationStatusChanged(productId, status);
            }
        }

        @Override
        public void onInstallationErrorOccurred(String productId, InstallationError error) {
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onInstallationErrorOccurred(productId, error);
            }
        }

        @Override
        public void onInstallationFinished() {
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onInstallationFinished();
            }
        }

        @Override
        public void onProductPurchased(String productId) {
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onProductPurchased(productId);
            }
        }

        @Override
        public void onProductPurchaseFailed(String productId, PurchaseError error) {
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onProductPurchaseFailed(productId, error);
            }
        }

        @Override
        public void onPurchasesRestored() {
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onPurchasesRestored();
            }
        }

        @Override
        public void onPurchasesRestoreFailed(String errorMessage) {
            for (InAppStoreEventListener eventListener : eventListeners) {
                eventListener.onPurchasesRestoreFailed(errorMessage);
            }
        }
    }
}
