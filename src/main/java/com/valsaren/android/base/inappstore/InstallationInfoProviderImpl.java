/*
 * Sums up installation state for a main product, and possibly its dependencies, into flags, counts
 * and one combined download progress. The constructor builds the product list and then calls
 * refresh. refresh re-reads every product, plus the store manager's status and progress for each
 * one. The getters return only what the last refresh computed, so callers must call refresh again
 * to see changes. The one exception is getInstallationError, which asks the store manager on every
 * call.
 */
package com.valsaren.android.base.inappstore;

import android.text.TextUtils;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductDependency;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstallationInfoProviderImpl implements InstallationInfoProvider {

    private final InAppStoreManager inAppStoreManager;
    /**
     * The main product is always at index 0, which dependencyCount relies on.
     */
    private final List<Product> mainProductAndDependencies = new ArrayList<>();
    private final Product mainProduct;
    private final Map<String, InstallationStatus> statusesByProductId = new HashMap<>();

    private boolean wasInstallationStarted;
    private boolean isInstallationFinished;
    private boolean hasErrors;
    private boolean queued;
    private boolean installed;
    private boolean installationPaused;
    private int updateCount;
    /**
     * One object reused across refreshes; reset clears it before the totals are summed again.
     */
    private InstallationProgress installationProgress = new InstallationProgress();

    public InstallationInfoProviderImpl(InAppStoreManager inAppStoreManager, Product product, boolean includeDependencies) {
        this.inAppStoreManager = inAppStoreManager;
        this.mainProduct = product;

        mainProductAndDependencies.add(product);
        if (!includeDependencies) {
            ProductDependency[] dependencies = product.getDependencies();
            for (ProductDependency dependency : dependencies) {
                mainProductAndDependencies.add(dependency.getProduct());
            }
        }

        refresh();
    }

    @Override
    public Product getMainProduct() {
        return mainProduct;
    }

    @Override
    public void refresh() {
        wasInstallationStarted = false;
        isInstallationFinished = false;
        queued = false;
        installationPaused = false;
        installed = false;
        updateCount = 0;
        hasErrors = false;
        statusesByProductId.clear();
        installationProgress.reset();

        boolean allShouldBeFinished = true;
        boolean allPaused = true;
        boolean allInstalled = true;
        boolean allQueued = true;

        // The main product is first in the list, so when it has no status and is not a bundle, no
        // product in the list is tracked at all.
        boolean shouldTrackProduct = true;

        for (Product product : mainProductAndDependencies) {
            product.refresh();
            String productId = product.getId();

            InstallationStatus installationStatus = inAppStoreManager.getInstallationStatus(productId);
            if (installationStatus == null && TextUtils.equals(productId, mainProduct.getId()) && mainProduct.getProductType() != ProductType.BUNDLE) {
                // No status for the main product: stop tracking statuses and progress from here on
                shouldTrackProduct = false;
            }

            if (shouldTrackProduct && installationStatus != null) {
                statusesByProductId.put(productId, installationStatus);
                wasInstallationStarted = true;

                InstallationStatus.StatusCode statusCode = installationStatus.getStatusCode();
                // Any code other than succeeded, failed or canceled counts as still running. A
                // paused running product leaves allPaused true; an unpaused one clears it.
                if (statusCode != InstallationStatus.StatusCode.SUCCEEDED && statusCode != InstallationStatus.StatusCode.FAILED && statusCode != InstallationStatus.StatusCode.CANCELED) {
                    if (!installationStatus.isPaused()) {
                        allShouldBeFinished = false;
                        allPaused = false;
                    } else {
                        allShouldBeFinished = false;
                    }
                }
                if (statusCode != InstallationStatus.StatusCode.QUEUED) {
                    allQueued = false;
                }

                if (statusCode == InstallationStatus.StatusCode.FAILED) {
                    hasErrors = true;
                }
            }

            if (shouldTrackProduct) {
                InstallationProgress installationProgress = inAppStoreManager.getInstallationProgress(productId);
                if (installationProgress != null) {
                    // Byte counts are summed over the tracked products: 20 of 100 bytes plus 30 of
                    // 50 bytes gives 50 of 150. The download-completed flag is ANDed across
                    // products, so one incomplete download makes it false.
                    this.installationProgress.setDownloadCompleted(this.installationProgress.isDownloadCompleted() && installationProgress.isDownloadCompleted());
                    this.installationProgress.setBytesDownloaded(this.installationProgress.getBytesDownloaded() + installationProgress.getBytesDownloaded());
                    this.installationProgress.setBytesTotal(this.installationProgress.getBytesTotal() + installationProgress.getBytesTotal());
                }
            }

            // Bundles use isInstalled, while other products ignore their dependencies here.
            // Installed state is checked for every product in the list, whether it is tracked or
            // not.
            boolean installed = product.getProductType() == ProductType.BUNDLE ? product.isInstalled() : product.isInstalledWithoutConsideringDependencies();
            if (!installed) {
                allInstalled = false;
            } else if (product.hasUpdate()) {
                // Only installed products count toward updates.
                updateCount++;
            }
        }

        // With no tracked status these flags stay false. This matters because allQueued starts
        // true and would otherwise mark an untouched product as queued.
        if (wasInstallationStarted) {
            // Paused means something is unfinished and every unfinished product is paused. One
            // paused running product plus one succeeded product gives paused; one unpaused running
            // product gives not paused.
            this.installationPaused = !allShouldBeFinished && allPaused;
            this.queued = allQueued;
            this.isInstallationFinished = allShouldBeFinished;
        }
        this.installed = allInstalled;
    }

    @Override
    public boolean wasInstallationStarted() {
        return wasInstallationStarted;
    }

    @Override
    public boolean isInstallationFinished() {
        return isInstallationFinished;
    }

    @Override
    public boolean isQueued() {
        return queued;
    }

    @Override
    public boolean isInstallationPaused() {
        return installationPaused;
    }

    @Override
    public boolean isInstalled() {
        return installed;
    }

    @Override
    public boolean hasUpdates() {
        return updateCount() > 0;
    }

    @Override
    public int dependencyCount() {
        // Minus one for the main product at index 0.
        return mainProductAndDependencies.size() - 1;
    }

    @Override
    public int updateCount() {
        return updateCount;
    }

    @Override
    public boolean hasErrors() {
        return hasErrors;
    }

    @Override
    public InstallationProgress getInstallationProgress() {
        return installationProgress;
    }

    @Override
    public InstallationStatus getInstallationStatus(String productId) {
        // Returns null for a product that had no status at the last refresh or was not tracked.
        return statusesByProductId.get(productId);
    }

    @Override
    public InstallationError getInstallationError(String productId) {
        InstallationError installationError = inAppStoreManager.getInstallationError(productId);
        return installationError;
    }
}
