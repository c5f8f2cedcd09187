/*
 * One host activity for settings screens. The fragment to show is named by class in an intent
 * extra, created by reflection, and given the intent's extras as its arguments; it is shown as the
 * first fragment or when a new intent arrives. Preference entries that name a fragment open it the
 * same way, and entries of the spinner-edit type get a custom dialog. Shared preferences fetched
 * through this activity are wrapped with a settings converter. A flag set by child fragments
 * decides whether a switch to in-car mode closes the activity.
 */
package com.valsaren.android.regular.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.rentanex.android.navmiiviews.controllers.settings.MainSharedPreferences;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.SimpleActivity;
import com.valsaren.android.base.preferences.converters.SettingsConverterFactory;
import com.valsaren.android.in_car.preferences.dialogs.ChangeProductPathDialogFragment;
import com.valsaren.android.regular.preferences.elements.EditTextWithSpinnerPreference;
import com.valsaren.android.regular.preferences.elements.EditTextWithSpinnerPreferenceDialogFragment;

import java.io.File;

public class PreferenceActivity extends SimpleActivity
    implements ChangeProductPathDialogFragment.ChangeProductsPathListener,
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
    PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback
{
    public static final String ACTION_VIEW_PREFERENCES = "com.valsaren.android.VIEW_PREFERENCES";
    public static final String EXTRA_FRAGMENT = "fragment";
    private static final String DIALOG_FRAGMENT_TAG = "PreferenceActivity.DIALOG";

    private boolean isUniversalUIModeInstance;

    /**
     * Only the class name is stored. The class needs a public no-argument constructor, because
     * createFragmentByClassName builds it by reflection.
     */
    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass)
    {
        Intent intent = new Intent(context, PreferenceActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        return intent;
    }

    public static void start(Context context)
    {
        context.startActivity(createIntent(context, SettingsFragment.class));
    }

    @Override
    protected Fragment onCreateFirstFragment()
    {
        return getOpeningFragment();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // The stored intent must be replaced first, because getOpeningFragment reads the extra
        // from getIntent().
        setIntent(intent);
        openFragment(getOpeningFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onProductsPathChanged(File downloadedProductsPath)
    {
        // The new path is both written to default shared preferences and passed to the running
        // control.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(getString(R.string.setting_key_downloaded_products_path), downloadedProductsPath.getAbsolutePath());
        editor.apply();

        getValsarenControl().setDownloadedProductsPath(downloadedProductsPath.getAbsolutePath());
    }

    @Override
    public void onChangeProductsPathFailed(boolean isNewDirExists)
    {

    }

    @Override
    protected void onChangeUiMode(UIMode uiMode)
    {
        super.onChangeUiMode(uiMode);

        // A screen that sets the universal flag stays open in every mode; otherwise a switch to
        // in-car mode closes settings.
        if(isUniversalUIModeInstance)
            return;

        if (uiMode == UIMode.InCar)
        {
            finish();
        }
    }

    public final void setUniversalUiModeInstance(boolean isUniversalUiModeInstance)
    {
        isUniversalUIModeInstance = isUniversalUiModeInstance;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected boolean shouldShowAdvert() { return true; }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode)
    {
        // Each call wraps the platform instance in a new MainSharedPreferences, with a converter
        // built from the application context.
        SharedPreferences prefs = super.getSharedPreferences(name, mode);
        return new MainSharedPreferences(prefs, SettingsConverterFactory.createInstance(getApplicationContext()));
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat preferenceFragment, Preference preference)
    {
        String fragmentClassName = preference.getFragment();
        // An entry without a fragment class returns false, so the framework's default handling
        // runs.
        if (TextUtils.isEmpty(fragmentClassName))
        {
            return false;
        }

        Fragment fragment = createFragmentByClassName(fragmentClassName);
        // The new fragment gets the activity's intent extras, not the preference's own extras.
        fragment.setArguments(getIntent().getExtras());
        openFragment(fragment);

        return true;
    }

    @Override
    public boolean onPreferenceDisplayDialog(PreferenceFragmentCompat caller, Preference pref)
    {
        DialogFragment dialogFragment = null;
        if (pref instanceof EditTextWithSpinnerPreference)
        {
            // If a dialog with the shared tag is already showing, the request is consumed, so a
            // second dialog is not stacked on top.
            if (getSupportFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG) != null)
            {
                return true;
            }

            dialogFragment = EditTextWithSpinnerPreferenceDialogFragment.newInstance(pref.getKey());
        }

        if (dialogFragment != null)
        {
            // Links the dialog back to the fragment that raised it.
            dialogFragment.setTargetFragment(caller, 0);
            dialogFragment.show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);

            return true;
        }

        // For any other preference type this returns false, and the framework shows its own
        // dialog.
        return false;
    }

    private Fragment getOpeningFragment()
    {
        // With a null intent the name is null, and createFragmentByClassName rejects it with
        // EmptyFragmentClassNameException.
        String fragmentClassName = getIntent() != null ? getIntent().getStringExtra(EXTRA_FRAGMENT) : null;
        Fragment fragment = createFragmentByClassName(fragmentClassName);
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    /**
     * An empty name throws EmptyFragmentClassNameException. Any reflection failure is rethrown as
     * NotFoundFragmentException, including an unknown class, no usable no-argument constructor, or
     * a class that is not a Fragment, since the cast is inside the try.
     */
    private Fragment createFragmentByClassName(String fragmentClassName)
    {
        if (TextUtils.isEmpty(fragmentClassName))
        {
            throw new EmptyFragmentClassNameException();
        }

        try
        {
            return (Fragment) Class.forName(fragmentClassName).newInstance();
        }
        catch (Exception e)
        {
            throw new NotFoundFragmentException(fragmentClassName);
        }
    }

    public static class EmptyFragmentClassNameException extends RuntimeException
    {
        public EmptyFragmentClassNameException()
        {
            super(String.format("ClassName for Fragment is empty, please use '%s' extra", EXTRA_FRAGMENT));
        }
    }

    public static class NotFoundFragmentException extends RuntimeException
    {
        public NotFoundFragmentException(String className)
        {
            super(String.format("PreferenceFragment with class name = '%s' not found", className));
        }
    }
}
