package com.valsaren.android.regular.search;

import com.valsaren.android.R;

/**
 * The specific searchers, with their name, hint, placeholder icon, typing delay and whether an empty
 * query searches.
 */
public enum SearchId {
    FAVOURITES(R.string.Search_Favourites, R.string.Search_Favourites_Hint, android.R.drawable.btn_star_big_on, 300, true),
    RECENTS(R.string.Search_Recents, R.string.Search_Recents_Hint, android.R.drawable.ic_menu_recent_history, 300, true),
    TRIPADVISOR_HOTELS(R.string.Search_TripAdvisor_Hotels, R.string.Search_TripAdvisor_Hint, android.R.drawable.ic_menu_mapmode, 1000, false),
    TRIPADVISOR_RESTAURANTS(R.string.Search_TripAdvisor_Restaurants, R.string.Search_TripAdvisor_Hint, android.R.drawable.ic_menu_mapmode, 1000, false),
    TRIPADVISOR_TODO(R.string.Search_TripAdvisor_ThingsToDo, R.string.Search_TripAdvisor_Hint, android.R.drawable.ic_menu_mapmode, 1000, false);

    public enum FavouritesSorting {
        ByDistance(0),
        ByUpdateDate(1);

        private final int id;

        FavouritesSorting(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private final int nameRes;
    private final int hintRes;
    private final int iconRes;
    private final long delayMillis;
    private final boolean emptyQuery;

    SearchId(int nameRes, int hintRes, int iconRes, long delayMillis, boolean emptyQuery) {
        this.nameRes = nameRes;
        this.hintRes = hintRes;
        this.iconRes = iconRes;
        this.delayMillis = delayMillis;
        this.emptyQuery = emptyQuery;
    }

    /** -1 when there is no searcher. */
    public static int getSearcherNameRes(SearchId id) {
        return id == null ? -1 : id.nameRes;
    }

    public static int getSearcherHintRes(SearchId id) {
        return id.hintRes;
    }

    public static int getSearcherPlaceholderIconRes(SearchId id) {
        return id.iconRes;
    }

    public static long getAutoSearchDelayMillis(SearchId id) {
        return id.delayMillis;
    }

    public static boolean supportsEmptyQuery(SearchId id) {
        return id.emptyQuery;
    }
}
