/*
 * SearchManager variant that keeps two fragments without views. An Eniro search controller handles
 * free-text search, and a classic SearchControllerFragment with search dialog refresh disabled
 * handles favourites. Reset, open and search bar text go to the Eniro controller, and favourites
 * go to the classic fragment. Back presses try the classic fragment first. openRecents and
 * startSearch do nothing here.
 */
package com.valsaren.android.base.search.manager;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.search.utils.SearchKind;
import com.valsaren.android.base.search.utils.SearchState;
import com.valsaren.android.base.search.utils.SearchUtils;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.fragments.SearchControllerFragment;
import com.valsaren.android.regular.search.v2.SearchController;
import com.valsaren.android.regular.search.v2.eniro.EniroSearchControllerFragment;

import evtavo.ValsarenControl;

public class EniroSearchManager implements SearchManager {

    private SearchController searchController;
    private SearchControllerFragment searchControllerFragment;

    private HudFragment hudFragment;

    public EniroSearchManager(FragmentManager fragmentManager, HudFragment hudFragment) {
        // The controller is found or added under a fixed tag and then used through the
        // SearchController interface; the cast on add relies on it being the Eniro fragment.
        searchController = (SearchController) fragmentManager.findFragmentByTag("BaseSearchControllerFragment");
        if (searchController == null) {
            searchController = new EniroSearchControllerFragment();
            fragmentManager.beginTransaction().add(((EniroSearchControllerFragment) searchController), "BaseSearchControllerFragment").commit();
        }

        searchControllerFragment = (SearchControllerFragment) fragmentManager.findFragmentByTag(SearchControllerFragment.TAG);
        if (searchControllerFragment == null) {
            searchControllerFragment = new SearchControllerFragment();
            // Set only when the fragment is newly created; a fragment found by tag keeps whatever
            // setting it already has.
            searchControllerFragment.setRefreshSearchDialogEnabled(false);
            fragmentManager.beginTransaction().add(searchControllerFragment, SearchControllerFragment.TAG).commit();
        }
        this.hudFragment = hudFragment;
    }

    @Override
    public void resetSearch() {
        searchController.clearAll();
    }

    @Override
    public void openSearch(ValsarenControl.MapCoord mapCoord) {
        searchController.openSearch();
    }

    @Override
    public void setSearchBarText() {
        if (hudFragment != null && hudFragment.isAdded()) {
            SearchState previousSearchState = SearchUtils.getInstance().getCurrentSearchState();
            String searchQuery = searchController.getSearchQuery();
            if (!TextUtils.isEmpty(searchQuery)) {
                hudFragment.setSearchQuery(searchQuery);
                SearchState currentSearchState = new SearchState(SearchKind.Common, searchQuery);
                SearchUtils.getInstance().setCurrentSearchState(currentSearchState);
            } else if (previousSearchState != null && previousSearchState.getSearchKind() == SearchKind.Common) {
                hudFragment.deleteSearchResults();
            }
        }
    }

    @Override
    public void openFavorite(ValsarenControl.MapCoord mapCoord) {
        // Earlier search state is reset first; the passed coordinate is ignored and favourites
        // open at (0.0, 0.0).
        searchControllerFragment.resetSearch();
        searchControllerFragment.openSearch(new ValsarenControl.MapCoord(0.0, 0.0), SearchId.FAVOURITES);
    }

    @Override
    public void openRecents(ValsarenControl.MapCoord mapCoord) {

    }

    @Override
    public boolean onBackPressed() {
        // Because of short-circuit evaluation, the Eniro controller sees the back press only if
        // the classic fragment did not consume it.
        return searchControllerFragment.onBackPressed() || searchController.onBackPressed();
    }

    @Override
    public void setHudFragment(HudFragment hudFragment) {
        this.hudFragment = hudFragment;
    }

    @Override
    public void startSearch(String query) {

    }
}
