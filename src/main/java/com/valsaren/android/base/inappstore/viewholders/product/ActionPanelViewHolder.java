package com.valsaren.android.base.inappstore.viewholders.product;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.ProductActionButton;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.ProductAdapter;

/**
 * The product's action button, with its installed state in words.
 */
public class ActionPanelViewHolder extends ProductAdapter.ViewHolder {
    private final ProductActionListener productActionListener;

    public ActionPanelViewHolder(View itemView, ProductActionListener productActionListener) {
        super(itemView, null);
        this.productActionListener = productActionListener;
    }

    public void onBindView(InstallationInfoProvider installationInfoProvider) {
        ((TextView) itemView.findViewById(R.id.title)).setText(installationInfoProvider.isInstalled() ? R.string.InAppStore_Installed : R.string.InAppStore_NotInstalled);
        ProductActionButton button = itemView.findViewById(R.id.action_button);
        button.setListener(productActionListener);
        button.update(installationInfoProvider);
    }
}
