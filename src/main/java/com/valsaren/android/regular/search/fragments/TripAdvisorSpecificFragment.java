package com.valsaren.android.regular.search.fragments;

/**
 * The results of one TripAdvisor section. The TripAdvisor server is not part of the app, so a search
 * here ends with no results.
 */
public class TripAdvisorSpecificFragment extends SpecificSearchFragment {

    /** Shows the results that have come in. */
    public void setResults() {
        invalidateHeaders();
    }
}
