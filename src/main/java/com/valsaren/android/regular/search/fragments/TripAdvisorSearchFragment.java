/*
 * Shows a section picker instead of a result list. onCreateView inflates its own layout without
 * calling the parent's onCreateView, so no adapter, input or list is built. onClick passes the
 * searcher id for the tapped hotel, restaurant or things-to-do button to onSectionSelected.
 */
package com.valsaren.android.regular.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.regular.search.SearchId;

public class TripAdvisorSearchFragment extends SpecificSearchFragment implements View.OnClickListener
{

    private static final String TAG = TripAdvisorSearchFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (LifecycleUtils.isRestarting(getActivity()))
        {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_trip_advisor_base, container, false);

        // Same rule as the parent class: a missing controller is fatal.
        if (getSearchController() == null)
        {
            throw new RuntimeException("No search controller during SpecificFragment onCreateView");
        }

        initToolbar((Toolbar) view.findViewById(R.id.tool_bar));

        view.findViewById(R.id.trip_advisor_hotel).setOnClickListener(this);
        view.findViewById(R.id.trip_advisor_restaurant).setOnClickListener(this);
        view.findViewById(R.id.trip_advisor_doing).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view)
    {
        // Each button id maps to one searcher id, and clicks from any other view are ignored.
        switch (view.getId())
        {
            case R.id.trip_advisor_doing:
                onSectionSelected(SearchId.TRIPADVISOR_TODO);
                break;
            case R.id.trip_advisor_hotel:
                onSectionSelected(SearchId.TRIPADVISOR_HOTELS);
                break;
            case R.id.trip_advisor_restaurant:
                onSectionSelected(SearchId.TRIPADVISOR_RESTAURANTS);
                break;
        }
    }
}
