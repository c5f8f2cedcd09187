package com.valsaren.android.base.inappstore;

/**
 * The store actions a product's button asks for.
 */
public interface ProductActionListener {
    void purchase(String productId);
    void installOrUpdate(String productId, boolean includeDependencies);
    void update(String productId, boolean includeDependencies);
    void uninstall(String productId, boolean includeDependencies);
    void cancelInstallation(String productId, boolean includeDependencies);
    void pauseInstallation(String productId);
    void retryInstallation(String productId, boolean includeDependencies);
}
