/*
 * Process-wide cache that hands out one InstallationInfoProvider per product id and dependency
 * flag. The single instance is created lazily through a holder class. Providers are built on first
 * request and reused after that, so every caller asking for the same key shares the same provider
 * state.
 */
package com.valsaren.android.base.inappstore;

import android.util.Pair;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.util.HashMap;
import java.util.Map;

public class InstallationInfoProviderCache {
    private final Map<Pair<String, Boolean>, InstallationInfoProvider> installationInfoProviders = new HashMap<>();

    public static InstallationInfoProviderCache getInstance() {
        return InstallationInfoProviderCacheHolder.INSTANCE;
    }

    private InstallationInfoProviderCache() {
    }

    public InstallationInfoProvider getInstallationInfoProvider(Product product, InAppStoreManager inAppStoreManager) {
        // The default flag is true for everything except bundles, so a bundle and a non-bundle
        // product are stored under different kinds of key.
        return getInstallationInfoProvider(product, inAppStoreManager, product.getProductType() != ProductType.BUNDLE);
    }

    public InstallationInfoProvider getInstallationInfoProvider(Product product, InAppStoreManager inAppStoreManager, boolean includeDependencies) {
        String productId = product.getId();

        // Pair compares both members with equals, so the same id with the same flag always finds
        // the same entry.
        Pair<String, Boolean> key = new Pair<>(productId, includeDependencies);
        InstallationInfoProvider provider = installationInfoProviders.get(key);
        if (provider == null) {
            // On a cache hit the inAppStoreManager argument is ignored; the provider keeps the
            // manager it was first built with.
            provider = new InstallationInfoProviderImpl(inAppStoreManager, product, includeDependencies);
            installationInfoProviders.put(key, provider);
        }

        return provider;
    }

    /**
     * This class loads only when getInstance first runs, which makes creation lazy and guarded by
     * class initialization.
     */
    private static final class InstallationInfoProviderCacheHolder {
        private static final InstallationInfoProviderCache INSTANCE = new InstallationInfoProviderCache();
    }
}
