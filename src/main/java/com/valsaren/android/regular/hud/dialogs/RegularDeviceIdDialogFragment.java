package com.valsaren.android.regular.hud.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rentanex.android.navmiiviews.views.SdkHolder;
import com.valsaren.android.R;

/** The device id the engine gives its servers. */
public class RegularDeviceIdDialogFragment extends DialogFragment {

    public static RegularDeviceIdDialogFragment newInstance() {
        return new RegularDeviceIdDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.Settings_DeviceId)
                .setMessage(((SdkHolder) requireActivity()).getValsarenControl().getUniqueID())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
