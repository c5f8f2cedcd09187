package com.valsaren.android.regular.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.base.search.SearchQueryListener;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.SearchInput;
import com.valsaren.android.regular.search.adapters.SearchAdapter;

import java.util.List;

/**
 * The search opened from the HUD's search bar: typed text searches contacts' addresses, favourites and
 * recents (after a pause in typing, or at once on submit); rows open favourites, recents and TripAdvisor.
 */
public class CommonSearchFragment extends BaseSearchFragment {
    private SearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (LifecycleUtils.isRestarting(getActivity())) {
            return null;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_common, container, false);
        final Search search = getSearchController();
        initToolbar(view.findViewById(R.id.tool_bar));

        adapter = new SearchAdapter(search, new SearchAdapter.SearchItemListener() {
            @Override
            public void onItemSelected(List<PoiItem> poiItems, int position) {
                CommonSearchFragment.this.onItemSelected(poiItems, position);
            }

            @Override
            public void onItemSelected(String query) {
                CommonSearchFragment.this.onItemSelected(query);
            }
        });
        adapter.setGpsPosition(getGpsPosition());
        search.addSpecificSearchListener(adapter);
        RecyclerView list = view.findViewById(R.id.recycler_view_common);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        final SearchQueryListener queryListener = new SearchQueryListener() {
            @Override
            public void startSearch(String query) {
                getController().startCommonSearch(query);
            }
        };
        SearchInput searchInput = view.findViewById(R.id.search_input);
        searchInput.setQuery(search.getQuery());
        searchInput.setSearchInputListener(new SearchInput.SearchInputListener() {
            @Override
            public void onTextChange(String text) {
                queryListener.onQueryChange(text);
            }

            @Override
            public void onTextSubmit(String text) {
                queryListener.onQuerySubmit(text);
            }

            @Override
            public void onTextDelete() {
                queryListener.onQuerySubmit("");
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
            }
        });

        view.findViewById(R.id.search_favourites).setOnClickListener(v -> onSectionSelected(SearchId.FAVOURITES));
        view.findViewById(R.id.search_recents).setOnClickListener(v -> onSectionSelected(SearchId.RECENTS));
        view.findViewById(R.id.search_trip_advisor).setOnClickListener(v -> getController().openTripAdvisor());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Search search = getSearchController();
        if (search != null) {
            search.removeSpecificSearchListener(adapter);
        }
    }

    @Override
    protected void onRequestFocus() {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.search_input).requestFocus();
        }
    }

    @Override
    protected void onClearFocus() {
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.search_input).clearFocus();
        }
    }

    @Override
    protected boolean isCommonSearchDialog() {
        return true;
    }
}
