// Stand-in for the Bellemex ad SDK's error kinds (SDK not served).
package com.bellemex.exception;

public enum ExceptionTypes { NETWORK, UNKNOWN }
