/*
 * Edit screen for the signed-in user's profile. onResume copies the profile's fields and a stored
 * background-recording preference into the views, and the toolbar's done item writes them back
 * through save and closes the page. The screen also starts log out, opens the change-password
 * page, and shows a password-confirmation dialog whose callback deletes the account. Both server
 * actions show a loading dialog while running; on success they ask the page manager for the
 * authorization page, and errors appear as a toast.
 */
package com.valsaren.android.regular.user_profile.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.valsaren.android.R;
import com.valsaren.android.base.common.utils.PreferencesUtils;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.regular.hud.dialogs.RegularUserEnterDialog;

import mivono.android.navigationsystem.userprofile.RequestResult;
import mivono.android.navigationsystem.userprofile.UserProfile;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.functions.Action0;

public class EditProfileFragment extends ProfBaseFragment
        implements View.OnClickListener, RegularUserEnterDialog.OnDeleteAccountClickListener {
    /**
     * The delete-account dialog is shown under this tag and looked up by it in onStart, so both
     * places must use the same value.
     */
    private static final String DELETE_ACCOUNT_DIALOG_TAG = "deleteAccountDialog";

    Button logOutButton;
    Button deleteAccountButton;
    TextView displayedNameView;
    SwitchCompat invisibleEnabledSwitch;
    SwitchCompat tripsEnabledSwitch;
    SwitchCompat backgroundRecordingSwitch;
    TextView fullNameView;
    TextView passwordView;
    TextView emailView;
    SwitchCompat newsEnabledSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the done item that triggers
        // save.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        logOutButton = (Button) rootView.findViewById(R.id.log_out);
        deleteAccountButton = (Button) rootView.findViewById(R.id.delete_account);
        displayedNameView = (TextView) rootView.findViewById(R.id.displayed_name);
        invisibleEnabledSwitch = (SwitchCompat) rootView.findViewById(R.id.invisible_enabled);
        tripsEnabledSwitch = (SwitchCompat) rootView.findViewById(R.id.trips_enabled);
        backgroundRecordingSwitch = (SwitchCompat) rootView.findViewById(R.id.background_switch);
        fullNameView = (TextView) rootView.findViewById(R.id.full_name);
        passwordView = (TextView) rootView.findViewById(R.id.password);
        emailView = (TextView) rootView.findViewById(R.id.email);
        newsEnabledSwitch = (SwitchCompat) rootView.findViewById(R.id.news_enabled);

        // Only these three views get click handling; the switches and text fields are read only
        // when saving.
        logOutButton.setOnClickListener(this);
        deleteAccountButton.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so values are reloaded after returning from another page. With no
        // profile the views keep their layout defaults, and save will also do nothing.
        UserProfile profile = getUserProfile();
        if (profile == null) {
            return;
        }
        displayedNameView.setText(profile.getDisplayName());
        invisibleEnabledSwitch.setChecked(profile.isInvisible());
        fullNameView.setText(profile.getFullName());
        emailView.setText(profile.getEmail());
        newsEnabledSwitch.setChecked(profile.isAlertsEnabled());
        tripsEnabledSwitch.setChecked(profile.isTripRecorderEnabled());

        // Background recording is a local setting kept in default shared preferences rather than
        // on the profile; save writes it back under the same key.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        boolean isBackgroundRecordingEnabled = PreferencesUtils.getBoolean(preferences, SettingsKeys.RecordTripsBackground);
        backgroundRecordingSwitch.setChecked(isBackgroundRecordingEnabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        // After the fragment is recreated, the fragment manager restores the dialog as a new
        // instance without the listener set in onClick, so the listener is attached again here;
        // otherwise a confirmation would reach no handler.
        Fragment deleteAccountDialog = getParentFragmentManager().findFragmentByTag(DELETE_ACCOUNT_DIALOG_TAG);
        if (deleteAccountDialog != null) {
            RegularUserEnterDialog dialog = (RegularUserEnterDialog) deleteAccountDialog;
            dialog.setOnDeleteAccountClickListener(this);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_MyProfile);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Saves before closing, then still returns the superclass result; other items are left
            // to the default handling.
            save();
            finishFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.log_out:
                // doOnSubscribe shows the dialog when the request starts, and doOnEach hides it on
                // the single success or error notification.
                Subscription subscription = getProfileManager().logOut()
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showLoadingDialog();
                            }
                        })
                        .doOnEach(notification -> hideLoadingDialog())
                        .subscribe(new SingleSubscriber<RequestResult>() {
                            @Override
                            public void onSuccess(RequestResult value) {
                                getPageManager().openAuthorizationPage();
                            }

                            @Override
                            public void onError(Throwable error) {
                                showToast(error.getMessage());
                            }
                        });
                addSubscription(subscription);
                break;
            case R.id.delete_account:
                // Nothing is deleted yet; the dialog collects the password and calls back
                // onDeleteAccountClick.
                RegularUserEnterDialog dialog = RegularUserEnterDialog.newInstance();
                dialog.setOnDeleteAccountClickListener(this);
                dialog.show(getParentFragmentManager(), DELETE_ACCOUNT_DIALOG_TAG);
                break;
            case R.id.password:
                getPageManager().openChangePasswordPage();
                break;
        }
    }

    @Override
    public void onDeleteAccountClick(String password) {
        Subscription subscription = getProfileManager().deleteAccount(password)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadingDialog();
                    }
                })
                .doOnEach(notification -> hideLoadingDialog())
                .subscribe(new SingleSubscriber<RequestResult>() {
                    @Override
                    public void onSuccess(RequestResult value) {
                        // With the account gone, the page manager is asked for the authorization
                        // page, the same as after log out.
                        getPageManager().openAuthorizationPage();
                    }

                    @Override
                    public void onError(Throwable error) {
                        showToast(error.getMessage());
                    }
                });
        addSubscription(subscription);
    }

    private void save() {
        UserProfile profile = getUserProfile();
        if (profile == null) {
            return;
        }
        // Text fields are copied exactly as typed, including empty strings; nothing is validated
        // here.
        profile.setFullName(fullNameView.getText().toString());
        profile.setDisplayName(displayedNameView.getText().toString());
        profile.setInvisible(invisibleEnabledSwitch.isChecked());
        profile.setAlertsEnabled(newsEnabledSwitch.isChecked());
        profile.setTripRecorderEnabled(tripsEnabledSwitch.isChecked());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // apply writes the preference asynchronously. profile.update() is called only after every
        // setter above, so it sees all the changed fields.
        preferences.edit().putBoolean(SettingsKeys.RecordTripsBackground.key(), backgroundRecordingSwitch.isChecked()).apply();
        profile.update();
    }

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

}
