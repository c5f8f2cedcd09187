package com.valsaren.android.regular.share_my_ride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valsaren.android.R;

/**
 * Shares the ride through the device's share sheet, then closes. The developer settings open it
 * as a test run (extra "test").
 */
public class ShareMyRideActivity extends AppCompatActivity {

    private static final String EXTRA_TEST = "test";

    public static Intent createIntent(Context context, boolean isTest) {
        return new Intent(context, ShareMyRideActivity.class).putExtra(EXTRA_TEST, isTest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.ShareMyRide_Text, getString(R.string.app_label)));
        startActivity(Intent.createChooser(share, getString(R.string.Settings_ShareMyRide)));
        finish();
    }
}
