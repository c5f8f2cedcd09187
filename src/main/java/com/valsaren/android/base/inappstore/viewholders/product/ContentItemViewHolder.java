package com.valsaren.android.base.inappstore.viewholders.product;

import android.view.View;

import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.ProductAdapter;
import com.valsaren.android.base.inappstore.controllers.DependencyItem;
import com.valsaren.android.base.inappstore.viewholders.selection.ListItemViewHolder;

/**
 * A product that the shown product contains; only a bundle's contents open their own page.
 */
public class ContentItemViewHolder extends ProductAdapter.ViewHolder {
    private final ProductActionListener productActionListener;

    public ContentItemViewHolder(View itemView, ClickListener clickListener, ProductActionListener productActionListener) {
        super(itemView, clickListener);
        this.productActionListener = productActionListener;
    }

    public void onBindView(DependencyItem item, InstallationInfoProvider installationInfoProvider, boolean clickable, boolean showInfo) {
        ListItemViewHolder.bindRow(itemView, item.getProduct(), installationInfoProvider, productActionListener, true);
        itemView.setClickable(clickable);
    }
}
