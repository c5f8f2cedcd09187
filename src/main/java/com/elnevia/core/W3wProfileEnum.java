package com.elnevia.core;

/**
 * How word lists are held: as arrays (Android) or as per-word lists with an accent-free lookup.
 */
public enum W3wProfileEnum {
    OPTIMISED_FOR_ANDROID, OPTIMISED_FOR_SERVER
}
