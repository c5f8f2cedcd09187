package com.valsaren.android.base.inappstore.viewholders.country;

import android.view.View;

import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.adapters.CountryContentsAdapter;
import com.valsaren.android.base.inappstore.viewholders.selection.ListItemViewHolder;

import mivono.android.navigationsystem.inappstore.Item;

/**
 * The country's main map; a tap opens its page, where it is bought or installed.
 */
public class HeaderViewHolder extends CountryContentsAdapter.ViewHolder {
    public HeaderViewHolder(View itemView, ClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void onBindView(Item item, InstallationInfoProvider installationInfoProvider) {
        ListItemViewHolder.bindRow(itemView, item, installationInfoProvider, null, false);
    }
}
