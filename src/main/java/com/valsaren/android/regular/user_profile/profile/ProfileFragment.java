package com.valsaren.android.regular.user_profile.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.UserProfileUtils;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import mivono.android.navigationsystem.userprofile.UserProfile;

/**
 * The profile overview: avatar, names and total distance, with the ways to the profile's pages
 * when made to show them.
 */
public class ProfileFragment extends ProfBaseFragment {

    private static final String SHOW_PAGES_EXTRA = "showPages";

    private ImageView avatarView;
    private TextView displayedNameView;
    private TextView emailView;
    private TextView totalDistanceValueView;
    private TextView totalDistanceTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        avatarView = view.findViewById(R.id.avatar);
        displayedNameView = view.findViewById(R.id.displayed_name);
        emailView = view.findViewById(R.id.email);
        totalDistanceValueView = view.findViewById(R.id.total_distance_value);
        totalDistanceTextView = view.findViewById(R.id.total_distance_text);
        View pages = view.findViewById(R.id.pages);
        pages.setVisibility(requireArguments().getBoolean(SHOW_PAGES_EXTRA) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.edit_profile).setOnClickListener(v -> getPageManager().openEditProfilePage());
        view.findViewById(R.id.users_table).setOnClickListener(v -> getPageManager().openUsersTablePage());
        view.findViewById(R.id.trips).setOnClickListener(v -> getPageManager().openTripsPage());
        avatarView.setOnClickListener(v -> getPageManager().openChooseAvatarPage());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UserProfile profile = getUserProfile();
        if (profile == null) {
            return;
        }
        int avatar = getResources().getIdentifier(String.valueOf(profile.getAvatarPath()), "drawable", requireContext().getPackageName());
        avatarView.setImageResource(avatar != 0 ? avatar : R.drawable.avatar_0);
        displayedNameView.setText(profile.getDisplayName());
        emailView.setText(profile.getEmail());
        ValueWithUnits distance = new ValueWithUnits();
        UnitsFormatterProvider.getUnitsFormatterInstance()
                .formatDistance((int) Math.round(profile.getStatistics().getTotalDistance() * 1000), distance);
        UserProfileUtils.processTotalDistance(distance);
        totalDistanceValueView.setText(distance.getValue());
        totalDistanceTextView.setText(UserProfileUtils.getTotalDistanceTextRes(distance));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_MyProfile);
    }

    public static ProfileFragment newInstance(boolean showPages) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(SHOW_PAGES_EXTRA, showPages);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
