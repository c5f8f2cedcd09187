package com.valsaren.android.regular.menu;

import android.app.Activity;
import android.content.Intent;

import com.valsaren.android.R;
import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.regular.help.HelpActivity;
import com.valsaren.android.regular.menu.view.MainMenuView;
import com.valsaren.android.regular.preferences.PreferenceActivity;
import com.valsaren.android.regular.preferences.SettingsFragment;
import com.valsaren.android.regular.user_profile.authorization.AuthorizationActivity;
import com.valsaren.android.regular.user_profile.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuViewTest {

    @Test
    public void rowsOpenSettingsProfileAndHelpForResult() {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initializeSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainMenuView menu = new MainMenuView(activity);
        activity.setContentView(menu);
        ShadowActivity shadow = shadowOf(activity);

        menu.findViewById(R.id.menu_settings).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(SettingsFragment.class.getName(), settings.getStringExtra(PreferenceActivity.EXTRA_FRAGMENT));

        menu.findViewById(R.id.profile_title).performClick();
        Class<?> profile = ProfileManager.getInstance().isLoggedIn() ? ProfileActivity.class : AuthorizationActivity.class;
        assertEquals(profile.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.menu_help).performClick();
        ShadowActivity.IntentForResult help = shadow.getNextStartedActivityForResult();
        assertEquals(HelpActivity.class.getName(), help.intent.getComponent().getClassName());
        assertEquals(HelpActivity.HELP_ID, help.requestCode);
    }
}
