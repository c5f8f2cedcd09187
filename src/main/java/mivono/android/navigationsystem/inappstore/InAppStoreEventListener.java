package mivono.android.navigationsystem.inappstore;

/**
 * Events of the native store, fanned out by InAppStoreManager.
 */
public interface InAppStoreEventListener {
    void onProductListPrepared();
    void onProductListPreparationFailed(String errorMessage);
    void onInstallationProgressChanged(String productId, InstallationProgress progress);
    void onInstallationStatusChanged(String productId, InstallationStatus status);
    void onInstallationErrorOccurred(String productId, InstallationError error);
    void onInstallationFinished();
    void onProductPurchased(String productId);
    void onProductPurchaseFailed(String productId, PurchaseError error);
    void onPurchasesRestored();
    void onPurchasesRestoreFailed(String errorMessage);
}
