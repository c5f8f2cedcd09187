package com.valsaren.android.base.inappstore.controllers;

import mivono.android.navigationsystem.inappstore.Product;

/**
 * A row of a product's contents: one of the products it depends on.
 */
public class DependencyItem {
    private final Product product;

    public DependencyItem(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
