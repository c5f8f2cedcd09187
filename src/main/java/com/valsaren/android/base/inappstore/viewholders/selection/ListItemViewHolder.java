package com.valsaren.android.base.inappstore.viewholders.selection;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.ProductActionButton;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.ItemListAdapter;

import mivono.android.navigationsystem.inappstore.Item;

/**
 * A product row of a list: its name and its action button. Installed products show no button
 * unless shouldShowLoaded.
 */
public class ListItemViewHolder extends ItemListAdapter.ViewHolder {
    private final ProductActionListener productActionListener;
    private final boolean shouldShowLoaded;

    public ListItemViewHolder(View itemView, ClickListener clickListener, ProductActionListener productActionListener, boolean shouldShowLoaded) {
        super(itemView, clickListener);
        this.productActionListener = productActionListener;
        this.shouldShowLoaded = shouldShowLoaded;
    }

    @Override
    public void onBindView(Item item, boolean groupClosed, InstallationInfoProvider installationInfoProvider) {
        bindRow(itemView, item, installationInfoProvider, productActionListener,
                installationInfoProvider != null && (shouldShowLoaded || !installationInfoProvider.isInstalled()));
    }

    /** Shared by the product rows of every store list. */
    public static void bindRow(View row, Item item, InstallationInfoProvider installationInfoProvider,
                               ProductActionListener listener, boolean showButton) {
        ((TextView) row.findViewById(R.id.title)).setText(item.getId());
        ProductActionButton button = row.findViewById(R.id.action_button);
        button.setVisibility(showButton ? View.VISIBLE : View.GONE);
        if (showButton) {
            button.setListener(listener);
            button.update(installationInfoProvider);
        }
    }
}
