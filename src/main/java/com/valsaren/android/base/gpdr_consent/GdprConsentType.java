/*
 * Kinds of GDPR consent: explicit choice, terms update, or from settings.
 */
package com.valsaren.android.base.gpdr_consent;

enum GdprConsentType {
    EXPLICIT,
    TERMS_UPDATE,
    SETTINGS
}
