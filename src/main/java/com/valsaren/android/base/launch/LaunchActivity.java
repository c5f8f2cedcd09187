package com.valsaren.android.base.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.oboarding.OnboardingStep;

/**
 * The launcher: initialises the engine SDK, then opens the first onboarding step still to do, or
 * the main screen.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValsarenApplication application = (ValsarenApplication) getApplication();
        if (!application.isSdkInitialized()) {
            application.initializeSdk();
        }
        startActivity(OnboardingStep.firstStepIntent(this));
        finish();
    }

    public static Intent CreateIntent(Activity activity) {
        return new Intent(activity, LaunchActivity.class);
    }
}
