package com.valsaren.android.regular.help;

import android.app.Activity;

import com.valsaren.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void pickedTutorialIsReturnedToTheCaller() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.tutorial_hud).performClick();

        ShadowActivity shadow = shadowOf(help);
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(HelpActivity.ACTION_HUD, shadow.getResultIntent().getIntExtra(HelpActivity.HELP_ACTION, 0));
    }
}
