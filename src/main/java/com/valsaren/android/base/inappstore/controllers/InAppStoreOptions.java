package com.valsaren.android.base.inappstore.controllers;

import android.content.Context;
import android.content.Intent;

/** How the in-app store is opened: the page to show, carried as the store screen's extra. */
public class InAppStoreOptions {

    private static final String STORE_ACTIVITY = "com.valsaren.android.base.inappstore.InAppStoreActivity";

    private final InAppStorePageType pageType;

    private InAppStoreOptions(InAppStorePageType pageType) {
        this.pageType = pageType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Intent toIntent(Context context) {
        return new Intent().setClassName(context, STORE_ACTIVITY).putExtra("page_type", pageType);
    }

    public static class Builder {
        private InAppStorePageType pageType = InAppStorePageType.PRODUCT;

        public Builder setPageType(InAppStorePageType pageType) {
            this.pageType = pageType;
            return this;
        }

        public InAppStoreOptions build() {
            return new InAppStoreOptions(pageType);
        }
    }
}
