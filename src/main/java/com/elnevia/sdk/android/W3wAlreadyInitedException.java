package com.elnevia.sdk.android;

public class W3wAlreadyInitedException extends Exception {
    public W3wAlreadyInitedException(String msg) {
        super(msg);
    }
}
