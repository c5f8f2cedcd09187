package com.valsaren.android.base.transfer_purchases;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;

import java.time.Duration;

import mivono.android.navigationsystem.NavigationSystem;
import mivono.android.navigationsystem.ShadowInAppStoreKit;
import mivono.android.navigationsystem.inappstore.ShadowInAppStoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TransferFlowTest {

    @Before
    public void setUp() {
        ShadowInAppStoreManager.reset();
        ShadowInAppStoreKit.reset();
        // as the launcher does at the start
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initializeSdk();
        ProfileManager.getInstance().logOut().subscribe();
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static ActivityController<TransferPurchasesActivity> openTransferScreens() {
        TransferPurchasesOnboardingActivity onboarding = Robolectric.buildActivity(TransferPurchasesOnboardingActivity.class).setup().get();
        idle(3000);
        Intent transfer = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(TransferPurchasesActivity.class.getName(), transfer.getComponent().getClassName());
        ActivityController<TransferPurchasesActivity> host = Robolectric.buildActivity(TransferPurchasesActivity.class, transfer).setup();
        idle(0);
        return host;
    }

    @Test
    public void doNotTransferShowsTheMainScreenBelowAgainForGood() {
        TransferPurchasesOnboardingActivity onboarding = Robolectric.buildActivity(TransferPurchasesOnboardingActivity.class).setup().get();
        click(onboarding, R.id.close_button);
        idle(3000);
        assertTrue(onboarding.isFinishing());
        assertNull(shadowOf(onboarding).getNextStartedActivity());
        assertTrue(TransferPurchasesOnboardingActivity.isOfferPassed(onboarding));
    }

    @Test
    public void transferWalksFromLogInThroughRestoreToTheLastScreen() {
        InAppBillingService.install(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(NavigationSystem.class).setup();
        ActivityController<TransferPurchasesActivity> controller = openTransferScreens();
        TransferPurchasesActivity host = controller.get();
        assertEquals(getString(R.string.TransferringPurchases_Step1_Eniro_LogIn), text(host, R.id.action_button));
        click(host, R.id.action_button);
        assertEquals(AuthorizationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        String email = "ann" + System.nanoTime() + "@example.com";
        ProfileManager.getInstance().signUpWithEmail("Ann Lee", "Ann", email, "secret", null).subscribe();
        idle(0);
        // back from the sign-in screen
        controller.pause().stop().restart().start().resume();
        idle(0);
        assertTrue(text(host, R.id.description_text2).contains(email));
        assertEquals(getString(R.string.TransferringPurchases_Step1_Eniro_Next), text(host, R.id.action_button));

        click(host, R.id.action_button);
        assertTrue(text(host, R.id.description_text).contains(email));
        click(host, R.id.action_button);
        idle(0);
        // Nothing was bought with the account, and the last screen offers the other app's store page.
        assertTrue(ShadowInAppStoreKit.calls.contains("requestForAlreadyPurchasedTransactionsCompleted 0"));
        assertEquals(getString(R.string.TransferringPurchases_Step3_InstallValsaren), text(host, R.id.action_button));
        click(host, R.id.action_button);
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().endsWith("com.rentanex.android.OSM.ALL"));

        click(host, R.id.close);
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }

    @Test
    public void failedRestoreShowsItsErrorAndSkippingEndsTheTransfer() {
        // The main screen is gone, so the billing answer is not delivered: the restore stays in progress
        Robolectric.buildActivity(NavigationSystem.class).setup().destroy();
        TransferPurchasesActivity host = openTransferScreens().get();
        host.proceedToRestoreScreen();
        idle(0);
        click(host, R.id.action_button);
        assertEquals(View.VISIBLE, host.findViewById(R.id.progress_group).getVisibility());
        assertEquals(getString(R.string.Button_Cancel), text(host, R.id.action_button));
        assertEquals(View.GONE, host.findViewById(R.id.not_restore_button).getVisibility());

        // until the store reports a failure
        ShadowInAppStoreManager.restoreFinished("Billing unavailable");
        idle(0);
        assertEquals("Billing unavailable", text(host, R.id.error_text));
        assertEquals(getString(R.string.TransferringPurchases_Step2_RestorePurchases_RestoreButton), text(host, R.id.action_button));
        assertEquals(View.VISIBLE, host.findViewById(R.id.not_restore_button).getVisibility());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.progress_group).getVisibility());

        click(host, R.id.not_restore_button);
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
