package com.valsaren.android.base.inappstore.viewholders.product;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.adapters.ProductAdapter;

import mivono.android.navigationsystem.inappstore.Product;

public class HeaderViewHolder extends ProductAdapter.ViewHolder {
    private final Product product;

    public HeaderViewHolder(View itemView, Product product) {
        super(itemView, null);
        this.product = product;
    }

    public void onBindView() {
        ((TextView) itemView.findViewById(R.id.title)).setText(product.getId());
    }
}
