package com.valsaren.android.base.inappstore.controllers;

import android.content.Context;
import android.content.Intent;

import com.valsaren.android.base.inappstore.InAppStoreActivity;

/**
 * Which store page to open, as the intent extras InAppStoreActivity reads.
 */
public class InAppStoreOptions {
    private final InAppStorePageType pageType;
    private final String itemId;

    private InAppStoreOptions(InAppStorePageType pageType, String itemId) {
        this.pageType = pageType;
        this.itemId = itemId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Intent toIntent(Context context) {
        Intent intent = new Intent(context, InAppStoreActivity.class);
        intent.putExtra(InAppStoreActivity.EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(InAppStoreActivity.EXTRA_ITEM_ID, itemId);
        return intent;
    }

    public static class Builder {
        private InAppStorePageType pageType = InAppStorePageType.STORE;
        private String itemId;

        public Builder setPageType(InAppStorePageType pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public InAppStoreOptions build() {
            return new InAppStoreOptions(pageType, itemId);
        }
    }
}
