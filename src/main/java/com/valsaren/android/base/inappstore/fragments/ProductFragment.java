package com.valsaren.android.base.inappstore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.inappstore.adapters.ProductAdapter;
import com.valsaren.android.base.inappstore.controllers.DependencyItem;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ListItemsProvider;

import java.util.ArrayList;
import java.util.List;

import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductDependency;

/**
 * One product's page: title, description, action panel and what it contains.
 */
public class ProductFragment extends Fragment {

    public static ProductFragment newInstance(String productId) {
        Bundle args = new Bundle();
        args.putString("item_id", productId);
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InAppStoreActivity store = (InAppStoreActivity) getActivity();
        Product product = store.getInAppStoreManager().getProduct(getArguments().getString("item_id"));
        RecyclerView list = new RecyclerView(getContext());
        list.setId(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        if (product != null) {
            List<DependencyItem> contents = new ArrayList<>();
            for (ProductDependency dependency : product.getDependencies()) {
                contents.add(new DependencyItem(dependency.getProduct()));
            }
            list.setAdapter(new ProductAdapter(store.getInAppStoreManager(), getChildFragmentManager(), product,
                    new ListItemsProvider<>(contents), store, store));
        }
        return list;
    }
}
