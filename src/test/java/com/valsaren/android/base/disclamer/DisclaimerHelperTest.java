package com.valsaren.android.base.disclamer;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerHelperTest {

    @Test
    public void aNewAppVersionClearsTheAcceptanceOnce() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(DisclaimerHelper.isAppVersionChanged(context));
        DisclaimerHelper.setIsDisclaimerAccepted(context, true);
        assertFalse(DisclaimerHelper.isAppVersionChanged(context));
        assertTrue(DisclaimerHelper.isDisclaimerAccepted(context));

        context.getSharedPreferences("disclaimer", Context.MODE_PRIVATE).edit().putString("disclaimer_version", "0.9").apply();
        assertTrue(DisclaimerHelper.isAppVersionChanged(context));
        assertFalse(DisclaimerHelper.isDisclaimerAccepted(context));
    }
}
