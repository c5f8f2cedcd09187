package mivono.android.navigationsystem.inappstore;

/**
 * Data the native store hands over; the Java side reads no member of it.
 */
public class Country {
}
