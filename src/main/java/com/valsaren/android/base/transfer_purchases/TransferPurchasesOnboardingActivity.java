package com.valsaren.android.base.transfer_purchases;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.valsaren.android.R;
import com.valsaren.android.base.transfer_purchases.fragments.TransferOnboardingFragment;

/**
 * The onboarding step that offers to transfer purchases; the main screen opens it over itself. The
 * transfer screens open on top of it; when they close, or when the offer is declined, the main
 * screen shows again.
 */
public class TransferPurchasesOnboardingActivity extends AppCompatActivity {
    private static final int REQUEST_TRANSFER = 1;
    private static final String PREFERENCES = "transfer_purchases";
    private static final String OFFER_PASSED = "offer_passed";

    public static boolean isOfferPassed(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(OFFER_PASSED, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new TransferOnboardingFragment()).commit();
        }
    }

    public void openTransferPurchasesScreens() {
        startActivityForResult(new Intent(this, TransferPurchasesActivity.class), REQUEST_TRANSFER);
    }

    public void openNextOnboardingScreen() {
        getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(OFFER_PASSED, true).apply();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRANSFER) {
            openNextOnboardingScreen();
        }
    }
}
