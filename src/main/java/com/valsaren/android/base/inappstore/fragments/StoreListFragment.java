package com.valsaren.android.base.inappstore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.inappstore.SelectionFragmentWithSearch;
import com.valsaren.android.base.inappstore.adapters.CountryContentsAdapter;
import com.valsaren.android.base.inappstore.adapters.ItemListAdapter;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ListItemsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

/**
 * One store page's list: the whole catalog by type (with search), the purchases, the safety
 * cameras or the voices.
 */
public class StoreListFragment extends SelectionFragmentWithSearch<Item> {
    private static final String ARG_PAGE_TYPE = "page_type";
    /** True from a search's start until the full list is shown again. */
    private boolean searching;

    public static StoreListFragment newInstance(InAppStorePageType pageType) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE_TYPE, pageType);
        args.putBoolean("enable_search", pageType == InAppStorePageType.STORE);
        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private InAppStorePageType pageType() {
        return (InAppStorePageType) getArguments().getSerializable(ARG_PAGE_TYPE);
    }

    private InAppStoreActivity store() {
        return (InAppStoreActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setItemsProvider(ListItemsProvider.byType(products(store().getInAppStoreManager())));
        return view;
    }

    private Product[] products(InAppStoreManager manager) {
        switch (pageType()) {
            case PURCHASES:
                return manager.getPurchasedProducts();
            case SAFETY_CAMERAS:
                return manager.getProducts(ProductType.SAFETY_CAMERAS);
            case VOICES:
                return manager.getProducts(ProductType.VOICE);
            default:
                List<Product> all = new ArrayList<>();
                for (ProductType type : ProductType.values()) {
                    all.addAll(Arrays.asList(manager.getProducts(type)));
                }
                return all.toArray(new Product[0]);
        }
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(ItemsProvider<Item> itemsProvider) {
        InAppStoreActivity store = store();
        if (pageType() == InAppStorePageType.STORE) {
            return new CountryContentsAdapter(store.getInAppStoreManager(), null, itemsProvider, store, store);
        }
        return new ItemListAdapter(store.getInAppStoreManager(), itemsProvider, store, store, true);
    }

    @Override
    protected void performSearch(String query) {
        searching = true;
        onSearchStarted();
        store().getInAppStoreManager().findItems(null, query, this);
    }

    @Override
    protected void cancelSearch() {
        store().getInAppStoreManager().cancelItemsSearch();
        if (searching) {
            searching = false;
            onSearchFinished(null);
        }
    }

    @Override
    public void onSearchCompleted(Item[] items) {
        onSearchFinished(new ListItemsProvider<>(Arrays.asList(items)));
    }
}
