/*
 * Implements SearchManager by delegating to a SearchControllerFragment, which is found by tag or
 * else added without a view, and by mirroring its query into the HUD fragment's search bar.
 * startSearch sets the query on the controller's search, runs it, and then calls setSearchBarText.
 * setSearchBarText writes either the query or the specific searcher's name into the bar and
 * records the search kind in the shared SearchUtils state. The HUD fragment can be replaced
 * through setHudFragment, and HUD calls are skipped while it is null or not added.
 */
package com.valsaren.android.base.search.manager;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.base.search.SearchImpl;
import com.valsaren.android.base.search.utils.SearchKind;
import com.valsaren.android.base.search.utils.SearchState;
import com.valsaren.android.base.search.utils.SearchUtils;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.fragments.SearchControllerFragment;

import evtavo.ValsarenControl;

public class CommonSearchManager implements SearchManager {
    private SearchControllerFragment searchController;

    private HudFragment hudFragment;

    public CommonSearchManager(FragmentManager fragmentManager, HudFragment hudFragment) {
        // Reusing the tagged fragment keeps a single controller when the manager is rebuilt; a new
        // fragment is added with commit, which runs asynchronously.
        searchController = (SearchControllerFragment) fragmentManager.findFragmentByTag(SearchControllerFragment.TAG);
        if (searchController == null) {
            searchController = new SearchControllerFragment();
            fragmentManager.beginTransaction().add(searchController, SearchControllerFragment.TAG).commit();
        }
        searchController.setSearchHeaderClickListener(hudFragment);
        this.hudFragment = hudFragment;
    }

    @Override
    public void resetSearch() {
        searchController.resetSearch();
        searchController.resetTripAdvisor();
    }

    @Override
    public void openSearch(ValsarenControl.MapCoord mapCoord) {
        searchController.openSearch(mapCoord);
    }

    @Override
    public void setSearchBarText() {
        if (hudFragment != null && hudFragment.isAdded()) {
            // Captured before any update so the last branch can tell whether the bar previously
            // showed a common query.
            SearchState previousSearchState = SearchUtils.getInstance().getCurrentSearchState();
            Search search = searchController.getSearch();
            String searchQuery = search.getQuery();
            if (!TextUtils.isEmpty(searchQuery)) {
                hudFragment.setSearchQuery(searchQuery);
                SearchState currentSearchState = new SearchState(SearchKind.Common, searchQuery);
                SearchUtils.getInstance().setCurrentSearchState(currentSearchState);
            } else if (search.isSpecificSearchMode()) {
                int name = SearchId.getSearcherNameRes(search.getSpecificSearcherId());
                String specificSearcherName = hudFragment.getString(name);
                hudFragment.setSearchQuery(specificSearcherName);
                SearchState currentSearchState = new SearchState(SearchKind.Specific, searchQuery);
                SearchUtils.getInstance().setCurrentSearchState(currentSearchState);
            } else if (previousSearchState != null && previousSearchState.getSearchKind() == SearchKind.Common) {
                hudFragment.deleteSearchResults();
            }
        }
    }

    @Override
    public void openFavorite(ValsarenControl.MapCoord mapCoord) {
        searchController.openSearch(mapCoord, SearchId.FAVOURITES);
    }

    @Override
    public void openRecents(ValsarenControl.MapCoord mapCoord) {
        searchController.openSearch(mapCoord, SearchId.RECENTS);
    }

    @Override
    public boolean onBackPressed() {
        return searchController.onBackPressed();
    }

    @Override
    public void setHudFragment(HudFragment hudFragment) {
        this.hudFragment = hudFragment;
        searchController.setSearchHeaderClickListener(hudFragment);
    }

    @Override
    public void startSearch(String query) {
        if (TextUtils.isEmpty(query))
            return;
        // The cast requires the controller's search to be a SearchImpl; an empty or null query has
        // already returned without changing any state.
        SearchImpl search = (SearchImpl) searchController.getSearch();
        search.setQuery(query);
        search.setmSavedCommonSearchQuery(query);
        search.startSearch();
        setSearchBarText();
        if (hudFragment != null && hudFragment.isAdded()) {
            hudFragment.showSearchDialog();
        }
    }
}
