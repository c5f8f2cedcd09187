/*
 * Builds the main settings screen from the main_settings XML and shows or hides two entries there:
 * the developer entry appears only in testing mode, and the GDPR agreement entry appears only when
 * the GDPR manager asks for it. When the view is created, it fills two multi-select lists with
 * road-event and POI categories from the SDK settings. Clicks on known keys open dialogs or
 * activities. The keys are read into fields in onCreatePreferences, and onPreferenceTreeClick
 * compares against those fields. The host activity must implement SdkHolder and its application
 * must be a ValsarenApplication, since both are cast without checks.
 */
package com.valsaren.android.regular.preferences;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.rentanex.android.navmiiviews.views.SdkHolder;
import com.valsaren.android.DeveloperSettings;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.disclamer.DisclaimerActivity;
import com.valsaren.android.base.gpdr_consent.GdprConsentActivity;
import com.valsaren.android.base.gpdr_consent.GdprManager;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.inappstore.controllers.InAppStorePageType;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.in_car.preferences.dialogs.ChangeProductPathDialogFragment;
import com.valsaren.android.regular.hud.dialogs.RegularAboutDialogFragment;
import com.valsaren.android.regular.hud.dialogs.RegularClearRecentsDialogFragment;
import com.valsaren.android.regular.hud.dialogs.RegularDeviceIdDialogFragment;

import java.io.File;

import evtavo.ValsarenControl;
import evtavo.POICategory;

public class SettingsFragment extends PreferenceFragmentCompat {

    private String deviceIdKey;
    private String termOfUseKey;
    private String aboutKey;
    private String disclaimerKey;
    private String clearRecentKey;
    private String installedKey;
    private String changeStorageKey;
    private String gdprAgreementKey;

    ValsarenControl valsarenControl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is retained only once the SDK reports it is initialized; before that it is
        // rebuilt normally on configuration changes.
        if (getActivity() != null && ((ValsarenApplication) getActivity().getApplication()).isSdkInitialized()) {
            // Keep the fragment during configuration changes
            setRetainInstance(true);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.main_settings);

        // These cached keys are what onPreferenceTreeClick matches against, so a click is only
        // recognised after this method has run.
        deviceIdKey = getString(R.string.setting_key_valsaren_device_id);
        termOfUseKey = getString(R.string.setting_key_valsaren_term_of_use);
        aboutKey = getString(R.string.setting_key_valsaren_about);
        disclaimerKey = getString(R.string.setting_key_valsaren_disclaimer);
        clearRecentKey = getString(R.string.setting_key_valsaren_clear_recent);
        installedKey = getString(R.string.setting_key_valsaren_installed_products);
        changeStorageKey = getString(R.string.setting_key_valsaren_change_product_path);
        gdprAgreementKey = getString(R.string.setting_key_ui_gdpr_agreement);

        // This cast throws ClassCastException if the host activity does not implement SdkHolder.
        valsarenControl = ((SdkHolder) getActivity()).getValsarenControl();

        Preference developerSettingsPreference = findPreference(
                getString(R.string.setting_key_valsaren_developer_settings)
        );

        // The developer entry is declared in the XML, so it is already present here; testing mode
        // leaves it on the root screen, and any other mode removes it from there.
        if (DeveloperSettings.isTestingMode()) {
            getPreferenceScreen().addPreference(developerSettingsPreference);
        } else {
            getPreferenceScreen().removePreference(developerSettingsPreference);
        }

        GdprManager gdprManager = ((ValsarenApplication)getActivity().getApplication()).getGdprManager();

        PreferenceGroup otherGroup = (PreferenceGroup) findPreference(
            getString(R.string.setting_key_ui_group_other)
        );

        Preference gdprAgreementPreference = findPreference(gdprAgreementKey);

        // The removal runs on the "other" group rather than the root screen, so the GDPR entry has
        // to be a direct child of that group in the XML.
        if (!gdprManager.shouldShowGdprAgreementPreference()) {
            otherGroup.removePreference(gdprAgreementPreference);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // While the activity is restarting, no view is built at all and null is returned.
        if (isRestarting()) {
            return null;
        }
        View result = super.onCreateView(inflater, container, savedInstanceState);

        final MultiSelectListPreference instantEventsPref = (MultiSelectListPreference) findPreference(SettingsKeys.RoadEvents.key());
        final MultiSelectListPreference poiCategoriesPref = (MultiSelectListPreference) findPreference(SettingsKeys.PoiOnMap.key());
        // Both lists are looked up before this check, but they are filled only after it, so a
        // restarting activity keeps whatever entries the XML declared.
        if (LifecycleUtils.isRestarting(getActivity())) return result; // Skip filling the categories while the activity is restarting
        initDisplayedPoiCategories(instantEventsPref, ValsarenControl.getSettings().getRoadEventCategories());
        initDisplayedPoiCategories(poiCategoriesPref, ValsarenControl.getSettings().getPoiCategories());
        return result;
    }

    /**
     * Turns an SDK category array into parallel label and value arrays. For example, a category
     * named "Fuel" with id 7 becomes entry "Fuel" with value "7", so the stored selections are id
     * strings. A null array yields empty lists, and a missing preference makes the call a no-op.
     */
    private void initDisplayedPoiCategories(MultiSelectListPreference instantEventsPref, POICategory[] categories) {
        if (instantEventsPref == null) return;
        if (categories == null) categories = new POICategory[0];
        CharSequence[] entries = new CharSequence[categories.length];
        CharSequence[] entryValues = new CharSequence[categories.length];
        for (int i = 0; i < categories.length; i++) {
            entries[i] = categories[i].name;
            entryValues[i] = String.valueOf(categories[i].id);
        }
        // Entries and values are filled in the same index order, so each label lines up with its
        // id.
        instantEventsPref.setEntryValues(entryValues);
        instantEventsPref.setEntries(entries);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.Button_Settings);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // TextUtils.equals tolerates null, so a preference without a key matches none of the
        // cached keys unless that key is also null.
        if (TextUtils.equals(key, deviceIdKey)) {
            DialogFragment dialog = RegularDeviceIdDialogFragment.newInstance();
            dialog.show(getParentFragmentManager(), dialog.getTag());
        } else if (TextUtils.equals(key, termOfUseKey)) {

            // Opens the terms page in whatever activity handles ACTION_VIEW for the URI, usually a
            // browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/terms-of-use/")));

        } else if (TextUtils.equals(key, clearRecentKey)) {
            DialogFragment dialog = RegularClearRecentsDialogFragment.newInstance();
            dialog.show(getParentFragmentManager(), dialog.getTag());
        } else if (TextUtils.equals(key, aboutKey)) {
            DialogFragment dialog = RegularAboutDialogFragment.newInstance();
            dialog.show(getParentFragmentManager(), dialog.getTag());
        } else if (TextUtils.equals(key, disclaimerKey)) {
            startActivity(new Intent(getActivity(), DisclaimerActivity.class));
        }  else if (TextUtils.equals(key, installedKey)) {
            startActivity(InAppStoreOptions.builder().setPageType(InAppStorePageType.PURCHASES).build().toIntent(getActivity()));
        }  else if (TextUtils.equals(key, changeStorageKey)) {
            // The path is read fresh from the host's control on every click, so the dialog starts
            // from the current storage location.
            File downloadedProductsPath = new File(((SdkHolder) getActivity()).getValsarenControl().getDownloadedProductsPath());
            DialogFragment dialog = ChangeProductPathDialogFragment.newInstance(downloadedProductsPath);
            dialog.show(getParentFragmentManager(), dialog.getTag());
        } else if (TextUtils.equals(key, gdprAgreementKey)) {
            startActivity(GdprConsentActivity.createStartIntent(getActivity(), true));
        }
        // Every click, handled here or not, still goes to the base class, and its result is
        // returned unchanged.
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Protected so subclasses can change when onCreateView skips building the view.
     */
    protected boolean isRestarting() {
        return LifecycleUtils.isRestarting(getActivity());
    }
}
