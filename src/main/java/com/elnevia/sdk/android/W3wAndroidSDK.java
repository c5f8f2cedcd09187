/*
 * Gives Android callers a core W3wSDK by forwarding each call to it unchanged. It adds overloads
 * that take a Google Maps LatLng or an Android Location and pass on their latitude and longitude.
 * The constructor is package-private, so instances come from this package, as W3wAndroidSDKFactory
 * creates one when a background build succeeds.
 */
package com.elnevia.sdk.android;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.elnevia.W3wLanguageEnum;
import com.elnevia.core.W3wPosition;
import com.elnevia.core.W3wSDK;
import com.elnevia.exception.W3wInvalidParameterException;
import com.elnevia.exception.W3wLanguageNotLoadedException;

import java.io.IOException;
import java.util.Set;

public class W3wAndroidSDK {

    private final W3wSDK wrapped;

    /**
     * Package-private, so only code in this package, such as W3wAndroidSDKFactory after a build,
     * can create one; the core SDK is stored as given.
     */
    W3wAndroidSDK(W3wSDK wrapped) throws IOException {
        this.wrapped = wrapped;
    }

    public W3wPosition convertW3WToPosition(String[] words) {
        return wrapped.convertW3WToPosition(words);
    }

    public W3wPosition convertPositionToW3W(W3wLanguageEnum language, double latitude, double longitude)
            throws W3wLanguageNotLoadedException, W3wInvalidParameterException {
        return wrapped.convertPositionToW3W(language, latitude, longitude);
    }

    public W3wPosition convertPositionToW3W(W3wLanguageEnum language, LatLng latlng)
            throws W3wLanguageNotLoadedException, W3wInvalidParameterException {
        // A null LatLng returns null without calling the core SDK, so none of its exceptions can
        // occur for that input.
        return latlng == null ? null : wrapped.convertPositionToW3W(language, latlng.latitude, latlng.longitude);
    }

    public W3wPosition convertPositionToW3W(W3wLanguageEnum language, Location location)
            throws W3wLanguageNotLoadedException, W3wInvalidParameterException {
        // As with LatLng, a null Location returns null and the core SDK is not called.
        return location == null ? null : wrapped.convertPositionToW3W(language, location.getLatitude(), location.getLongitude());
    }

    public W3wLanguageEnum getLanguage(String language) {
        return wrapped.getLanguage(language);
    }

    public String getVersion() {
        return wrapped.getVersion();
    }

    public Set<W3wLanguageEnum> getLanguagesLoaded() {
        return wrapped.getLanguagesLoaded();
    }
}
