package com.valsaren.android.base.search;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.regular.search.SearchId;

import java.util.List;

/**
 * The search the screens share: its query, the searcher in use (none: the common search over contacts,
 * favourites and recents) and its results. States: 0 nothing searched, 1 searching, 2 results,
 * 3 results while more are coming, 4 no results.
 */
public interface Search {

    interface SpecificSearchListener {
        void onSpecificSearchStateChanged(int state);
    }

    String getQuery();

    void setQuery(String query);

    void startSearch();

    boolean isSpecificSearchMode();

    SearchId getSpecificSearcherId();

    void addSpecificSearchListener(SpecificSearchListener listener);

    void removeSpecificSearchListener(SpecificSearchListener listener);

    int getSpecificSearchState();

    /** The results, in the order shown; screens may change this list. */
    List<PoiItem> getSpecificSearchResults();
}
