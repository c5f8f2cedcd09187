package com.valsaren.android.base.inappstore;

import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.Product;

/**
 * Installation state of a product, aggregated over the products it tracks.
 */
public interface InstallationInfoProvider {
    Product getMainProduct();
    void refresh();
    boolean wasInstallationStarted();
    boolean isInstallationFinished();
    boolean isQueued();
    boolean isInstallationPaused();
    boolean isInstalled();
    boolean hasUpdates();
    int dependencyCount();
    int updateCount();
    boolean hasErrors();
    InstallationProgress getInstallationProgress();
    InstallationStatus getInstallationStatus(String productId);
    InstallationError getInstallationError(String productId);
}
