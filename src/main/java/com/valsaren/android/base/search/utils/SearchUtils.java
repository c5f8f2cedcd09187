package com.valsaren.android.base.search.utils;

/** Holds what the HUD's search bar last showed. */
public final class SearchUtils {
    private static final SearchUtils INSTANCE = new SearchUtils();

    private SearchState currentSearchState;

    private SearchUtils() {
    }

    public static SearchUtils getInstance() {
        return INSTANCE;
    }

    public SearchState getCurrentSearchState() {
        return currentSearchState;
    }

    public void setCurrentSearchState(SearchState currentSearchState) {
        this.currentSearchState = currentSearchState;
    }
}
