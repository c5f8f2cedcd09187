package com.valsaren.android.base.oboarding;

import android.app.Activity;
import android.content.Intent;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.disclamer.DisclaimerActivity;
import com.valsaren.android.base.disclamer.DisclaimerHelper;
import com.valsaren.android.base.gpdr_consent.GdprConsentActivity;
import com.valsaren.android.base.transfer_purchases.TransferPurchasesOnboardingActivity;

import mivono.android.navigationsystem.NavigationSystem;

/**
 * The onboarding screens in the order they are shown. A step is skipped when it is not needed;
 * after the last one the main screen opens, and the steps that go over the main screen open there.
 */
public enum OnboardingStep {
    DISCLAIMER {
        @Override
        boolean isNeeded(Activity activity) {
            // A new app version clears the acceptance, so the disclaimer is shown again.
            return DisclaimerHelper.isAppVersionChanged(activity) || !DisclaimerHelper.isDisclaimerAccepted(activity);
        }

        @Override
        Intent createIntent(Activity activity) {
            return DisclaimerActivity.CreateIntent(activity);
        }
    },
    GDPR_CONSENT {
        @Override
        boolean isNeeded(Activity activity) {
            return ((ValsarenApplication) activity.getApplication()).getGdprManager().shouldShowGdprConsentScreen();
        }

        @Override
        Intent createIntent(Activity activity) {
            return GdprConsentActivity.createStartIntent(activity);
        }
    },
    TRANSFER_PURCHASES {
        @Override
        boolean isNeeded(Activity activity) {
            // Until the offer is declined or the transfer screens are closed once.
            return !TransferPurchasesOnboardingActivity.isOfferPassed(activity);
        }

        @Override
        Intent createIntent(Activity activity) {
            return new Intent(activity, TransferPurchasesOnboardingActivity.class);
        }

        @Override
        boolean opensOverMainScreen() {
            // The restore reaches billing through the main screen, so the offer waits for it.
            return true;
        }
    };

    abstract boolean isNeeded(Activity activity);

    abstract Intent createIntent(Activity activity);

    /** A step that the main screen opens over itself; the launcher's walk passes it by. */
    boolean opensOverMainScreen() {
        return false;
    }

    /** Opens the first needed step that goes over the main screen; its end shows the main screen again. */
    public static void openOverMainScreen(Activity mainScreen) {
        for (OnboardingStep step : values()) {
            if (step.opensOverMainScreen() && step.isNeeded(mainScreen)) {
                mainScreen.startActivity(step.createIntent(mainScreen));
                return;
            }
        }
    }

    public static Intent firstStepIntent(Activity activity) {
        return stepIntentFrom(0, activity);
    }

    /**
     * The intent of the first needed step after this one, or of the main screen.
     */
    public Intent nextStepIntent(Activity activity) {
        return stepIntentFrom(ordinal() + 1, activity);
    }

    private static Intent stepIntentFrom(int index, Activity activity) {
        OnboardingStep[] steps = values();
        for (int i = index; i < steps.length; i++) {
            if (!steps[i].opensOverMainScreen() && steps[i].isNeeded(activity)) {
                return steps[i].createIntent(activity);
            }
        }
        Intent mainScreen = new Intent(activity, NavigationSystem.class);
        mainScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return mainScreen;
    }
}
