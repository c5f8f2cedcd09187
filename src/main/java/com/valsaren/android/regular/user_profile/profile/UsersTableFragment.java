package com.valsaren.android.regular.user_profile.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.R;

import mivono.android.navigationsystem.userprofile.UserProfile;

/**
 * The users table. The account server here keeps no other users' results, so the table holds the
 * signed-in user's row: name and total distance in kilometres.
 */
public class UsersTableFragment extends ProfBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView row = new TextView(requireContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.profile_padding);
        row.setPadding(padding, padding, padding, padding);
        UserProfile profile = getUserProfile();
        if (profile != null) {
            row.setText(getString(R.string.Profile_UsersTable_Row, profile.getDisplayName(),
                    profile.getStatistics().getTotalDistance()));
        }
        return row;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_UsersTable);
    }

    public static UsersTableFragment newInstance() {
        return new UsersTableFragment();
    }
}
