package com.valsaren.android.regular.user_profile.trips.trip_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.BaseActivity;

/**
 * The trips of the signed-in user. The account server here keeps no trips, so the list is empty.
 */
public class TripListActivity extends BaseActivity {

    public static class TripsFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView empty = new TextView(requireContext());
            int padding = getResources().getDimensionPixelSize(R.dimen.profile_padding);
            empty.setPadding(padding, padding, padding, padding);
            empty.setText(R.string.Profile_NoTrips);
            return empty;
        }

        @Override
        public void onResume() {
            super.onResume();
            requireActivity().setTitle(R.string.Profile_Trips);
        }
    }

    @Override
    protected Fragment onCreateFirstFragment() {
        return new TripsFragment();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TripListActivity.class));
    }
}
