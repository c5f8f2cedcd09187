package com.valsaren.android.base.search;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.providers.ContactSearch;
import com.valsaren.android.base.search.providers.FavouriteSearch;
import com.valsaren.android.base.search.providers.RecentPlacesSearch;
import com.valsaren.android.regular.search.SearchId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the query through the specific searcher's provider, or through all common providers, and
 * gathers their results. The TripAdvisor searchers have no provider here (their server is not part of
 * the app), so they end with no results.
 */
public class SearchImpl implements Search, SearchProvider.ResultListener {
    private final Map<SearchId, SearchProvider> specificProviders = new EnumMap<>(SearchId.class);
    private final List<SearchProvider> commonProviders;
    private final List<SpecificSearchListener> listeners = new ArrayList<>();
    private final List<PoiItem> results = new ArrayList<>();
    private final List<SearchProvider.SearchRequest> requests = new ArrayList<>();
    private String query = "";
    private String mSavedCommonSearchQuery = "";
    private SearchId specificSearcherId;
    private int state;

    public SearchImpl(ContactSearch.ContactSearchInfoProvider contacts) {
        specificProviders.put(SearchId.FAVOURITES, new FavouriteSearch());
        specificProviders.put(SearchId.RECENTS, new RecentPlacesSearch());
        commonProviders = Arrays.asList(new ContactSearch(contacts, false, false),
                specificProviders.get(SearchId.FAVOURITES), specificProviders.get(SearchId.RECENTS));
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public void setQuery(String query) {
        this.query = query == null ? "" : query;
    }

    public void setmSavedCommonSearchQuery(String query) {
        mSavedCommonSearchQuery = query;
    }

    /** Switches to a searcher (null: the common search). The common query is kept while a searcher is used. */
    public void setSpecificSearcher(SearchId id) {
        if (specificSearcherId == null && id != null) {
            mSavedCommonSearchQuery = query;
            query = "";
        } else if (id == null) {
            query = mSavedCommonSearchQuery;
        }
        specificSearcherId = id;
        cancel();
        setState(0);
    }

    public void reset() {
        query = mSavedCommonSearchQuery = "";
        specificSearcherId = null;
        cancel();
        setState(0);
    }

    @Override
    public void startSearch() {
        cancel();
        List<SearchProvider> providers;
        if (isSpecificSearchMode()) {
            SearchProvider provider = specificProviders.get(specificSearcherId);
            providers = provider == null ? Collections.emptyList() : Collections.singletonList(provider);
        } else if (query.isEmpty()) {
            setState(0);
            return;
        } else {
            providers = commonProviders;
        }
        setState(providers.isEmpty() ? 4 : 1);
        for (SearchProvider provider : providers) {
            SearchProvider.SearchRequest request = new SearchProvider.SearchRequest(query, this);
            requests.add(request);
            provider.performRequest(request);
        }
    }

    @Override
    public void onResults(SearchProvider.SearchRequest request, List<PoiItem> found, boolean more) {
        if (!requests.contains(request)) {
            return;
        }
        results.addAll(found);
        if (!more) {
            requests.remove(request);
        }
        setState(requests.isEmpty() ? (results.isEmpty() ? 4 : 2) : (results.isEmpty() ? 1 : 3));
    }

    private void cancel() {
        for (SearchProvider.SearchRequest request : new ArrayList<>(requests)) {
            request.cancel();
        }
        requests.clear();
        results.clear();
    }

    private void setState(int state) {
        this.state = state;
        for (SpecificSearchListener listener : new ArrayList<>(listeners)) {
            listener.onSpecificSearchStateChanged(state);
        }
    }

    @Override
    public boolean isSpecificSearchMode() {
        return specificSearcherId != null;
    }

    @Override
    public SearchId getSpecificSearcherId() {
        return specificSearcherId;
    }

    @Override
    public void addSpecificSearchListener(SpecificSearchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeSpecificSearchListener(SpecificSearchListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getSpecificSearchState() {
        return state;
    }

    @Override
    public List<PoiItem> getSpecificSearchResults() {
        return results;
    }
}
