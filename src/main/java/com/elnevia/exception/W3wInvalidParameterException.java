/*
 * Unchecked exception holding only a message; W3wAndroidSDK's position conversions declare it.
 */
package com.elnevia.exception;

public class W3wInvalidParameterException extends RuntimeException {
    public W3wInvalidParameterException(String msg) {
        super(msg);
    }
}
