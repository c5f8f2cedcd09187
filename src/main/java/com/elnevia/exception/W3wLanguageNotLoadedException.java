/*
 * Unchecked exception holding only a message; W3wAndroidSDK's position conversions declare it.
 */
package com.elnevia.exception;

public class W3wLanguageNotLoadedException extends RuntimeException {
    public W3wLanguageNotLoadedException(String msg) {
        super(msg);
    }
}
