package com.valsaren.android.base.inappstore.controllers;

/**
 * The page the store opens on. PRODUCT needs the product's id.
 */
public enum InAppStorePageType {
    STORE,
    PRODUCT,
    PURCHASES,
    SAFETY_CAMERAS,
    VOICES
}
