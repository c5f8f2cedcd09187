/*
 * Shows the disclaimer screen, picking an in-car or regular fragment by the current UI mode. On
 * acceptance it stores the flag through DisclaimerHelper and moves to the onboarding step that
 * follows the disclaimer. If the SDK is not initialized, it hands off to the launch screen
 * instead.
 */
package com.valsaren.android.base.disclamer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.BaseValsarenActivity;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.base.oboarding.OnboardingStep;
import com.valsaren.android.in_car.disclamer.InCarDisclaimerFragment;
import com.valsaren.android.regular.disclamer.DisclaimerFragment;

public class DisclaimerActivity extends BaseValsarenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The redirect happens before the layout is inflated, and the return keeps the rest of
        // setup from running on a finishing activity.
        if (!isSdkInitialized()) {
            startActivity(LaunchActivity.CreateIntent(this));
            finish();
            return;
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        setContentView(R.layout.activity_disclaimer);

        ValsarenFragment fragment;
        if (UiModeManager.getInstance().getUiMode() == UIMode.InCar) {
            fragment = InCarDisclaimerFragment.newInstance();
        } else {
            fragment = DisclaimerFragment.newInstance();
        }

        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // earlier one, and the instance built above goes unused.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    public void onDisclaimerAccepted() {
        // The acceptance is written before the next step is asked for. If no next intent comes
        // back, the activity stays open.
        DisclaimerHelper.setIsDisclaimerAccepted(this, true);
        Intent nextIntent = OnboardingStep.DISCLAIMER.nextStepIntent(this);
        if (nextIntent != null) {
            startActivity(nextIntent);
            finish();
        }
    }

    public static Intent CreateIntent(Activity activity) {
        return new Intent(activity, DisclaimerActivity.class);
    }

}
