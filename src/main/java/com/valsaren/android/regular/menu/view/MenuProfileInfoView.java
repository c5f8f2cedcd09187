package com.valsaren.android.regular.menu.view;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.ProfileManager;

/** The menu's profile row: the signed-in driver's name (or the sign-in label) and its tap. */
public class MenuProfileInfoView {

    public interface OnButtonsClickListener {
        void onProfileClicked();
    }

    private View root;
    private TextView title;

    public void onCreateView(View view) {
        root = view;
        title = view.findViewById(R.id.profile_title);
        updateData();
    }

    public void setOnButtonsClickListener(OnButtonsClickListener listener) {
        root.setOnClickListener(listener == null ? null : v -> listener.onProfileClicked());
    }

    public void updateData() {
        ProfileManager profiles = ProfileManager.getInstance();
        if (profiles.isLoggedIn()) {
            title.setText(profiles.getUserProfile().getDisplayName());
        } else {
            title.setText(R.string.Menu_Profile);
        }
    }
}
