/*
 * Hosts the profile pages and implements the page manager they use to move between them: fragment
 * pages open inside this activity, while trips, avatar choice and authorization start other
 * activities. On creation it may show a one-time notice after sign-in. It then either opens the
 * edit page directly when the starting intent asks for user settings, or starts the
 * profile-changes flow on top when a stored preference is set. The first fragment shown is the
 * profile page.
 */
package com.valsaren.android.regular.user_profile.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.user_profile.BaseActivity;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;
import com.valsaren.android.regular.user_profile.changes.ProfileChangesActivity;
import com.valsaren.android.regular.user_profile.page_openers.ProfilePageManager;
import com.valsaren.android.regular.user_profile.profile.choose_avatar.ChooseAvatarActivity;
import com.valsaren.android.regular.user_profile.trips.trip_list.TripListActivity;

public class ProfileActivity extends BaseActivity implements ProfilePageManager {
    private static final String AFTER_AUTHORIZATION_EXTRA = "afterAuthorization";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This extra is set only by startAfterAuthorization.
        if (getIntent().getBooleanExtra(AFTER_AUTHORIZATION_EXTRA, false)) {
            onShowImportantNoticeDialog();
            // Rewrites the extra to false on this activity's own Intent, so onCreate reading the
            // same Intent again does not show the notice a second time.
            clearAfterAuthorizationFlag();
        }

        if (getIntent().getBooleanExtra("USER_SETTINGS",false)) {
            openEditProfilePage();
        }
        else {
            // The preference defaults to false, so the changes flow starts only after something
            // has stored true.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean isChangeManual = preferences.getBoolean(SettingsKeys.ShowProfileChanges.key(),false);
            if(isChangeManual){
                ProfileChangesActivity.start(this);
            }
        }


    }

    private void onShowImportantNoticeDialog() {
        ImportantNoticeDialog dialog = ImportantNoticeDialog.newInstance();
        dialog.show(getSupportFragmentManager(), ImportantNoticeDialog.TAG);
    }

    private void clearAfterAuthorizationFlag() {
        getIntent().putExtra(AFTER_AUTHORIZATION_EXTRA, false);
    }

    @Override
    protected Fragment onCreateFirstFragment() {
        return ProfileFragment.newInstance(true);
    }

    @Override
    public void openChangePasswordPage() {
        openFragment(ChangePasswordFragment.newInstance());
    }

    @Override
    public void openEditProfilePage() {
        openFragment(EditProfileFragment.newInstance());
    }

    @Override
    public void openUsersTablePage() {
        openFragment(UsersTableFragment.newInstance());
    }

    @Override
    public void openTripsPage() {
        TripListActivity.start(this);
    }

    @Override
    public void openChooseAvatarPage() {
        ChooseAvatarActivity.start(this);
    }

    @Override
    public void openAuthorizationPage() {
        // finish only marks this activity for closing, so the start call that follows still runs
        // with a valid context, and the profile screen is not left beneath authorization in the
        // back stack.
        finish();
        AuthorizationActivity.start(this);
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static void startAfterAuthorization(Context context) {
        // Same intent as start, plus the flag that makes onCreate show the notice.
        Intent intent = createIntent(context);
        intent.putExtra(AFTER_AUTHORIZATION_EXTRA, true);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ProfileActivity.class);
    }
}
