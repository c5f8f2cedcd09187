package com.valsaren.android.base.oboarding;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import com.valsaren.android.R;
import com.valsaren.android.base.disclamer.DisclaimerActivity;
import com.valsaren.android.base.gpdr_consent.GdprConsentActivity;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.base.transfer_purchases.TransferPurchasesActivity;
import com.valsaren.android.base.transfer_purchases.TransferPurchasesOnboardingActivity;
import com.valsaren.android.base.user_profile.ProfileManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mivono.android.navigationsystem.NavigationSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
    public void freshInstallWalksDisclaimerAndConsentToTheMainScreenWhichOpensTheOfferWhoseRestoreEnds() {
        InAppBillingService.install(RuntimeEnvironment.getApplication());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        DisclaimerActivity disclaimer = open(startedBy(launch), DisclaimerActivity.class);
        ShadowLooper.idleMainLooper();

        disclaimer.findViewById(R.id.accept_button).performClick();
        GdprConsentActivity consent = open(startedBy(disclaimer), GdprConsentActivity.class);

        consent.findViewById(R.id.ok_button).performClick();
        NavigationSystem main = open(startedBy(consent), NavigationSystem.class);
        TransferPurchasesOnboardingActivity offer = open(startedBy(main), TransferPurchasesOnboardingActivity.class);

        // The offer moves on by itself; a signed-in user goes on to the restore, and billing's answer ends it.
        ProfileManager.getInstance().signUpWithEmail("Ann Lee", "Ann", "ann" + System.nanoTime() + "@example.com", "secret", null).subscribe();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent transferIntent = shadowOf(offer).getNextStartedActivity();
        TransferPurchasesActivity transfer = open(transferIntent, TransferPurchasesActivity.class);
        transfer.findViewById(R.id.action_button).performClick();
        ShadowLooper.idleMainLooper();
        transfer.findViewById(R.id.action_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(transfer.getString(R.string.TransferringPurchases_Step3_InstallValsaren),
                ((TextView) transfer.findViewById(R.id.action_button)).getText().toString());

        transfer.findViewById(R.id.close).performClick();
        shadowOf(offer).receiveResult(transferIntent, shadowOf(transfer).getResultCode(), null);
        assertTrue(offer.isFinishing());
        assertNull(startedBy(offer));

        LaunchActivity secondStart = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNull(startedBy(open(startedBy(secondStart), NavigationSystem.class)));
    }

    @Test
    public void disallowingConsentAlsoLeadsToMainScreenAndIsNotAskedAgain() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        DisclaimerActivity disclaimer = open(startedBy(launch), DisclaimerActivity.class);
        ShadowLooper.idleMainLooper();
        disclaimer.onDisclaimerAccepted();
        GdprConsentActivity consent = open(startedBy(disclaimer), GdprConsentActivity.class);

        consent.findViewById(R.id.disallow_button).performClick();
        open(startedBy(consent), NavigationSystem.class);
        assertEquals(NavigationSystem.class.getName(), OnboardingStep.firstStepIntent(consent).getComponent().getClassName());
    }

    @Test
    public void rotatedDisclaimerStillShowsOneDisclaimer() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, startedBy(launch)).setup().recreate().get();
        ShadowLooper.idleMainLooper();

        assertEquals(1, disclaimer.getSupportFragmentManager().getFragments().size());
    }
}
