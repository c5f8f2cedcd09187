package com.valsaren.android.base.inappstore.controllers.itemsproviders;

/**
 * Rows of a store list. isSection answers for index == getItemCount() too (false).
 */
public interface ItemsProvider<T> {
    T getItem(int index);
    int getItemCount();
    boolean isSection(int index);
    /** The row's place in the tree: one element for a section, two for an item inside it. */
    Object[] pathFromIndex(int index);
    void addListener(Listener listener);

    interface Listener {
        void onItemsChanged(int positionStart, int itemCount);
    }
}
