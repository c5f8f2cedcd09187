package com.valsaren.android.base.inappstore.controllers.itemsproviders;

import java.util.ArrayList;
import java.util.List;

import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.ItemType;
import mivono.android.navigationsystem.inappstore.Product;

/**
 * A fixed list of rows; GROUP items are section rows, every other row belongs to the section above
 * it.
 */
public class ListItemsProvider<T> implements ItemsProvider<T> {
    private final List<T> rows;

    public ListItemsProvider(List<T> rows) {
        this.rows = rows;
    }

    /** The products under one section row per product type, in the order of the types. */
    public static ListItemsProvider<Item> byType(Product[] products) {
        List<Item> rows = new ArrayList<>();
        String section = null;
        for (Product product : products) {
            if (!product.getProductType().name().equals(section)) {
                section = product.getProductType().name();
                rows.add(new Item(section, ItemType.GROUP));
            }
            rows.add(product);
        }
        return new ListItemsProvider<>(rows);
    }

    @Override
    public T getItem(int index) {
        return rows.get(index);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public boolean isSection(int index) {
        return index < rows.size() && rows.get(index) instanceof Item && ((Item) rows.get(index)).getType() == ItemType.GROUP;
    }

    @Override
    public Object[] pathFromIndex(int index) {
        if (isSection(index)) {
            return new Object[] {rows.get(index)};
        }
        int section = index;
        while (section >= 0 && !isSection(section)) {
            section--;
        }
        return new Object[] {section < 0 ? null : rows.get(section), rows.get(index)};
    }

    /** The rows never change, so there is nothing to tell a listener. */
    @Override
    public void addListener(Listener listener) {
    }
}
