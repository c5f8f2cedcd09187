package com.valsaren.android.base.inappstore.viewholders.country;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.adapters.CountryContentsAdapter;

import mivono.android.navigationsystem.inappstore.Item;

public class SectionViewHolder extends CountryContentsAdapter.ViewHolder {
    public SectionViewHolder(View itemView) {
        super(itemView, null);
    }

    @Override
    public void onBindView(Item item, InstallationInfoProvider installationInfoProvider) {
        ((TextView) itemView.findViewById(R.id.title)).setText(item.getId());
    }
}
