package com.valsaren.android.regular.user_profile.profile;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsaren.android.R;

/**
 * The notice shown once after signing in.
 */
public class ImportantNoticeDialog extends DialogFragment {

    public static final String TAG = "ImportantNoticeDialog";

    public static ImportantNoticeDialog newInstance() {
        return new ImportantNoticeDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.Profile_ImportantNotice, getString(R.string.app_label)))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
