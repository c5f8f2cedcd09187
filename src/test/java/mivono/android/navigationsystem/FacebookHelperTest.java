package mivono.android.navigationsystem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFacebookHelper.class})
public class FacebookHelperTest {

    @Test
    public void loginReportsTheUserAndLogoutClosesTheSession() {
        ShadowFacebookHelper.reset();
        NavigationSystem ns = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        FacebookHelper helper = new FacebookHelper();

        helper.startFacebookLogin(ns);
        shadowOf(Looper.getMainLooper()).idle();

        String[] result = ShadowFacebookHelper.loginResult;
        assertEquals("Local User", result[0]);
        assertEquals("", result[2]); // no e-mail given
        assertEquals("", result[11]);

        helper.startFacebookLogout();
        assertFalse(Session.getActiveSession().isOpened());
    }
}
