package com.valsaren.android.regular.search.fragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.RecentsHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.base.search.SearchImpl;
import com.valsaren.android.base.search.providers.ContactSearch;
import com.valsaren.android.regular.search.SearchId;

import java.util.ArrayList;
import java.util.List;

import evtavo.ValsarenControl;

/**
 * Headless fragment that owns the search and opens its screens: the common search, a specific searcher
 * (favourites, recents, a TripAdvisor section) and the TripAdvisor chooser. A picked place is saved to
 * the recents, the map moves to it, the HUD's search bar shows it and the screens close.
 */
public class SearchControllerFragment extends Fragment implements ContactSearch.ContactSearchInfoProvider {
    public static final String TAG = SearchControllerFragment.class.getSimpleName();
    private static final int READ_CONTACTS_REQUEST = 11;

    private final SearchImpl search = new SearchImpl(this);
    private ValsarenControl.MapCoord position;
    private ContactSearch.ContactsPermissionsListener permissionsListener;
    private HudFragment hudFragment;

    public Search getSearch() {
        return search;
    }

    public ValsarenControl.MapCoord getPosition() {
        return position;
    }

    public void openSearch(ValsarenControl.MapCoord mapCoord) {
        position = mapCoord;
        search.setSpecificSearcher(null);
        show(new CommonSearchFragment());
    }

    public void openSearch(ValsarenControl.MapCoord mapCoord, SearchId searchId) {
        position = mapCoord;
        openSpecificSearch(searchId);
    }

    /** Opens the searcher's results; one that accepts an empty query lists everything at once. */
    public void openSpecificSearch(SearchId searchId) {
        search.setSpecificSearcher(searchId);
        show(searchId == SearchId.FAVOURITES || searchId == SearchId.RECENTS
                ? new SpecificSearchFragment() : new TripAdvisorSpecificFragment());
        if (SearchId.supportsEmptyQuery(searchId)) {
            search.startSearch();
        }
    }

    public void openTripAdvisor() {
        show(new TripAdvisorSearchFragment());
    }

    public void startCommonSearch(String query) {
        search.setSpecificSearcher(null);
        search.setQuery(query);
        search.setmSavedCommonSearchQuery(query);
        search.startSearch();
    }

    public void resetSearch() {
        search.reset();
        for (BaseSearchFragment fragment : shownScreens()) {
            fragment.close();
        }
    }

    public void resetTripAdvisor() {
        for (BaseSearchFragment fragment : shownScreens()) {
            if (fragment instanceof TripAdvisorSearchFragment || fragment instanceof TripAdvisorSpecificFragment) {
                fragment.close();
            }
        }
    }

    /** Closes the top search screen; false when none is open. */
    public boolean onBackPressed() {
        List<BaseSearchFragment> screens = shownScreens();
        if (screens.isEmpty()) {
            return false;
        }
        screens.get(screens.size() - 1).close();
        return true;
    }

    public void setSearchHeaderClickListener(HudFragment hudFragment) {
        this.hudFragment = hudFragment;
    }

    void onPoiSelected(PoiItem poiItem) {
        Gson gson = new Gson();
        RecentsHelper.addRecent(gson.fromJson(gson.toJson(poiItem), RecentPoiItem.class), new Localizer(getContext()));
        ValsarenControl engine = EvtaVo.getInstance().getValsarenControl();
        if (engine != null && poiItem.location != null) {
            engine.setMapCenter(poiItem.location);
        }
        if (hudFragment != null && hudFragment.isAdded()) {
            hudFragment.setSearchQuery(PoiItemHelper.generateDisplayedInfo(poiItem, getContext()).name);
            hudFragment.showPoiInfo(poiItem);
        }
        for (BaseSearchFragment fragment : shownScreens()) {
            fragment.close();
        }
    }

    private void show(BaseSearchFragment fragment) {
        fragment.show(requireFragmentManager(), fragment.getClass().getSimpleName());
    }

    private List<BaseSearchFragment> shownScreens() {
        List<BaseSearchFragment> screens = new ArrayList<>();
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            for (Fragment fragment : manager.getFragments()) {
                if (fragment instanceof BaseSearchFragment && !((BaseSearchFragment) fragment).getIsClosing()) {
                    screens.add((BaseSearchFragment) fragment);
                }
            }
        }
        return screens;
    }

    @Override
    public ContentResolver getContentResolver() {
        return requireContext().getContentResolver();
    }

    @Override
    public void requestReadContactsPermission(ContactSearch.ContactsPermissionsListener listener) {
        if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionsRequestFinished(true);
        } else if (isAdded()) {
            permissionsListener = listener;
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST);
        } else {
            listener.onPermissionsRequestFinished(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == READ_CONTACTS_REQUEST && permissionsListener != null) {
            permissionsListener.onPermissionsRequestFinished(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            permissionsListener = null;
        }
    }
}
