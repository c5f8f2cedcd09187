package com.valsaren.android.base.inappstore;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsaren.android.R;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.inappstore.fragments.ProductFragment;
import com.valsaren.android.base.inappstore.fragments.StoreListFragment;
import com.valsaren.android.base.inappstore.listeners.ItemSelectionListener;

import java.util.ArrayList;
import java.util.List;

import mivono.android.navigationsystem.inappstore.InAppStoreEventListener;
import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.ItemType;
import mivono.android.navigationsystem.inappstore.Product;
import mivono.android.navigationsystem.inappstore.ProductDependency;
import mivono.android.navigationsystem.inappstore.PurchaseError;

/**
 * The in-app store: a pager of the store, purchases, safety cameras and voices lists, or one
 * product's page (page type PRODUCT with the item id). All data and actions go through the
 * engine's store (InAppStoreManager); every store event redraws the shown lists.
 */
public class InAppStoreActivity extends AppCompatActivity implements ProductActionListener, ItemSelectionListener, InAppStoreEventListener {
    public static final String EXTRA_PAGE_TYPE = "page_type";
    public static final String EXTRA_ITEM_ID = "item_id";
    private static final InAppStorePageType[] LIST_PAGES = {InAppStorePageType.STORE, InAppStorePageType.PURCHASES,
            InAppStorePageType.SAFETY_CAMERAS, InAppStorePageType.VOICES};

    private InAppStoreManager inAppStoreManager;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inappstore);
        pager = findViewById(R.id.pager);
        inAppStoreManager = new InAppStoreManager(this);
        inAppStoreManager.addInAppStoreEventListener(this);
        if (inAppStoreManager.isProductListPrepared()) {
            onProductListPrepared();
        } else {
            inAppStoreManager.prepareProductList();
        }
        if (inAppStoreManager.hasUnfinishedInstallation()) {
            InAppStoreHelper.showInterruptedInstallationDialog(this, inAppStoreManager, this::refresh, this::refresh);
        }
    }

    @Override
    protected void onDestroy() {
        inAppStoreManager.removeInAppStoreEventListener(this);
        inAppStoreManager.destroy();
        super.onDestroy();
    }

    public InAppStoreManager getInAppStoreManager() {
        return inAppStoreManager;
    }

    private void showPages() {
        InAppStorePageType pageType = (InAppStorePageType) getIntent().getSerializableExtra(EXTRA_PAGE_TYPE);
        List<InAppStorePagerAdapter.Page> pages = new ArrayList<>();
        int current = 0;
        if (pageType == InAppStorePageType.PRODUCT) {
            pages.add(InAppStorePagerAdapter.Page.create(pageType.ordinal(), ProductFragment.newInstance(getIntent().getStringExtra(EXTRA_ITEM_ID))));
        } else {
            for (InAppStorePageType listPage : LIST_PAGES) {
                if (listPage == pageType) {
                    current = pages.size();
                }
                pages.add(InAppStorePagerAdapter.Page.create(listPage.ordinal(), StoreListFragment.newInstance(listPage)));
            }
        }
        pager.setAdapter(new InAppStorePagerAdapter(getSupportFragmentManager(), pages, getResources().getStringArray(R.array.inappstore_page_titles)));
        pager.setCurrentItem(current);
    }

    /** Redraws the rows of every shown list with the store's present state. */
    private void refresh() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            RecyclerView list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.list);
            if (list != null && list.getAdapter() != null) {
                list.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemSelected(String id, ItemType type) {
        if (type == ItemType.PRODUCT) {
            startActivity(InAppStoreOptions.builder().setPageType(InAppStorePageType.PRODUCT).setItemId(id).build().toIntent(this));
        }
    }

    @Override
    public void purchase(String productId) {
        inAppStoreManager.purchaseProduct(productId);
    }

    @Override
    public void installOrUpdate(String productId, boolean includeDependencies) {
        inAppStoreManager.installProduct(productId, false);
    }

    @Override
    public void update(String productId, boolean includeDependencies) {
        inAppStoreManager.updateProduct(productId, false);
    }

    @Override
    public void uninstall(String productId, boolean includeDependencies) {
        List<String> productIds = withDependencies(productId, includeDependencies);
        inAppStoreManager.uninstallProducts(productIds.toArray(new String[0]));
        refresh();
    }

    @Override
    public void cancelInstallation(String productId, boolean includeDependencies) {
        for (String id : withDependencies(productId, includeDependencies)) {
            inAppStoreManager.cancelInstallation(id);
        }
        refresh();
    }

    @Override
    public void pauseInstallation(String productId) {
        inAppStoreManager.pauseInstallation(productId);
        refresh();
    }

    @Override
    public void retryInstallation(String productId, boolean includeDependencies) {
        for (String id : withDependencies(productId, includeDependencies)) {
            inAppStoreManager.retryInstallation(id);
        }
    }

    private List<String> withDependencies(String productId, boolean includeDependencies) {
        List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        Product product = inAppStoreManager.getProduct(productId);
        if (includeDependencies && product != null) {
            for (ProductDependency dependency : product.getDependencies()) {
                productIds.add(dependency.getProduct().getId());
            }
        }
        return productIds;
    }

    @Override
    public void onProductListPrepared() {
        AdvertManager.refreshIfWeShouldShowAdvert(PreferenceManager.getDefaultSharedPreferences(this), inAppStoreManager);
        if (pager.getAdapter() == null) {
            showPages();
        }
    }

    @Override
    public void onProductListPreparationFailed(String errorMessage) {
    }

    @Override
    public void onInstallationProgressChanged(String productId, InstallationProgress progress) {
        refresh();
    }

    @Override
    public void onInstallationStatusChanged(String productId, InstallationStatus status) {
        refresh();
    }

    @Override
    public void onInstallationErrorOccurred(String productId, InstallationError error) {
        refresh();
    }

    @Override
    public void onInstallationFinished() {
        InAppStoreHelper.uninstallDeprecatedEniroMaps(inAppStoreManager);
        AdvertManager.refreshIfWeShouldShowAdvert(PreferenceManager.getDefaultSharedPreferences(this), inAppStoreManager);
        refresh();
    }

    @Override
    public void onProductPurchased(String productId) {
        refresh();
    }

    @Override
    public void onProductPurchaseFailed(String productId, PurchaseError error) {
        refresh();
    }

    @Override
    public void onPurchasesRestored() {
        refresh();
    }

    @Override
    public void onPurchasesRestoreFailed(String errorMessage) {
    }

    static class InAppStorePagerAdapter extends FragmentPagerAdapter {
        private final List<Page> pages;
        private final String[] titles;

        InAppStorePagerAdapter(FragmentManager fragmentManager, List<Page> pages, String[] titles) {
            super(fragmentManager);
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[pages.get(position).getId()];
        }

        /** A page: its page type's ordinal and its fragment. */
        abstract static class Page {
            static Page create(int id, Fragment fragment) {
                return new AutoValue_InAppStoreActivity_InAppStorePagerAdapter_Page(id, fragment);
            }

            abstract int getId();

            abstract Fragment getFragment();
        }
    }
}
