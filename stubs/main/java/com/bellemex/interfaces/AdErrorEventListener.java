// Stand-in for the Bellemex ad SDK's error listener (SDK not served).
package com.bellemex.interfaces;

import com.bellemex.exception.ExceptionTypes;

public interface AdErrorEventListener {
    void onFailedWithError(Object sender, ExceptionTypes exceptionType, String message, Exception exception);
}
