package com.valsaren.android.base.search;

import com.valsaren.android.base.common.poi.models.PoiItem;

import java.util.List;

/**
 * One source of places. The provider completes each request it is handed, possibly later on the main
 * thread; a cancelled request hands on nothing.
 */
public abstract class SearchProvider {

    public interface SearchCancelListener {
        void onCancel();
    }

    public interface ResultListener {
        /** more: further results of this request are still to come. */
        void onResults(SearchRequest request, List<PoiItem> results, boolean more);
    }

    public static class SearchRequest {
        private final String query;
        private final ResultListener listener;
        private boolean canceled;
        private SearchCancelListener cancelListener;

        public SearchRequest(String query, ResultListener listener) {
            this.query = query;
            this.listener = listener;
        }

        public String getQuery() {
            return query;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public void cancel() {
            canceled = true;
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }

        public void setCancelListener(SearchCancelListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        public void onCompleted(List<PoiItem> results) {
            onCompleted(results, false);
        }

        public void onCompleted(List<PoiItem> results, boolean more) {
            if (!canceled) {
                listener.onResults(this, results, more);
            }
        }
    }

    protected abstract void performRequest(SearchRequest request);
}
