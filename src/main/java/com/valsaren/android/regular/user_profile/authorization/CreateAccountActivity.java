/*
 * Hosts the account-setup screen shown after email sign-up, starting on CreateAccountFragment. It
 * lets that fragment open avatar selection on top of it and, when done, move on to the profile.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.user_profile.BaseActivity;
import com.valsaren.android.regular.user_profile.page_openers.ChooseAvatarOpener;
import com.valsaren.android.regular.user_profile.page_openers.ProfileOpener;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;
import com.valsaren.android.regular.user_profile.profile.choose_avatar.ChooseAvatarActivity;

public class CreateAccountActivity extends BaseActivity implements ProfileOpener, ChooseAvatarOpener {

    @Override
    protected Fragment onCreateFirstFragment() {
        return CreateAccountFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void openProfilePage() {
        // Clears the ShowProfileChanges setting before the profile opens; apply() writes it in the
        // background. The activity then finishes, so Back from the profile skips this screen.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean(SettingsKeys.ShowProfileChanges.key(), false).apply();
        finish();
        ProfileActivity.start(this);
    }

    @Override
    public void openChooseAvatarPage() {
        // Unlike openProfilePage, this keeps the activity, so returning from avatar selection
        // lands back here.
        ChooseAvatarActivity.start(this);
    }

    public static void start(@NonNull Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, CreateAccountActivity.class);
    }
}
