/*
 * Search provider that loads favourite places matching the query from the local database in an
 * AsyncTask on the shared thread pool. Each row is converted to a PoiItem flagged as a favourite,
 * and the list is handed to the request unless the task or the request was cancelled.
 */
package com.valsaren.android.base.search.providers;

import android.os.AsyncTask;

import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.database.entity.table.Favorite;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;
import java.util.List;

public class FavouriteSearch extends SearchProvider {
    @Override
    protected void performRequest(final SearchRequest request) {
        new AsyncFavouriteSearch(request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class AsyncFavouriteSearch extends AsyncTask<Void, Void, ArrayList<PoiItem>> implements SearchCancelListener {
        private final SearchRequest mRequest;

        public AsyncFavouriteSearch(SearchRequest request) {
            mRequest = request;
            // Registering as the request's cancel listener lets a request cancellation reach
            // onCancel and cancel this task.
            mRequest.setCancelListener(this);
        }

        @Override
        protected ArrayList<PoiItem> doInBackground(Void... params) {
            List<Favorite> pois = DBPoiItem.findNotSpecial(mRequest.getQuery(), TableForeignHolder.favourites());
            // A null result from the lookup is treated as no matches, so onPostExecute always
            // receives a list.
            if (pois == null) {
                return new ArrayList<>();
            }
            ArrayList<PoiItem> result = new ArrayList<>();
            for (final Favorite f : pois) {
                PoiItem poi = PoiItemHelper.valueOf(f);
                // Set explicitly because every row here comes from the favourites table.
                poi.favourite = true;
                result.add(poi);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<PoiItem> dbFavoriteItems) {
            if (!this.isCancelled() && !mRequest.isCanceled()) {
                mRequest.onCompleted(dbFavoriteItems, false);
            }
        }

        @Override
        public void onCancel() {
            // cancel(false) lets the database query finish; AsyncTask then skips onPostExecute, so
            // no results are delivered.
            this.cancel(false);
        }
    }
}
