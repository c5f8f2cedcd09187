package com.valsaren.android.base.search.manager;

import com.valsaren.android.base.hud.HudFragment;

import evtavo.ValsarenControl;

/**
 * What the HUD asks of search: open it, favourites or recents, run a query, and show its state in the
 * search bar.
 */
public interface SearchManager {
    void resetSearch();

    void openSearch(ValsarenControl.MapCoord mapCoord);

    void setSearchBarText();

    void openFavorite(ValsarenControl.MapCoord mapCoord);

    void openRecents(ValsarenControl.MapCoord mapCoord);

    boolean onBackPressed();

    void setHudFragment(HudFragment hudFragment);

    void startSearch(String query);
}
