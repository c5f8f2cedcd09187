package com.valsaren.android.regular.hud.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.inappstore.InAppStoreActivity;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.databinding.FragmentDefaultHudBinding;
import com.valsaren.android.regular.hud.bottom_bar.NullSlideUpAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mivono.android.navigationsystem.NavigationSystem;
import mivono.android.navigationsystem.inappstore.ShadowInAppStoreManager;

@RunWith(RobolectricTestRunner.class)
public class PromotionsHeaderTest {

    @Test
    public void hudShowsTheStoresPromotionOverTheBottomBarUntilClosed() {
        ShadowInAppStoreManager.addPromotion("Europe maps", "All of Europe", "4.99", 4f, null, null);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        NavigationSystem main = Robolectric.buildActivity(NavigationSystem.class).setup().get();
        HudFragment hud = (HudFragment) main.getSupportFragmentManager().findFragmentByTag(HudFragment.TAG);
        FragmentDefaultHudBinding binding = DataBindingUtil.getBinding(hud.getView());

        PromotionsHeader header = (PromotionsHeader) binding.slideUpContainer
                .getChildAt(binding.slideUpContainer.indexOfChild(binding.slideUp) - 1);
        assertEquals("Europe maps", ((TextView) header.findViewById(R.id.title)).getText().toString());
        assertEquals("4.99", ((TextView) header.findViewById(R.id.status_text_view)).getText().toString());

        header.findViewById(R.id.background).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InAppStoreActivity.class.getName(), opened.getComponent().getClassName());

        header.findViewById(R.id.close).performClick();
        assertNull(header.getParent());
        assertEquals(NullSlideUpAdapter.TAG, binding.getSlideUpData().getCurrentAdapterTag());
    }
}
