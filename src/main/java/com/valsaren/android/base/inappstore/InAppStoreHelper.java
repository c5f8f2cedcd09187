/*
 * Helpers around the in-app store manager. One shows a dialog for an installation that was
 * interrupted; the other removes installed maps that have been replaced by newer ones. Both work
 * only through the InAppStoreManager passed in and keep no state of their own.
 */
package com.valsaren.android.base.inappstore;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.valsaren.android.R;
import com.valsaren.android.base.common.logs.LOG;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class InAppStoreHelper {
    /**
     * Each row is a pair: the first id is the deprecated map and the second is its replacement.
     */
    private static final String [][] DEPRECATED_MAPS_REPLACEMENTS = new String[][] {
            { "com.MAP.Eniro.OSM.SWE", "com.MAP.NVDB.SWE" }
    };

    /**
     * Continue resumes the installation and Cancel cancels it in the store manager, each before
     * running its matching callback; either callback may be null. Later only closes the dialog and
     * leaves the installation as it is.
     */
    public static void showInterruptedInstallationDialog(Context context, InAppStoreManager storeManager, Runnable onContinue, Runnable onCancel) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.InAppStore_Notifications_UnfinishedInstallation)
                .setPositiveButton(R.string.InAppStore_Notifications_UnfinishedInstallation_Continue, (dialog, which) -> {
                    storeManager.resumeInstallation();
                    if (onContinue != null) {
                        onContinue.run();
                    }
                })
                .setNeutralButton(R.string.InAppStore_Notifications_UnfinishedInstallation_Later, null)
                .setNegativeButton(R.string.InAppStore_Notifications_UnfinishedInstallation_Cancel, (dialog, which) -> {
                    storeManager.cancelInstallation();
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .show();
    }

    public static void uninstallDeprecatedEniroMaps(InAppStoreManager storeManager) {
        Product[] installedProducts = storeManager.getInstalledProducts();
        // Only MAP products are gathered. The set makes the lookups below cheap and ignores
        // duplicate ids.
        Set<String> mapIds = new HashSet<>();
        for (Product product : installedProducts) {
            if (product.getProductType() == ProductType.MAP) {
                mapIds.add(product.getId());
            }
        }

        if (mapIds.isEmpty()) {
            return;
        }

        List<String> deprecatedMapsToUninstall = new ArrayList<>();
        for (String[] replacements : DEPRECATED_MAPS_REPLACEMENTS) {
            String deprecatedId = replacements[0];
            String newId = replacements[1];

            // A deprecated map is removed only when its replacement is installed too, so a user
            // who has only the deprecated map keeps it. With both ids of the single row installed,
            // one id is passed to uninstallProducts; with only the deprecated one installed,
            // nothing is uninstalled.
            if (mapIds.contains(deprecatedId) && mapIds.contains(newId)) {
                deprecatedMapsToUninstall.add(deprecatedId);
            }
        }

        if (!deprecatedMapsToUninstall.isEmpty()) {
            LOG.D(String.format(Locale.US, "Uninstalling %d deprecated products...", deprecatedMapsToUninstall.size()));
            String[] productIds = deprecatedMapsToUninstall.toArray(new String[0]);
            storeManager.uninstallProducts(productIds);
        }
    }
}
