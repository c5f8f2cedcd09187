package com.valsaren.android.base.inappstore.listeners;

import mivono.android.navigationsystem.inappstore.ItemType;

public interface ItemSelectionListener {
    void onItemSelected(String id, ItemType type);
}
