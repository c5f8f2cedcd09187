package com.valsaren.android.base.oboarding;

import android.app.Activity;
import android.content.Intent;

import com.valsaren.android.R;
import com.valsaren.android.base.disclamer.DisclaimerActivity;
import com.valsaren.android.base.gpdr_consent.GdprConsentActivity;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.base.transfer_purchases.TransferPurchasesOnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mivono.android.navigationsystem.NavigationSystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private static Intent startedBy(Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void freshInstallWalksDisclaimerConsentAndTransferOfferThenLaterStartsGoStraightToMainScreen() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        DisclaimerActivity disclaimer = open(startedBy(launch), DisclaimerActivity.class);
        ShadowLooper.idleMainLooper();

        disclaimer.findViewById(R.id.accept_button).performClick();
        GdprConsentActivity consent = open(startedBy(disclaimer), GdprConsentActivity.class);

        consent.findViewById(R.id.ok_button).performClick();
        TransferPurchasesOnboardingActivity offer = open(startedBy(consent), TransferPurchasesOnboardingActivity.class);

        offer.findViewById(R.id.close_button).performClick();
        open(startedBy(offer), NavigationSystem.class);

        LaunchActivity secondStart = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        open(startedBy(secondStart), NavigationSystem.class);
    }

    @Test
    public void disallowingConsentAlsoLeadsToMainScreenAndIsNotAskedAgain() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        DisclaimerActivity disclaimer = open(startedBy(launch), DisclaimerActivity.class);
        ShadowLooper.idleMainLooper();
        disclaimer.onDisclaimerAccepted();
        GdprConsentActivity consent = open(startedBy(disclaimer), GdprConsentActivity.class);

        consent.findViewById(R.id.disallow_button).performClick();
        open(startedBy(consent), TransferPurchasesOnboardingActivity.class);
        assertEquals(TransferPurchasesOnboardingActivity.class.getName(), OnboardingStep.firstStepIntent(consent).getComponent().getClassName());
    }
}
