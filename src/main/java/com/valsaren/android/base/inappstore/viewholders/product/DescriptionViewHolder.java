package com.valsaren.android.base.inappstore.viewholders.product;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.adapters.ProductAdapter;

import mivono.android.navigationsystem.inappstore.Product;

/**
 * What the product is and what it costs.
 */
public class DescriptionViewHolder extends ProductAdapter.ViewHolder {
    private final Product product;

    public DescriptionViewHolder(View itemView, FragmentManager fragmentManager, Product product, ProductActionListener productActionListener) {
        super(itemView, null);
        this.product = product;
    }

    public void onBindView() {
        String price = product.isFree() ? itemView.getContext().getString(R.string.InAppStore_Free) : product.getPrice();
        ((TextView) itemView.findViewById(R.id.title)).setText(product.getProductType().name() + " · " + price);
    }
}
