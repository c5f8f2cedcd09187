/*
 * Shows every entry of an ItemsProvider as a flat RecyclerView list, letting the provider decide
 * which positions are sections. Adapter positions equal provider indices, with no offset anywhere.
 * The constructor registers an inner listener on the provider, so each range-change report from
 * the provider becomes notifyItemRangeChanged on the same range. Product rows get a refreshed
 * InstallationInfoProvider from the shared cache, and clicks are reported to a weakly held
 * ItemSelectionListener. getLayoutId is protected and getViewHolder package-private, so subclasses
 * can swap layouts or holders while keeping the same view type constants.
 */
package com.valsaren.android.base.inappstore.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.InstallationInfoProviderCache;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.listeners.ItemSelectionListener;
import com.valsaren.android.base.inappstore.viewholders.selection.ListItemViewHolder;
import com.valsaren.android.base.inappstore.viewholders.selection.ListSectionViewHolder;
import com.valsaren.android.base.search.BaseClickableViewHolder;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Item;
import mivono.android.navigationsystem.inappstore.Product;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder> implements BaseClickableViewHolder.ClickListener {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_SECTION = 1;

    private final InAppStoreManager inAppStoreManager;
    private final ItemsProvider<Item> mItemsProvider;
    private final WeakReference<ItemSelectionListener> mItemSelectionListener;
    /**
     * Not read by the adapter itself; it is handed unchanged to every ListItemViewHolder it
     * creates.
     */
    private final boolean shouldShowLoaded;
    private final ProductActionListener productActionListener;

    public ItemListAdapter(InAppStoreManager inAppStoreManager, ItemsProvider<Item> itemsProvider, ItemSelectionListener listener, ProductActionListener productActionListener, boolean shouldShowLoaded) {
        this.inAppStoreManager = inAppStoreManager;
        this.shouldShowLoaded = shouldShowLoaded;
        mItemsProvider = itemsProvider;
        mItemSelectionListener = new WeakReference<>(listener);
        this.productActionListener = productActionListener;

        // The inner listener holds a reference to this adapter, so the provider keeps the adapter
        // reachable while it is registered.
        mItemsProvider.addListener(new ItemsProviderListener());
    }

    @Override
    public int getItemViewType(int position) {
        // The provider alone decides section rows; the adapter keeps no layout of its own.
        return mItemsProvider.isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);

        return getViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fails with both numbers in the message rather than leaving the error to the provider.
        // Example: position 10 with 10 items gives "Invalid position: 10, there are only 10
        // items".
        if (position >= mItemsProvider.getItemCount()) {
            throw new IllegalArgumentException(String.format(Locale.US, "Invalid position: %d, there are only %d items",
                    position, mItemsProvider.getItemCount()));
        }

        Item item = mItemsProvider.getItem(position);
        InstallationInfoProvider installationInfoProvider = null;

        // Only Products have installation state; every other item is bound with a null provider.
        if (item instanceof Product) {
            installationInfoProvider = InstallationInfoProviderCache.getInstance().getInstallationInfoProvider((Product) item, inAppStoreManager);
            installationInfoProvider.refresh();
        }

        // groupClosed is true when the following row starts a new section, meaning this row ends
        // its group. For the last row the provider is asked about position getItemCount(), one
        // past the final index.
        holder.onBindView(item, mItemsProvider.isSection(position + 1), installationInfoProvider);
    }

    @Override
    public int getItemCount() {
        return mItemsProvider.getItemCount();
    }

    @Override
    public void onClick(int position) {
        ItemSelectionListener itemSelectionListener = getItemSelectionListener();

        // If the listener has been collected, the click is dropped without touching the provider.
        if (itemSelectionListener != null) {
            Item item = mItemsProvider.getItem(position);

            itemSelectionListener.onItemSelected(item.getId(), item.getType());
        }
    }

    /**
     * Package-private so holders or subclasses in this package can reach the same listener the
     * item rows receive.
     */
    ProductActionListener getProductActionListener() {
        return productActionListener;
    }

    protected ItemsProvider<Item> getItemsProvider() {
        return mItemsProvider;
    }

    @LayoutRes
    protected int getLayoutId(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                return R.layout.inappstore_list_item;
            case VIEW_TYPE_SECTION:
                return R.layout.inappstore_list_section;
            default:
                throw new IllegalArgumentException(String.valueOf(viewType));
        }
    }

    ViewHolder getViewHolder(View view, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                // Item rows get this adapter as click listener, so their taps arrive in onClick
                // with the adapter position.
                return new ListItemViewHolder(view, this, this.productActionListener, this.shouldShowLoaded);
            case VIEW_TYPE_SECTION:
                return new ListSectionViewHolder(view);
            default:
                throw new IllegalArgumentException(String.valueOf(viewType));
        }
    }

    private ItemSelectionListener getItemSelectionListener() {
        return mItemSelectionListener != null ? mItemSelectionListener.get() : null;
    }

    public abstract static class ViewHolder extends BaseClickableViewHolder {
        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView, clickListener);
        }

        @Override
        public void onBindView(int position) {}

        public abstract void onBindView(Item item, boolean groupClosed, InstallationInfoProvider installationInfoProvider);
    }

    /**
     * Non-static so it can notify this adapter; ranges pass through unchanged because positions
     * and provider indices are identical.
     */
    private class ItemsProviderListener implements ItemsProvider.Listener {
        @Override
        public void onItemsChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }
    }
}
