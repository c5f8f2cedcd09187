/*
 * Adds an optional search box to a selection list. Fragment arguments turn search on and set the
 * delay. Typed queries go through ItemSearchListener to the subclass's performSearch, and the
 * subclass reports back with onSearchStarted and onSearchFinished. The full list given to
 * setItemsProvider is kept, so it can be shown again when a search finishes with no provider.
 */
package com.valsaren.android.base.inappstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.fragments.SelectionFragment;
import com.valsaren.android.base.search.SearchQueryListener;

import mivono.android.navigationsystem.inappstore.SearchListener;

public abstract class SelectionFragmentWithSearch<ItemType> extends SelectionFragment<ItemType> implements SearchListener {
    private static final int DEFAULT_SEARCH_DELAY_MS = 500;
    /**
     * Subclasses share this delay constant.
     */
    protected static final int DEFAULT_ITEM_LOADING_DELAY_MS = 300;

    private SearchView mSearchInput;
    private ProgressBar mSearchProgressBar;

    /**
     * The full list is kept here so the fragment can return to it after a search.
     */
    private ItemsProvider<ItemType> mAllItemsProvider;
    private ItemSearchListener mSearchListener = new ItemSearchListener(DEFAULT_SEARCH_DELAY_MS);

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        Bundle args = getArguments();
        if (args != null) {
            // The delay comes from the search_delay argument and defaults to 500 ms when that
            // argument is missing.
            mSearchListener.setSearchDelay(args.getInt("search_delay", DEFAULT_SEARCH_DELAY_MS));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // Search stays off unless the enable_search argument is true; missing arguments also mean
        // off.
        boolean searchEnabled = args != null && args.getBoolean("enable_search");

        mSearchInput = view.findViewById(R.id.search_input);
        mSearchInput.setVisibility(searchEnabled ? View.VISIBLE : View.GONE);
        if (searchEnabled) {
            mSearchInput.setOnQueryTextListener(mSearchListener);
        }

        mSearchProgressBar = view.findViewById(R.id.search_progress_bar);
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when a
        // search starts.
        mSearchProgressBar.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener so the destroyed view stops forwarding queries. This relies on
        // onCreateView having set mSearchInput.
        mSearchInput.setOnQueryTextListener(null);
    }

    protected abstract void performSearch(String query);

    protected abstract void cancelSearch();

    protected void onSearchStarted() {
        if (mSearchProgressBar != null) {
            mSearchProgressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void onSearchFinished(ItemsProvider<ItemType> itemsProvider) {
        if (mSearchProgressBar != null) {
            mSearchProgressBar.setVisibility(View.INVISIBLE);
        }

        // A null provider means the search produced no result list, so the full list is shown
        // again.
        if (itemsProvider != null) {
            super.setItemsProvider(itemsProvider);
        } else {
            super.setItemsProvider(mAllItemsProvider);
        }
    }

    @Override
    public void setItemsProvider(ItemsProvider<ItemType> itemsProvider) {
        // Any running search is canceled first so its late result cannot replace the new list; the
        // new provider also becomes the list to restore.
        cancelSearch();
        mAllItemsProvider = itemsProvider;
        super.setItemsProvider(itemsProvider);
    }

    @Override
    public void onClearFocus() {
        mSearchInput.clearFocus();
    }

    private class ItemSearchListener extends SearchQueryListener implements SearchView.OnQueryTextListener {

        public ItemSearchListener(int searchDelayMs) {
            super(searchDelayMs);
        }

        @Override
        public void startSearch(String searchQuery) {
            // startSearch skips empty queries; clearing the box is handled in onQueryTextChange
            // instead.
            if (!searchQuery.isEmpty()) {
                performSearch(searchQuery);
            }
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            onQuerySubmit(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            onQueryChange(newText);
            // Emptying the box cancels the outer fragment's search. Returning true marks the event
            // as handled by this listener.
            if (newText.isEmpty()) {
                SelectionFragmentWithSearch.this.cancelSearch();
            }
            return true;
        }
    }
}
