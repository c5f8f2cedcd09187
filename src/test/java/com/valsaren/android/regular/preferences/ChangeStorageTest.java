package com.valsaren.android.regular.preferences;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.in_car.preferences.dialogs.ChangeProductPathDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeStorageTest {

    @Test
    public void productsAreCopiedToThePickedStorageWhichIsStoredAndHandedToTheEngine() throws IOException {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initializeSdk();
        File products = new File(EvtaVo.getInstance().getValsarenControl().getDownloadedProductsPath(), "maps");
        assertTrue(products.mkdirs());
        try (FileWriter map = new FileWriter(new File(products, "europe.map"))) {
            map.write("map");
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        PreferenceActivity activity = SettingsTest.open(SettingsFragment.class);
        PreferenceFragmentCompat settings = SettingsTest.shown(activity);
        settings.onPreferenceTreeClick(settings.findPreference(activity.getString(R.string.setting_key_valsaren_change_product_path)));
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = null;
        for (Fragment f : settings.getParentFragmentManager().getFragments()) {
            if (f instanceof ChangeProductPathDialogFragment) dialog = (DialogFragment) f;
        }
        ListView storages = ((AlertDialog) dialog.getDialog()).getListView();
        String target = storages.getAdapter().getItem(0).toString();
        storages.performItemClick(storages.getAdapter().getView(0, null, storages), 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(new File(target, "maps/europe.map").isFile());
        assertEquals(target, EvtaVo.getInstance().getValsarenControl().getDownloadedProductsPath());
        assertEquals(target, PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.setting_key_downloaded_products_path), null));
    }
}
