package com.valsaren.android.regular.hud.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsaren.android.R;

/**
 * Asks for the password before the account is deleted and hands it to the listener.
 */
public class RegularUserEnterDialog extends DialogFragment {

    public interface OnDeleteAccountClickListener {
        void onDeleteAccountClick(String password);
    }

    private OnDeleteAccountClickListener listener;

    public static RegularUserEnterDialog newInstance() {
        return new RegularUserEnterDialog();
    }

    public void setOnDeleteAccountClickListener(OnDeleteAccountClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText passwordView = new EditText(requireContext());
        passwordView.setId(R.id.password);
        passwordView.setHint(R.string.Profile_EnterPassword);
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.Profile_DeleteAccount)
                .setView(passwordView)
                .setPositiveButton(R.string.Profile_DeleteAccount, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDeleteAccountClick(passwordView.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
