package mivono.android.navigationsystem.inappstore;

/**
 * The native side receives the ordinal (InAppStoreManager.getProducts).
 */
public enum ProductType {
    MAP,
    BUNDLE,
    FEATURE_UNLOCK,
    SAFETY_CAMERAS,
    VOICE
}
