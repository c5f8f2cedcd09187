/*
 * Developer-options screen: it inflates its entries from XML, sets each switch and summary from
 * live app state, and writes changes back. The UI mode and control-center timer switches take
 * effect on click in onPreferenceTreeClick. The reload-scheme URL and its switch are loaded from
 * shared preferences at creation, the URL is checked on edit, and both are saved again in onPause.
 * Two read-only entries show the user identifier and the large-ad key and copy them to the
 * clipboard when tapped. A startup-time entry opens a dialog with timings held by the application
 * class.
 */
package com.valsaren.android.regular.preferences;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.ads.AdvertManager;
import com.valsaren.android.regular.share_my_ride.ShareMyRideActivity;

import evtavo.ValsarenPrivateApi;

public class DeveloperSettingsFragment extends PreferenceFragmentCompat
{
    /**
     * Text put in the reload URL field when the stored value is empty, so editing starts from a
     * scheme prefix.
     */
    private static final String HTTP = "http://";

    private PreferenceScreen userId;
    private PreferenceScreen hugeId;
    private SwitchPreference uiMode;
    private SwitchPreference controlCenterTimer;
    private Preference shareMyRideActivity;
    private SwitchPreference useCustomReloadSchemeUrl;
    private EditTextPreference reloadSchemeUrl;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // Must come before every findPreference call below, since they all search this inflated
        // hierarchy.
        addPreferencesFromResource(R.xml.developer_settings);

        uiMode = findPreference(getString(R.string.setting_key_valsaren_change_ui_mode));
        // The switch is on only when the current mode is InCar; any other mode shows it off.
        uiMode.setChecked(UiModeManager.getInstance().getUiMode() == UIMode.InCar);

        controlCenterTimer = findPreference(getString(R.string.setting_key_valsaren_control_center_timer));
        controlCenterTimer.setChecked(DeveloperSettings.isControlCenterTimerEnabled());

        shareMyRideActivity = findPreference(getString(R.string.setting_key_valsaren_share_my_ride_activity));

        useCustomReloadSchemeUrl = findPreference(getString(R.string.setting_key_valsaren_use_custom_reload_scheme_url));
        reloadSchemeUrl = findPreference(getString(R.string.setting_key_valsaren_reload_scheme_url));
        // Returning false rejects the input and keeps the previous text. An accepted URL also
        // refreshes the summary, and returning true lets the preference store it too.
        reloadSchemeUrl.setOnPreferenceChangeListener((preference, newValue) ->
        {
            String newReloadSchemeUrl = String.valueOf(newValue);
            if (!URLUtil.isValidUrl(newReloadSchemeUrl))
            {
                Toast.makeText(getActivity(), R.string.Global_Notifications_Error_WrongFormat, Toast.LENGTH_SHORT).show();
                return false;
            }

            updatePreferenceValue(reloadSchemeUrl, newReloadSchemeUrl);
            return true;
        });

        userId = findPreference(getString(R.string.setting_key_valsaren_user_id));
        // The summary holds the identifier, so the click handler copies exactly what is on screen.
        userId.setSummary(EvtaVo.getInstance().getUserProfileManager().getUserProfile().getIdentifier());
        userId.setOnPreferenceClickListener(preference ->
        {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("userId", userId.getSummary());
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getActivity(), "Copied to clipboard!", Toast.LENGTH_SHORT).show();
            // Returning false marks the click as unhandled by this listener, so normal tree-click
            // dispatch still runs.
            return false;
        });

        hugeId = findPreference(getString(R.string.setting_key_valsaren_ad_big_id));
        hugeId.setSummary(AdvertManager.getKey(EvtaVo.getInstance().getPrivateApi(), ValsarenPrivateApi.AdBannerType.Large));
        hugeId.setOnPreferenceClickListener(preference ->
        {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("hugeId", hugeId.getSummary());
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getActivity(), "Copied to clipboard!", Toast.LENGTH_SHORT).show();
            return false;
        });

        // Fills the edit field and the switch from stored values. An empty stored URL becomes the
        // HTTP prefix, and a missing switch value defaults to true.
        updatePreferenceValue(reloadSchemeUrl, getReloadSchemeURL());
        updatePreferenceValue(useCustomReloadSchemeUrl, isUsedCustomReloadSchemeURL());

        ((PreferenceActivity) getActivity()).setUniversalUiModeInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // Keeps this fragment instance across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getActivity().setTitle(R.string.Options_DeveloperSettings);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saved on every pause, whether or not the user changed anything; apply() writes
        // asynchronously.
        setReloadSchemeURL(reloadSchemeUrl.getText());
        setUsedCustomReloadSchemeURL(useCustomReloadSchemeUrl.isChecked());
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference)
    {
        // The switch has already toggled when this runs, so its checked state is the mode the user
        // chose.
        if (preference == uiMode)
        {
            if (uiMode.isChecked())
            {
                UiModeManager.getInstance().setUiMode(UIMode.InCar);
            }
            else
            {
                UiModeManager.getInstance().setUiMode(UIMode.Regular);
            }

            // Returns here as handled; the other branches fall through to the superclass call at
            // the end.
            return true;
        }

        if (preference == controlCenterTimer)
        {
            DeveloperSettings.setControlCenterTimerEnabled(controlCenterTimer.isChecked());
        }

        if (preference == shareMyRideActivity)
        {
            getActivity().startActivity(ShareMyRideActivity.createIntent(getActivity(), true));
        }

        // This entry is matched by key because no field holds a reference to it.
        if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_valsaren_startup_time)))
        {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Startup time")
                    .setMessage("sdk: " + ValsarenApplication.sStartupSdkTime + "ms \n" +
                                "libs: " + ValsarenApplication.sStartupLibTime + "ms")
                    .setCancelable(true)
                    .setPositiveButton("Ok", (d, w) -> d.dismiss())
                    .create();
            alertDialog.show();
        }

        return super.onPreferenceTreeClick(preference);
    }

    private void updatePreferenceValue(EditTextPreference preference, String value)
    {
        preference.setText(TextUtils.isEmpty(value) ? HTTP : value);
        preference.setSummary(preference.getText());
    }

    private void updatePreferenceValue(SwitchPreference preference, boolean value)
    {
        preference.setChecked(value);
    }

    private String getReloadSchemeURL() {
        // Reads the key the edit preference uses; the empty default is turned into the HTTP prefix
        // by updatePreferenceValue.
        return getPreferenceManager().getSharedPreferences().getString(getString(R.string.setting_key_valsaren_reload_scheme_url), "");
    }

    private boolean isUsedCustomReloadSchemeURL() {
        // Defaults to true, so the custom URL switch shows as on until a value has been saved.
        return getPreferenceManager().getSharedPreferences().getBoolean(getString(R.string.setting_key_valsaren_use_custom_reload_scheme_url), true);
    }

    private void setReloadSchemeURL(String value) {
        getPreferenceManager().getSharedPreferences().edit().putString(getString(R.string.setting_key_valsaren_reload_scheme_url), value).apply();
    }

    private void setUsedCustomReloadSchemeURL(boolean value) {
        getPreferenceManager().getSharedPreferences().edit().putBoolean(getString(R.string.setting_key_valsaren_use_custom_reload_scheme_url), value).apply();
    }
}
