package com.valsaren.android.base.inappstore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;

/**
 * A list of store items over an items provider; the subclass makes the adapter.
 */
public abstract class SelectionFragment<T> extends Fragment {
    private RecyclerView list;
    private ItemsProvider<T> itemsProvider;

    protected abstract RecyclerView.Adapter<?> createAdapter(ItemsProvider<T> itemsProvider);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inappstore_selection, container, false);
        list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        if (itemsProvider != null) {
            list.setAdapter(createAdapter(itemsProvider));
        }
        return view;
    }

    public void setItemsProvider(ItemsProvider<T> itemsProvider) {
        this.itemsProvider = itemsProvider;
        if (list != null) {
            list.setAdapter(createAdapter(itemsProvider));
        }
    }

    public abstract void onClearFocus();
}
