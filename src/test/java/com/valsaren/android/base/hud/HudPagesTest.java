package com.valsaren.android.base.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaren.android.R;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.databinding.FragmentDefaultHudBinding;
import com.valsaren.android.regular.control_center.ControlCenterView;
import com.valsaren.android.regular.help.HelpActivity;
import com.valsaren.android.regular.menu.view.MainMenuView;
import com.valsaren.android.regular.preferences.PreferenceActivity;

import androidx.databinding.DataBindingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import mivono.android.navigationsystem.NavigationSystem;

/** The HUD's bottom-bar buttons open the menu and the control center, its no-maps message the store; help's result shows a tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HudPagesTest {

    private NavigationSystem activity;
    private FragmentDefaultHudBinding hud;

    @Before
    public void setUp() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        activity = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        hud = DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentByTag(HudFragment.TAG).getView());
    }

    private <T extends View> T page(Class<T> type) {
        ViewGroup root = (ViewGroup) hud.getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void menuButtonOpensTheMenuWhoseSettingsRowOpensPreferences() {
        hud.bottomBar.findViewById(R.id.menu_button).performClick();
        MainMenuView menu = page(MainMenuView.class);
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.getVisibility());

        menu.findViewById(R.id.menu_settings).performClick();
        assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void controlCenterButtonShowsTheControlCenter() {
        hud.bottomBar.findViewById(R.id.control_center_button).performClick();
        ControlCenterView center = page(ControlCenterView.class);
        assertNotNull(center);
        assertEquals(View.VISIBLE, center.getVisibility());
        assertNotNull(center.findViewById(R.id.seekBar));
    }

    @Test
    public void noMapsMessageOpensTheStore() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        hud.getCountryData().setGlobalCountryErrorMessage(R.string.Hud_NoMapsNotificationPane_TapToInstallMaps);
        hud.executePendingBindings();
        hud.bottomBar.performClick();
        assertEquals(InAppStoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpResultShowsThatTutorialOverTheHud() {
        hud.bottomBar.findViewById(R.id.menu_button).performClick();
        page(MainMenuView.class).findViewById(R.id.menu_help).performClick();
        ShadowActivity.IntentForResult help = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(help.intent, Activity.RESULT_OK,
                new Intent().putExtra(HelpActivity.HELP_ACTION, HelpActivity.ACTION_MAIN_MENU));
        assertEquals(View.VISIBLE, hud.stubTutorialMenu.getRoot().getVisibility());
        assertEquals(activity.getString(R.string.Tutorial_MainMenu),
                ((TextView) hud.stubTutorialMenu.getRoot().findViewById(R.id.tutorial_text)).getText().toString());
    }
}
