package com.valsaren.android.regular.hud.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsaren.android.R;

/**
 * Asks the user to agree to the user agreement; the answer goes to the listener with the tag the
 * dialog was made with.
 */
public class RegularUserAgreementDialog extends DialogFragment {

    public interface AgreementDialogListener {
        void onAgreeClick(String tag);

        void onSeeAgreementClick(String tag);
    }

    private static final String TAG_EXTRA = "tag";
    private AgreementDialogListener listener;

    public static RegularUserAgreementDialog newInstance(String tag) {
        Bundle arguments = new Bundle();
        arguments.putString(TAG_EXTRA, tag);
        RegularUserAgreementDialog dialog = new RegularUserAgreementDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setListener(AgreementDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String tag = requireArguments().getString(TAG_EXTRA);
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.Profile_UserAgreement_Text, getString(R.string.app_label)))
                .setPositiveButton(R.string.Profile_UserAgreement_Agree, (dialog, which) -> {
                    if (listener != null) {
                        listener.onAgreeClick(tag);
                    }
                })
                .setNeutralButton(R.string.Profile_UserAgreement_See, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSeeAgreementClick(tag);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
