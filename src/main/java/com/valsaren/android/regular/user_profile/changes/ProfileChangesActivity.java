package com.valsaren.android.regular.user_profile.changes;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.user_profile.BaseActivity;
import com.valsaren.android.regular.user_profile.changes.pages.StartingOverFragment;

/**
 * Tells a returning user what changed in the profile. Going past its page marks the changes as
 * shown, so the profile does not open this screen again.
 */
public class ProfileChangesActivity extends BaseActivity implements PagesClickListener {

    @Override
    protected Fragment onCreateFirstFragment() {
        return StartingOverFragment.newInstance();
    }

    @Override
    public void onNextPageClicked() {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean(SettingsKeys.ShowProfileChanges.key(), false).apply();
        finish();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProfileChangesActivity.class));
    }
}
