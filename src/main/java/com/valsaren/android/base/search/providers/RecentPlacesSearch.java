/*
 * Search provider that looks up recent places matching the query in the local database's recents
 * table in an AsyncTask on the shared thread pool. Rows are converted with
 * PoiItemHelper.valueOfRecent and, unlike favourites, are not flagged. The list reaches the
 * request only if neither the task nor the request was cancelled.
 */
package com.valsaren.android.base.search.providers;

import android.os.AsyncTask;

import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.SearchProvider;

import java.util.ArrayList;
import java.util.List;

public class RecentPlacesSearch extends SearchProvider {
    @Override
    protected void performRequest(final SearchRequest request) {
        new AsyncRecentPlacesSearch(request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class AsyncRecentPlacesSearch extends AsyncTask<Void, Void, ArrayList<PoiItem>> implements SearchCancelListener  {
        private final SearchRequest mRequest;

        public AsyncRecentPlacesSearch(SearchRequest request) {
            mRequest = request;
            // Registering in the constructor, before the task executes, means a cancel at any
            // later point reaches this task.
            mRequest.setCancelListener(this);
        }

        @Override
        protected ArrayList<PoiItem> doInBackground(Void... params) {
            List<DBPoiItem> pois = DBPoiItem.findNotSpecial(mRequest.getQuery(), TableForeignHolder.recents());
            // A null result from the lookup becomes an empty list, so the request still completes
            // with no items.
            if (pois == null) {
                return new ArrayList<>();
            }
            ArrayList<PoiItem> result = new ArrayList<>();
            // Items are added in the order the database returned them.
            for (int i=0; i<pois.size(); ++i) {
                DBPoiItem dbPoiItem = pois.get(i);
                PoiItem poi = PoiItemHelper.valueOfRecent(dbPoiItem);
                result.add(poi);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<PoiItem> dbRecentItems) {
            if (!this.isCancelled() && !mRequest.isCanceled()) {
                mRequest.onCompleted(dbRecentItems, false);
            }
        }

        @Override
        public void onCancel() {
            // cancel(false) does not interrupt the query; AsyncTask then skips onPostExecute, so
            // the results are dropped.
            this.cancel(false);
        }
    }
}
