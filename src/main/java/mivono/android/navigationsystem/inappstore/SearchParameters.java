/*
 * Search criteria for the native findItems; pattern holds the search string.
 */
package mivono.android.navigationsystem.inappstore;

public class SearchParameters {
    public String pattern;
}
