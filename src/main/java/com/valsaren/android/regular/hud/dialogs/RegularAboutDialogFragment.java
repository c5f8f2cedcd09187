package com.valsaren.android.regular.hud.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;

/** The app's name and version. */
public class RegularAboutDialogFragment extends DialogFragment {

    public static RegularAboutDialogFragment newInstance() {
        return new RegularAboutDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.Settings_About_Version, ValsarenApplication.getAppVersion(requireContext())))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
