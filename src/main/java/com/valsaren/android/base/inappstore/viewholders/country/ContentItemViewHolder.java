package com.valsaren.android.base.inappstore.viewholders.country;

import android.view.View;

import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.CountryContentsAdapter;
import com.valsaren.android.base.inappstore.viewholders.selection.ListItemViewHolder;

import mivono.android.navigationsystem.inappstore.Item;

public class ContentItemViewHolder extends CountryContentsAdapter.ViewHolder {
    private final ProductActionListener productActionListener;

    public ContentItemViewHolder(View itemView, ClickListener clickListener, ProductActionListener productActionListener) {
        super(itemView, clickListener);
        this.productActionListener = productActionListener;
    }

    @Override
    public void onBindView(Item item, InstallationInfoProvider installationInfoProvider) {
        ListItemViewHolder.bindRow(itemView, item, installationInfoProvider, productActionListener, installationInfoProvider != null);
    }
}
