package com.valsaren.android.regular.user_profile;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import com.valsaren.android.R;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;
import com.valsaren.android.regular.user_profile.changes.ProfileChangesActivity;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;
import com.valsaren.android.regular.user_profile.profile.choose_avatar.ChooseAvatarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.valsaren.android.regular.user_profile.ProfileTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private ProfileManager manager;
    private ProfileActivity profile;

    @Before
    public void setUp() {
        manager = start();
        await(manager.signUpWithEmail("Eve Road", "Eve Road", "eve" + System.nanoTime() + "@example.com", "pw1", "avatar_0"));
        profile = open(ProfileActivity.class);
        click(profile, R.id.edit_profile);
    }

    private void deleteWith(String password) {
        click(profile, R.id.delete_account);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editAndSaveDisplayNameAndBackgroundRecording() {
        type(profile, R.id.displayed_name, "Evie");
        ((SwitchCompat) profile.findViewById(R.id.background_switch)).setChecked(true);
        shadowOf(profile).clickMenuItem(R.id.done);
        ShadowLooper.idleMainLooper();

        assertEquals("Evie", text(profile, R.id.displayed_name));
        assertEquals("Evie", manager.getUserProfile().getDisplayName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(SettingsKeys.RecordTripsBackground.key(), false));
    }

    @Test
    public void changePasswordChecksTheRepeatAndTheOldPassword() {
        click(profile, R.id.password);
        type(profile, R.id.old_password, "pw1");
        type(profile, R.id.new_password, "pw2");
        type(profile, R.id.verify_password, "pw3");
        click(profile, R.id.change_password);
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.old_password, "bad");
        type(profile, R.id.verify_password, "pw2");
        click(profile, R.id.change_password);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.old_password, "pw1");
        click(profile, R.id.change_password);
        assertEquals("The password has been changed", ShadowToast.getTextOfLatestToast());
        String email = manager.getUserProfile().getEmail();
        await(manager.logOut());
        await(manager.logInWithEmail(email, "pw2"));
        assertTrue(manager.isLoggedIn());
    }

    @Test
    public void deleteAccountNeedsThePasswordAndRemovesTheAccount() {
        String email = manager.getUserProfile().getEmail();
        deleteWith("wrong");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(manager.isLoggedIn());

        deleteWith("pw1");
        openedBy(profile, AuthorizationActivity.class);
        assertFalse(manager.isLoggedIn());
        String[] error = new String[1];
        manager.logInWithEmail(email, "pw1").subscribe(result -> { }, e -> error[0] = e.getMessage());
        ShadowLooper.idleMainLooper();
        assertEquals("Wrong e-mail or password", error[0]);
    }

    @Test
    public void profileChangesPageOpensFromTheProfileUntilPassed() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(SettingsKeys.ShowProfileChanges.key(), true).apply();
        ProfileChangesActivity changes = openedBy(open(ProfileActivity.class), ProfileChangesActivity.class);
        click(changes, R.id.next_button);
        assertTrue(changes.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(SettingsKeys.ShowProfileChanges.key(), true));
    }

    @Test
    public void chosenAvatarIsSavedWithTheProfile() {
        profile.onBackPressed();
        ShadowLooper.idleMainLooper();
        click(profile, R.id.avatar);
        ChooseAvatarActivity avatars = openedBy(profile, ChooseAvatarActivity.class);
        ViewGroup row = (ViewGroup) ((ViewGroup) avatars.findViewById(R.id.fragment_container)).getChildAt(0);
        row.getChildAt(2).performClick();
        assertTrue(avatars.isFinishing());
        assertEquals("avatar_2", manager.getUserProfile().getAvatarPath());
    }
}
