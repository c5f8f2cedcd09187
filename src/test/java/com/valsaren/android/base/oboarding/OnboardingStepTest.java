package com.valsaren.android.base.oboarding;

import android.app.Activity;

import com.valsaren.android.base.disclamer.DisclaimerActivity;
import com.valsaren.android.base.disclamer.DisclaimerHelper;
import com.valsaren.android.base.gpdr_consent.GdprConsentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mivono.android.navigationsystem.NavigationSystem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OnboardingStepTest {

    private static String target(android.content.Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void stepsComeInOrderAndDoneStepsAreSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals(DisclaimerActivity.class.getName(), target(OnboardingStep.firstStepIntent(activity)));
        // The disclaimer's next step is the consent screen while no decision is stored.
        assertEquals(GdprConsentActivity.class.getName(), target(OnboardingStep.DISCLAIMER.nextStepIntent(activity)));
        // The transfer offer goes over the main screen, so the launcher's walk passes it by.
        assertEquals(NavigationSystem.class.getName(), target(OnboardingStep.GDPR_CONSENT.nextStepIntent(activity)));

        DisclaimerHelper.setIsDisclaimerAccepted(activity, true);
        assertEquals(GdprConsentActivity.class.getName(), target(OnboardingStep.firstStepIntent(activity)));
    }
}
