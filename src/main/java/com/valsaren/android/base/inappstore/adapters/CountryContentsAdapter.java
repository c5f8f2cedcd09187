/*
 * Feeds a RecyclerView with an optional header row for a main map product, followed by the rows of
 * an ItemsProvider. Provider entries whose path has length one become section headers, and all
 * other entries become content items. Every position-based method first tests position 0 against
 * hasMainMap, then shifts the position through positionToContentItemIndex before asking the
 * provider, so type, bind, count and click all share the same one-row offset. Each Product that is
 * bound, the main map included, gets its InstallationInfoProvider from the shared
 * InstallationInfoProviderCache and refreshes it first. Clicks from header and content holders
 * come back through onClick and are reported to a weakly held ItemSelectionListener.
 */
package com.valsaren.android.base.inappstore.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.InstallationInfoProviderCache;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.listeners.ItemSelectionListener;
import com.valsaren.android.base.inappstore.viewholders.country.ContentItemViewHolder;
import com.valsaren.android.base.inappstore.viewholders.country.HeaderViewHolder;
import com.valsaren.android.base.inappstore.viewholders.country.SectionViewHolder;
import com.valsaren.android.base.search.BaseClickableViewHolder;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.ItemType;
import mivono.android.navigationsystem.inappstore.Product;

import java.lang.ref.WeakReference;

public class CountryContentsAdapter extends RecyclerView.Adapter<CountryContentsAdapter.ViewHolder> implements BaseClickableViewHolder.ClickListener {
    /**
     * These values are only keys passed between getItemViewType, getLayoutId and getViewHolder, so
     * they must stay distinct from each other.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_SECTION_HEADER = 2;

    private InAppStoreManager mInAppStoreManager;
    /**
     * A null value means there is no header row, and every adapter position is then a provider
     * index as is.
     */
    private Product mMainMap;
    private ItemsProvider<Item> mContentsProvider;
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, clicks
     * are silently dropped.
     */
    private WeakReference<ItemSelectionListener> mItemSelectionListener;
    private final ProductActionListener productActionListener;

    public CountryContentsAdapter(InAppStoreManager inAppStoreManager, @Nullable Product mainMap, ItemsProvider<Item> contentsProvider,
                                  ItemSelectionListener mItemSelectionListener, ProductActionListener productActionListener) {
        mInAppStoreManager = inAppStoreManager;
        mMainMap = mainMap;
        mContentsProvider = contentsProvider;
        this.mItemSelectionListener = new WeakReference<>(mItemSelectionListener);
        this.productActionListener = productActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasMainMap()) {
            return VIEW_TYPE_HEADER;
        } else {
            // A path of length one marks a top-level entry, shown as a section header. Example:
            // with a main map, position 3 becomes index 2, and if pathFromIndex(2) has one element
            // the row is a section header.
            int size = mContentsProvider.pathFromIndex(positionToContentItemIndex(position)).length;

            return size == 1 ? VIEW_TYPE_SECTION_HEADER : VIEW_TYPE_ITEM;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);

        return getViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0 && hasMainMap()) {
            InstallationInfoProvider installationInfoProvider =
                    InstallationInfoProviderCache.getInstance().getInstallationInfoProvider(mMainMap, mInAppStoreManager);

            // Refreshing before binding lets the header show the current installation state, since
            // the cached provider is shared with other screens.
            installationInfoProvider.refresh();

            holder.onBindView(mMainMap, installationInfoProvider);
        } else {
            Item item = mContentsProvider.getItem(positionToContentItemIndex(position));
            if (item instanceof Product) {
                InstallationInfoProvider installationInfoProvider =
                        InstallationInfoProviderCache.getInstance().getInstallationInfoProvider((Product) item, mInAppStoreManager);

                installationInfoProvider.refresh();

                holder.onBindView(item, installationInfoProvider);
            } else {
                // Items that are not Products carry no installation state, so their holder
                // receives null and must accept it.
                holder.onBindView(item, null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the main map header. Example: a provider with 5 items and a main map
        // gives 6 rows.
        return hasMainMap() ? mContentsProvider.getItemCount() + 1 : mContentsProvider.getItemCount();
    }

    private int positionToContentItemIndex(int position) {
        // Callers test position 0 first, because with a main map that position would give index -1
        // here.
        return hasMainMap() ? position - 1 : position;
    }

    private boolean hasMainMap() {
        return mMainMap != null;
    }

    @LayoutRes
    private int getLayoutId(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return R.layout.inappstore_country_header;
            case VIEW_TYPE_ITEM:
                return R.layout.inappstore_country_content_item;
            case VIEW_TYPE_SECTION_HEADER:
                return R.layout.inappstore_country_section;
            default:
                // Only the three view type constants above are valid; anything else means
                // getItemViewType and this switch disagree.
                throw new IllegalArgumentException(String.valueOf(viewType));
        }
    }

    private ViewHolder getViewHolder(View view, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(view, this);
            case VIEW_TYPE_ITEM:
                return new ContentItemViewHolder(view, this, this.productActionListener);
            case VIEW_TYPE_SECTION_HEADER:
                // Section headers get no click listener, so taps on them never reach onClick.
                return new SectionViewHolder(view);
            default:
                throw new IllegalArgumentException(String.valueOf(viewType));
        }
    }

    @Override
    public void onClick(int position) {
        ItemSelectionListener itemSelectionListener = getItemSelectionListener();

        if (itemSelectionListener == null) {
            return;
        }

        if (position == 0 && hasMainMap()) {
            // The main map is always reported as a PRODUCT, without asking the item for its type.
            itemSelectionListener.onItemSelected(mMainMap.getId(), ItemType.PRODUCT);
        } else {
            // Same offset as binding, so the reported item is the one the tapped row shows.
            Item item = mContentsProvider.getItem(positionToContentItemIndex(position));
            itemSelectionListener.onItemSelected(item.getId(), item.getType());
        }
    }

    private ItemSelectionListener getItemSelectionListener() {
        return mItemSelectionListener != null ? mItemSelectionListener.get() : null;
    }

    /**
     * Each row type binds from the Item and its optional installation info; the position-based
     * bind inherited from BaseClickableViewHolder is left empty because the adapter never uses it.
     */
    public abstract static class ViewHolder extends BaseClickableViewHolder {
        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView, clickListener);
        }

        public abstract void onBindView(Item item, InstallationInfoProvider installationInfoProvider);

        @Override
        public void onBindView(int position) {}
    }
}
