package com.valsaren.android.base.transfer_purchases;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valsaren.android.R;
import com.valsaren.android.base.transfer_purchases.fragments.TransferDescriptionFragment;
import com.valsaren.android.base.transfer_purchases.fragments.TransferRestoreFragment;
import com.valsaren.android.base.transfer_purchases.fragments.TransferUnifiedFragment;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;

/**
 * Hosts the transfer screens: description (log in), restore, then the last screen. It ends with
 * RESULT_OK when the transfer was walked to its end, else RESULT_CANCELED.
 */
public class TransferPurchasesActivity extends AppCompatActivity implements TransferPurchasesRouter, TransferRestoreFragment.Parent {
    private InAppStoreManager inAppStoreManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new TransferDescriptionFragment()).commit();
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void openLoginScreen() {
        startActivity(AuthorizationActivity.createIntent(this));
    }

    @Override
    public void proceedToRestoreScreen() {
        show(new TransferRestoreFragment());
    }

    @Override
    public void proceedToUnifiedScreen() {
        show(new TransferUnifiedFragment());
    }

    @Override
    public void closeTransferScreensWhenTransferringCanceled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void closeTransferScreensWhenTransferringCompleted() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public InAppStoreManager createInAppStoreManager() {
        inAppStoreManager = new InAppStoreManager(this);
        return inAppStoreManager;
    }

    @Override
    public void releaseInAppStoreManager() {
        inAppStoreManager.destroy();
    }
}
