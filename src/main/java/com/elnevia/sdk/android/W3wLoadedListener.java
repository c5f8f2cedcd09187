package com.elnevia.sdk.android;

import java.io.IOException;

/**
 * Told by W3wAndroidSDKFactory when the SDK has been built, or that reading its data failed.
 */
public interface W3wLoadedListener {
    void loaded(W3wAndroidSDK w3wSDK);

    void fail(IOException e);
}
