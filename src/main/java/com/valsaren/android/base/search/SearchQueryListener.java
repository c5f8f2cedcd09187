/*
 * Debounces search input: each change to the trimmed query reposts one shared runnable on a
 * Handler, so startSearch fires only after the delay passes with no further change. A submit
 * cancels the pending run and searches at once. The delayed runnable reads mQuery when it fires,
 * so it always searches the latest stored query.
 */
package com.valsaren.android.base.search;

import android.os.Handler;
import android.util.Log;

public abstract class SearchQueryListener {
    /**
     * Delay in milliseconds given to postDelayed; a new value only affects timers started after it
     * is set.
     */
    private int mSearchDelay = 2000;
    private String mQuery = "";
    private Handler mHandler;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            startSearch(mQuery);
        }
    };

    public SearchQueryListener() {
        mHandler = new Handler();
    }

    public SearchQueryListener(int searchDelay) {
        mHandler = new Handler();
        mSearchDelay = searchDelay;
    }

    public void setSearchDelay(int searchDelay) {
        if (searchDelay != mSearchDelay) {
            mSearchDelay = searchDelay;
        }
    }

    public void onQueryChange(String query) {
        query = query.trim();
        // A query that is unchanged after trimming, such as "cafe " following "cafe", leaves the
        // running timer untouched.
        if (!query.equals(mQuery)) {
            mQuery = query;
            restartTimer();
        }
    }

    public void onQuerySubmit(String query) {
        cancelTimer();
        mQuery = query.trim();
        startSearch(mQuery);
    }

    /**
     * This method is called once the {@link #setSearchDelay(int)} time period
     * has passed after the last query change, or immediately when the query is submitted.
     *
     * @param query last trimmed query
     */
    public abstract void startSearch(String query);

    private void cancelTimer() {
        Log.d("cancel", "timer");
        mHandler.removeCallbacks(mRunnable);
    }

    private void restartTimer() {
        Log.d("restart", "timer");
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, mSearchDelay);
    }
}
