package com.valsaren.android.regular.hud.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsaren.android.R;
import com.valsaren.android.base.common.database.entity.DBPoiItem;
import com.valsaren.android.base.common.database.entity.TableForeignHolder;

/**
 * Asks before the recent places are cleared; OK deletes them all.
 */
public class RegularClearRecentsDialogFragment extends DialogFragment {

    public static RegularClearRecentsDialogFragment newInstance() {
        return new RegularClearRecentsDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.Settings_ClearRecents_Question)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> DBPoiItem.deleteAll(TableForeignHolder.recents().getParent()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
