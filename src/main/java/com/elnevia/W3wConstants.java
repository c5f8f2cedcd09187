package com.elnevia;

public class W3wConstants {
    public static final String UTF_ENCODING = "UTF-8";
    public static final String SDK_VERSION = "1.0";
}
