package com.valsaren.android.in_car.preferences.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsaren.android.R;
import com.valsaren.components.tasks.CopyFilesTask;
import com.valsaren.components.tasks.GetFileInfoTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the storages the app may keep its downloaded products on; picking one copies the
 * products there and tells the host activity (a ChangeProductsPathListener) the outcome.
 */
public class ChangeProductPathDialogFragment extends DialogFragment implements CopyFilesTask.CopyFilesListener {

    public interface ChangeProductsPathListener {
        void onProductsPathChanged(File downloadedProductsPath);

        void onChangeProductsPathFailed(boolean isNewDirExists);
    }

    private static final String ARG_CURRENT_PATH = "current_path";

    private File newPath;
    private ChangeProductsPathListener listener;

    public static ChangeProductPathDialogFragment newInstance(File currentPath) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CURRENT_PATH, currentPath);
        ChangeProductPathDialogFragment fragment = new ChangeProductPathDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        File current = (File) requireArguments().getSerializable(ARG_CURRENT_PATH);
        List<File> storages = getStorages(requireContext(), current);
        String[] names = new String[storages.size()];
        for (int i = 0; i < names.length; i++) names[i] = storages.get(i).getAbsolutePath();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.Settings_ChangeStorage)
                .setItems(names, (dialog, which) -> copyTo(current, storages.get(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static List<File> getStorages(Context context, File current) {
        List<File> storages = new ArrayList<>();
        storages.add(new File(context.getFilesDir(), "products"));
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) storages.add(new File(dir, "products"));
        }
        storages.remove(current);
        return storages;
    }

    private void copyTo(File current, File target) {
        newPath = target;
        listener = (ChangeProductsPathListener) requireActivity();
        if (!target.isDirectory() && !target.mkdirs()) {
            listener.onChangeProductsPathFailed(false);
            return;
        }
        File[] products = current.isDirectory() ? new File[]{current} : new File[0];
        new GetFileInfoTask(infos -> new CopyFilesTask(this, target).execute(infos)).execute(products);
    }

    @Override
    public void onCopyProgress(float totalProgress) {
    }

    @Override
    public void onCopyFinished(CopyFilesTask.CopyResult result) {
        if (result.isSuccess()) {
            listener.onProductsPathChanged(newPath);
        } else {
            listener.onChangeProductsPathFailed(newPath.isDirectory());
        }
    }
}
