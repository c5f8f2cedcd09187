package com.valsaren.android.regular.user_profile;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookActivity;
import com.facebook.internal.CallbackManagerImpl;
import com.valsaren.android.R;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;
import com.valsaren.android.regular.user_profile.authorization.CreateAccountActivity;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.valsaren.android.regular.user_profile.ProfileTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationTest {

    private ProfileManager manager;

    @Before
    public void setUp() {
        manager = start();
    }

    private AuthorizationActivity openSignUp() {
        AuthorizationActivity authorization = open(AuthorizationActivity.class);
        click(authorization, R.id.valsaren_sign_up);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return authorization;
    }

    private void fillSignUp(AuthorizationActivity activity, String name, String email, String password, String repeat) {
        type(activity, R.id.full_name, name);
        type(activity, R.id.email, email);
        type(activity, R.id.password, password);
        type(activity, R.id.verify_password, repeat);
        click(activity, R.id.sign_up);
    }

    private AuthorizationActivity logIn(AuthorizationActivity authorization, String email, String password) {
        click(authorization, R.id.valsaren_log_in);
        type(authorization, R.id.email, email);
        type(authorization, R.id.password, password);
        click(authorization, R.id.log_in);
        return authorization;
    }

    @Test
    public void signUpShowsAccountCreatedThenProfileAndLogInAgainReachesProfile() {
        AuthorizationActivity authorization = openSignUp();
        fillSignUp(authorization, "Ann Driver", "ann@example.com", "secret", "secret");

        CreateAccountActivity created = openedBy(authorization, CreateAccountActivity.class);
        click(created, R.id.go_to_profile);
        ProfileActivity profile = openedBy(created, ProfileActivity.class);
        assertEquals("Ann Driver", text(profile, R.id.displayed_name));

        click(profile, R.id.edit_profile);
        click(profile, R.id.log_out);
        assertFalse(manager.isLoggedIn());
        authorization = openedBy(profile, AuthorizationActivity.class);

        logIn(authorization, "ann@example.com", "secret");
        assertEquals("Ann Driver", text(openedBy(authorization, ProfileActivity.class), R.id.displayed_name));
    }

    @Test
    public void newsChosenOnTheSignUpFormIsKeptInTheProfile() {
        AuthorizationActivity authorization = openSignUp();
        click(authorization, R.id.news_enabled);
        fillSignUp(authorization, "Ed", "ed@example.com", "pw", "pw");
        assertTrue(manager.getUserProfile().isAlertsEnabled());
    }

    @Test
    public void signUpFormChecksStopAtTheFirstFaultWithoutARequest() {
        AuthorizationActivity authorization = openSignUp();
        String[][] forms = {
                {"", "a@example.com", "p", "p", "Enter your name"},
                {"A", "", "p", "p", "Enter a valid e-mail address"},
                {"A", "a@example.com", "", "", "Enter a password"},
                {"A", "a@example.com", "p", "P", "The passwords do not match"},
        };
        for (String[] form : forms) {
            fillSignUp(authorization, form[0], form[1], form[2], form[3]);
            assertEquals(form[4], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(authorization).getNextStartedActivity());
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void signUpWithATakenEmailShowsTheServerMessage() {
        await(manager.signUpWithEmail("Bo", "Bo", "bo@example.com", "pw", "avatar_0"));
        await(manager.logOut());
        AuthorizationActivity authorization = openSignUp();
        fillSignUp(authorization, "Other", "BO@example.com", "x", "x");
        assertEquals("This e-mail address is already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void wrongPasswordAndEmptyEmailShowTheirMessages() {
        await(manager.signUpWithEmail("Cy", "Cy", "cy@example.com", "right", "avatar_0"));
        await(manager.logOut());
        AuthorizationActivity authorization = logIn(open(AuthorizationActivity.class), "cy@example.com", "wrong");
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());

        type(authorization, R.id.email, "");
        click(authorization, R.id.log_in);
        assertEquals("Enter a valid e-mail address", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(authorization).getNextStartedActivity());
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void restorePasswordMailsANewPasswordForTheAccount() {
        await(manager.signUpWithEmail("Di", "Di", "di@example.com", "old", "avatar_0"));
        await(manager.logOut());
        AuthorizationActivity authorization = open(AuthorizationActivity.class);
        click(authorization, R.id.valsaren_log_in);
        type(authorization, R.id.email, "di@example.com");
        click(authorization, R.id.restore_password);
        assertEquals("di@example.com", text(authorization, R.id.email));
        click(authorization, R.id.restore_password);
        assertEquals("A new Valsaren password has been sent to your e-mail.", ShadowToast.getTextOfLatestToast());

        Matcher mail = Pattern.compile("new password is (\\S+)").matcher(ShadowLog.getLogsForTag("AccountServer").get(0).msg);
        assertTrue(mail.find());
        type(authorization, R.id.password, "old");
        click(authorization, R.id.log_in);
        assertFalse(manager.isLoggedIn());
        type(authorization, R.id.password, mail.group(1));
        click(authorization, R.id.log_in);
        assertTrue(manager.isLoggedIn());
    }

    @Test
    public void facebookLogInErrorIsShownOnEveryTryAndLeavesTheUserSignedOut() {
        AuthorizationActivity authorization = open(AuthorizationActivity.class);
        for (int attempt = 1; attempt <= 2; attempt++) {
            click(authorization, R.id.facebook_log_in);
            ShadowActivity.IntentForResult login = shadowOf(authorization).getNextStartedActivityForResult();
            assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

            authorization.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                    .onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
            assertEquals(attempt, ShadowToast.shownToastCount());
        }
        assertFalse(manager.isLoggedIn());
    }
}
