// Stand-in for the native engine's content store behind InAppStoreManager (the engine can't be
// had): a small in-memory catalog. A purchase and a restore go through InAppStoreKit and the
// billing service; results come back through ShadowInAppStoreKit. An installation downloads in
// steps on the main looper.
package mivono.android.navigationsystem.inappstore;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import mivono.android.navigationsystem.InAppStoreKit;
import mivono.android.navigationsystem.NavigationSystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(InAppStoreManager.class)
public class ShadowInAppStoreManager {

    private static final Map<String, Product> catalog = new LinkedHashMap<>();
    private static final Map<String, InstallationStatus> statuses = new LinkedHashMap<>();
    private static final Map<String, InstallationProgress> progresses = new LinkedHashMap<>();
    /** A download goes in steps of this many milliseconds, half of it each. */
    public static final long STEP_MS = 500;
    private static Handler handler;
    private static final Map<String, InstallationProgress> downloads = new LinkedHashMap<>();
    /** The listeners of the live managers; each manager keeps its own, and every one hears each event. */
    private static final List<InAppStoreEventListener> listeners = new CopyOnWriteArrayList<>();
    private InAppStoreEventListener listener;
    private static boolean prepared;
    private static InAppStoreKit kit;
    private static final List<Promotion> promotions = new ArrayList<>();

    static {
        reset();
    }

    @Resetter
    public static void reset() {
        catalog.clear();
        statuses.clear();
        progresses.clear();
        downloads.clear();
        handler = new Handler(Looper.getMainLooper());
        listeners.clear();
        prepared = false;
        kit = null;
        promotions.clear();
        add(new Product("map.europe", ProductType.MAP, "4.99", false));
        add(new Product("map.andorra", ProductType.MAP, "", true));
        add(new Product("test.rentanex.remove.iad", ProductType.FEATURE_UNLOCK, "1.99", false));
        add(new Product("cameras.europe", ProductType.SAFETY_CAMERAS, "2.99", false));
        add(new Product("voice.english", ProductType.VOICE, "", true));
        Product bundle = add(new Product("bundle.europe", ProductType.BUNDLE, "", true));
        bundle.dependencies = new ProductDependency[] {new ProductDependency(catalog.get("map.andorra"))};
        // The fullscreen HUD's paid speedometer styles
        add(new Product("feature.hud.blue_speedometer", ProductType.FEATURE_UNLOCK, "1.99", false));
        add(new Product("feature.hud.red_speedometer", ProductType.FEATURE_UNLOCK, "1.99", false));
    }

    private static Product add(Product product) {
        catalog.put(product.getId(), product);
        return product;
    }

    private static Product[] select(Predicate<Product> filter) {
        return catalog.values().stream().filter(filter).toArray(Product[]::new);
    }

    /** The engine makes its billing bridge with the main screen, whose context the bridge takes. */
    private static InAppStoreKit kit() {
        if (kit == null && NavigationSystem.getInstance() != null) {
            kit = new InAppStoreKit();
            kit.setUp();
        }
        return kit;
    }

    /** Puts a promotion in the catalog (none by default). */
    public static void addPromotion(String title, String text, String price, float rating, String url, String bannerUrl) {
        Promotion promotion = new Promotion();
        promotion.title = title;
        promotion.text = text;
        promotion.price = price;
        promotion.rating = rating;
        promotion.url = url;
        promotion.bannerUrl = bannerUrl;
        promotions.add(promotion);
    }

    @Implementation
    protected PromotionArray getPromotions() {
        PromotionArray array = new PromotionArray();
        array.items = promotions.toArray(new Promotion[0]);
        return array;
    }

    @Implementation
    protected void setInAppStoreEventListener(InAppStoreEventListener eventListener) {
        listeners.remove(listener);
        listener = eventListener;
        if (eventListener != null) {
            listeners.add(eventListener);
            // the engine starts its billing bridge with the store
            kit();
        }
    }

    @Implementation
    protected void prepareProductList() {
        prepared = true;
        listeners.forEach(l -> l.onProductListPrepared());
    }

    @Implementation
    protected boolean isProductListPrepared() {
        return prepared;
    }

    @Implementation
    protected Product[] getProducts(int productType) {
        return select(p -> p.getProductType().ordinal() == productType);
    }

    @Implementation
    protected Product getProduct(String productId) {
        return catalog.get(productId);
    }

    @Implementation
    protected Product[] getInstalledProducts() {
        return select(p -> p.isInstalledWithoutConsideringDependencies());
    }

    @Implementation
    protected Product[] getPurchasedProducts() {
        return select(p -> p.isPurchased());
    }

    @Implementation
    protected Product[] getProductsBeingInstalled(boolean isForPresentation) {
        return select(p -> statuses.get(p.getId()) != null
                && statuses.get(p.getId()).getStatusCode() == InstallationStatus.StatusCode.QUEUED);
    }

    @Implementation
    protected Product[] getProductsWithUpdate() {
        return select(p -> p.hasUpdate());
    }

    @Implementation
    protected InstallationProgress getProductInstallationProgress(String productId) {
        InstallationProgress progress = progresses.get(productId);
        return progress != null ? progress : new InstallationProgress();
    }

    @Implementation
    protected InstallationStatus getInstallationStatus(String productId) {
        return statuses.get(productId);
    }

    /**
     * Downloads a free or purchased product (and what it depends on) in two steps on the main
     * looper, then installs it; any other product fails at once.
     */
    @Implementation
    protected void installProduct(String productId, boolean allowOverwritingData) {
        Product product = catalog.get(productId);
        boolean allowed = product != null && (product.isFree() || product.isPurchased());
        if (!allowed) {
            setStatus(productId, InstallationStatus.StatusCode.FAILED);
            for (InAppStoreEventListener l : listeners) {
                l.onInstallationErrorOccurred(productId, new InstallationError());
                l.onInstallationFinished();
            }
            return;
        }
        for (ProductDependency dependency : product.getDependencies()) {
            installProduct(dependency.getProduct().getId(), allowOverwritingData);
        }
        InstallationProgress progress = new InstallationProgress();
        progress.setBytesTotal(100);
        progresses.put(productId, progress);
        setStatus(productId, InstallationStatus.StatusCode.INSTALLING);
        Runnable step = () -> {
            progress.setBytesDownloaded(progress.getBytesDownloaded() + 50);
            listeners.forEach(l -> l.onInstallationProgressChanged(productId, progress));
            if (progress.getBytesDownloaded() >= progress.getBytesTotal()) {
                downloads.remove(productId);
                progress.setDownloadCompleted(true);
                product.isInstalled = true;
                setStatus(productId, InstallationStatus.StatusCode.SUCCEEDED);
                listeners.forEach(l -> l.onInstallationFinished());
            }
        };
        downloads.put(productId, progress);
        long now = SystemClock.uptimeMillis();
        handler.postAtTime(step, progress, now + STEP_MS);
        handler.postAtTime(step, progress, now + 2 * STEP_MS);
    }

    private static void setStatus(String productId, InstallationStatus.StatusCode code) {
        InstallationStatus status = new InstallationStatus(code, false);
        statuses.put(productId, status);
        listeners.forEach(l -> l.onInstallationStatusChanged(productId, status));
    }

    @Implementation
    protected void updateProduct(String productId, boolean allowOverwritingData) {
        installProduct(productId, allowOverwritingData);
    }

    @Implementation
    protected void retryProductInstallation(String productId) {
        installProduct(productId, false);
    }

    @Implementation
    protected void cancelProductInstallation(String productId) {
        InstallationProgress download = downloads.remove(productId);
        if (download != null) {
            handler.removeCallbacksAndMessages(download);
            setStatus(productId, InstallationStatus.StatusCode.CANCELED);
        }
    }

    @Implementation
    protected boolean hasUnfinishedInstallation() {
        return !downloads.isEmpty();
    }

    @Implementation
    protected void cancelInstallation() {
        for (String productId : new ArrayList<>(downloads.keySet())) {
            cancelProductInstallation(productId);
        }
    }

    @Implementation
    protected void uninstallProducts(String[] productIds) {
        for (String productId : productIds) {
            Product product = catalog.get(productId);
            if (product != null) {
                product.isInstalled = false;
            }
        }
    }

    @Implementation
    protected void findItems(String parentGroupId, SearchParameters searchParameters, SearchListener searchListener) {
        searchListener.onSearchCompleted(select(p -> p.getId().contains(searchParameters.pattern)));
    }

    @Implementation
    protected void purchaseProduct(String productId) {
        kit().purchaseProduct(productId, "", 1);
    }

    @Implementation
    protected void restorePurchases() {
        kit().getPurchasedItems(2);
    }

    /** Billing results, as the engine gets them from InAppStoreKit. */
    public static void purchaseFinished(String productId, boolean purchased) {
        Product product = catalog.get(productId);
        if (purchased && product != null) {
            product.isPurchased = true;
        }
        for (InAppStoreEventListener l : listeners) {
            if (purchased) {
                l.onProductPurchased(productId);
            } else {
                l.onProductPurchaseFailed(productId, new PurchaseError());
            }
        }
    }

    public static void restoreFinished(String errorMessage) {
        for (InAppStoreEventListener l : listeners) {
            if (errorMessage == null) {
                l.onPurchasesRestored();
            } else {
                l.onPurchasesRestoreFailed(errorMessage);
            }
        }
    }

    public static void restored(String productId) {
        Product product = catalog.get(productId);
        if (product != null) {
            product.isPurchased = true;
        }
    }
}
