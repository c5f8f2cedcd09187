package com.valsaren.android.base.inappstore.viewholders.selection;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.adapters.ItemListAdapter;

import mivono.android.navigationsystem.inappstore.Item;

public class ListSectionViewHolder extends ItemListAdapter.ViewHolder {
    public ListSectionViewHolder(View itemView) {
        super(itemView, null);
    }

    @Override
    public void onBindView(Item item, boolean groupClosed, InstallationInfoProvider installationInfoProvider) {
        ((TextView) itemView.findViewById(R.id.title)).setText(item.getId());
    }
}
