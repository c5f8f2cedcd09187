/*
 * Lays out a product detail screen in a RecyclerView: three fixed rows (title header, description,
 * action panel) and, when contents are shown, a contents title row followed by one row per
 * DependencyItem from the provider. shouldShowContents decides that tail, requiring the product to
 * be free or purchased and the provider to hold more than one item, so getItemCount is either 3 or
 * the provider count plus 4. Positions and provider indices differ by POSITION_FIRST_CONTENT_ITEM,
 * converted by two static helpers that binding, clicks and the provider listener all use. The
 * action panel shares one InstallationInfoProvider for the whole product, fetched once in the
 * constructor, while each content row fetches and refreshes its own on bind. Content rows are
 * clickable only for bundle products, and those clicks go through ItemClickListener to a weakly
 * held ItemSelectionListener.
 */
package com.valsaren.android.base.inappstore.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InstallationInfoProvider;
import com.valsaren.android.base.inappstore.InstallationInfoProviderCache;
import com.valsaren.android.base.inappstore.ProductActionListener;
import com.valsaren.android.base.inappstore.controllers.DependencyItem;
import com.valsaren.android.base.inappstore.controllers.itemsproviders.ItemsProvider;
import com.valsaren.android.base.inappstore.listeners.ItemSelectionListener;
import com.valsaren.android.base.inappstore.viewholders.product.ActionPanelViewHolder;
import com.valsaren.android.base.inappstore.viewholders.product.ContentItemViewHolder;
import com.valsaren.android.base.inappstore.viewholders.product.DescriptionViewHolder;
import com.valsaren.android.base.inappstore.viewholders.product.HeaderViewHolder;
import com.valsaren.android.base.search.BaseClickableViewHolder;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductType;

import java.lang.ref.WeakReference;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DESCRIPTION = 1;
    private static final int VIEW_TYPE_ACTION_PANEL = 2;
    private static final int VIEW_TYPE_CONTENTS_TITLE = 3;
    private static final int VIEW_TYPE_CONTENT_ITEM = 4;

    /**
     * Fixed slots for the top rows; POSITION_FIRST_CONTENT_ITEM is 4, so provider index 0 sits at
     * position 4.
     */
    private static final int POSITION_HEADER = 0;
    private static final int POSITION_DESCRIPTION = 1;
    private static final int POSITION_ACTION_PANEL = 2;
    private static final int POSITION_CONTENTS_TITLE = 3;
    private static final int POSITION_FIRST_CONTENT_ITEM = POSITION_CONTENTS_TITLE + 1;

    private final FragmentManager mFragmentManager;
    private final Product mProduct;
    private final ItemsProvider<DependencyItem> mContentsProvider;
    private final ItemClickListener itemClickListener;
    private final InstallationInfoProvider overallInstallationInfoProvider;
    private final InAppStoreManager mInAppStoreManager;
    private WeakReference<ItemSelectionListener> itemSelectionListener;
    private final ProductActionListener productActionListener;

    /**
     * True only when contents are shown and the position falls inside the provider range. Example:
     * with 3 items, positions 4 to 6 map to indexes 0 to 2 and return true, while position 3 maps
     * to -1 and position 7 maps to 3, both false.
     */
    private boolean isProductContentItem(int position) {
        if (!shouldShowContents()) {
            return false;
        }

        int index = positionToContentItemIndex(position);

        return index >= 0 && index < mContentsProvider.getItemCount();
    }

    /**
     * Content rows react to taps only when the product itself is a bundle; for other types they
     * are display-only.
     */
    private boolean isContentItemClickable(int position) {
        if (!isProductContentItem(position)) {
            return false;
        }

        return mProduct.getProductType() == ProductType.BUNDLE;
    }

    public ProductAdapter(InAppStoreManager inAppStoreManager,
                          FragmentManager fragmentManager,
                          Product product,
                          ItemsProvider<DependencyItem> contentsProvider,
                          ItemSelectionListener listener,
                          ProductActionListener productActionListener) {
        mInAppStoreManager = inAppStoreManager;
        itemClickListener = new ItemClickListener();
        mFragmentManager = fragmentManager;
        mProduct = product;
        itemSelectionListener = new WeakReference<>(listener);
        this.productActionListener = productActionListener;

        mContentsProvider = contentsProvider;
        // The overall provider is requested with false, while content rows pass a flag that is
        // true for every non-bundle product.
        overallInstallationInfoProvider = InstallationInfoProviderCache.getInstance()
                .getInstallationInfoProvider(mProduct, mInAppStoreManager, false);

        // Provider changes are forwarded through contentItemIndexToPosition, so they land on the
        // rows below the contents title.
        mContentsProvider.addListener(new ItemsProviderListener());
    }

    @Override
    public int getItemViewType(int position) {
        // The three fixed rows resolve without checking contents, so they exist even when the list
        // is hidden.
        switch (position) {
            case POSITION_HEADER:
                return VIEW_TYPE_HEADER;

            case POSITION_DESCRIPTION:
                return VIEW_TYPE_DESCRIPTION;

            case POSITION_ACTION_PANEL:
                return VIEW_TYPE_ACTION_PANEL;
        }

        if (shouldShowContents()) {
            if (position == POSITION_CONTENTS_TITLE) {
                return VIEW_TYPE_CONTENTS_TITLE;
            }

            if (isProductContentItem(position)) {
                return VIEW_TYPE_CONTENT_ITEM;
            }
        }

        // Reached for any position past the contents, or for position 3 and beyond while contents
        // are hidden.
        throw new IllegalArgumentException(String.valueOf(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);

        return getViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Switches on the holder's view type; each cast relies on getViewHolder having built the
        // matching class for that type.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                ((HeaderViewHolder) holder).onBindView();
                break;

            case VIEW_TYPE_DESCRIPTION:
                ((DescriptionViewHolder) holder).onBindView();
                break;

            case VIEW_TYPE_ACTION_PANEL:
                // Refreshed on every bind, so refreshActionPanel's notifyItemChanged shows the
                // current installation state.
                overallInstallationInfoProvider.refresh();

                ((ActionPanelViewHolder) holder).onBindView(overallInstallationInfoProvider);
                break;

            case VIEW_TYPE_CONTENTS_TITLE:
                // The contents title is a plain ViewHolder whose bind does nothing, so its content
                // comes only from the layout.
                holder.onBindView(position);
                break;

            case VIEW_TYPE_CONTENT_ITEM:
                DependencyItem item = mContentsProvider.getItem(positionToContentItemIndex(position));

                // Passed to the cache lookup: true for every product type except BUNDLE.
                final boolean shouldShowDeleteButton = mProduct.getProductType() != ProductType.BUNDLE;

                InstallationInfoProvider installationInfoProvider =
                        InstallationInfoProviderCache
                                .getInstance()
                                .getInstallationInfoProvider(item.getProduct(), mInAppStoreManager, shouldShowDeleteButton);

                installationInfoProvider.refresh();

                // Evaluated for the row being bound, so it matches the check ItemClickListener
                // applies when the row is tapped.
                final boolean clickable = isContentItemClickable(position);
                // The info button and clickability both depend only on the product being a bundle,
                // so they always agree.
                final boolean showInfoButton = mProduct.getProductType() == ProductType.BUNDLE;

                ((ContentItemViewHolder) holder).onBindView(item, installationInfoProvider, clickable, showInfoButton);
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (!shouldShowContents()) {
            // Header, description and action panel only.
            return 3;
        } else {
            // Four rows precede the items: the three fixed rows plus the contents title. Example:
            // 5 items give 9 rows.
            return mContentsProvider.getItemCount() + 4;
        }
    }

    private boolean shouldShowDeleteButton() {
        ProductType productType = mProduct.getProductType();
        return mProduct.isInstalled() &&
                productType != ProductType.BUNDLE &&
                productType != ProductType.FEATURE_UNLOCK;
    }

    private boolean shouldShowContents() {
        // A provider with a single item hides the whole contents section. Example: a free product
        // with 1 item shows 3 rows.
        return (mProduct.isFree() || mProduct.isPurchased()) && mContentsProvider.getItemCount() > 1;
    }

    @LayoutRes
    private int getLayoutId(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return R.layout.inappstore_product_title;
            case VIEW_TYPE_DESCRIPTION:
                return R.layout.inappstore_product_description;
            case VIEW_TYPE_ACTION_PANEL:
                return R.layout.inappstore_product_action_panel;
            case VIEW_TYPE_CONTENTS_TITLE:
                return R.layout.inappstore_product_contents_title;
            case VIEW_TYPE_CONTENT_ITEM:
                return R.layout.inappstore_product_content_item;
            default:
                throw new IllegalArgumentException(String.valueOf(viewType));
        }
    }

    private ViewHolder getViewHolder(View view, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(view, mProduct);
            case VIEW_TYPE_DESCRIPTION:
                return new DescriptionViewHolder(view, mFragmentManager, mProduct, this.productActionListener);
            case VIEW_TYPE_ACTION_PANEL:
                return new ActionPanelViewHolder(view, productActionListener);
            case VIEW_TYPE_CONTENTS_TITLE:
                // Null click listener, so taps on the contents title are not reported.
                return new ViewHolder(view, null);
            case VIEW_TYPE_CONTENT_ITEM:
                // Content rows share one ItemClickListener, which filters clicks by clickability
                // before reporting.
                return new ContentItemViewHolder(view, itemClickListener, this.productActionListener);
            default:
                throw new IllegalArgumentException(String.valueOf(viewType));
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void refreshActionPanel() {
        // Rebinding position 2 goes through onBindViewHolder, which refreshes the overall provider
        // first.
        notifyItemChanged(POSITION_ACTION_PANEL);
    }

    private ItemSelectionListener getItemSelectionListener() {
        return itemSelectionListener != null ? itemSelectionListener.get() : null;
    }

    /**
     * Example: index 0 becomes position 4.
     */
    private static int contentItemIndexToPosition(int index) {
        return index + POSITION_FIRST_CONTENT_ITEM;
    }

    /**
     * Example: position 6 becomes index 2; positions above the contents give negative indexes.
     */
    private static int positionToContentItemIndex(int position) {
        return position - POSITION_FIRST_CONTENT_ITEM;
    }

    public static class ViewHolder extends BaseClickableViewHolder {
        public ViewHolder(View itemView, ClickListener clickListener) {
            super(itemView, clickListener);
        }

        @Override
        public void onBindView(int position) {}
    }

    private class ItemsProviderListener implements ItemsProvider.Listener {
        @Override
        public void onItemsChanged(int positionStart, int itemCount) {
            // Shifts provider indexes into adapter positions. Example: a change at index 2
            // covering 3 items notifies positions 6 to 8.
            notifyItemRangeChanged(contentItemIndexToPosition(positionStart), itemCount);
        }
    }

    /**
     * Given to every content holder, so it re-checks clickability and stays silent for rows of
     * non-bundle products.
     */
    private class ItemClickListener implements BaseClickableViewHolder.ClickListener {
        @Override
        public void onClick(int position) {
            ItemSelectionListener itemSelectionListener = getItemSelectionListener();

            if (itemSelectionListener == null) {
                return;
            }

            if (!isContentItemClickable(position)) {
                return;
            }

            DependencyItem item = mContentsProvider.getItem(positionToContentItemIndex(position));
            // Reports the dependency's product id and type rather than the DependencyItem itself,
            // so selection opens that product.
            itemSelectionListener.onItemSelected(item.getProduct().getId(), item.getProduct().getType());
        }
    }
}
