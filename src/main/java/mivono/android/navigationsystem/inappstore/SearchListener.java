package mivono.android.navigationsystem.inappstore;

/**
 * Receives the items the native findItems found.
 */
public interface SearchListener {
    void onSearchCompleted(Item[] items);
}
