package com.valsaren.android.regular.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import mivono.android.navigationsystem.NavigationSystem;

/** The main screen's HUD search bar opens search; a picked favourite goes back to the map. */
@RunWith(RobolectricTestRunner.class)
public class SearchFromHudTest {

    @Test
    public void theHudSearchBarOpensSearchAndAPickGoesBackToTheMap() {
        Robolectric.setupContentProvider(com.activeandroid.content.ContentProvider.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SearchScreensTest.favourite("Harbour", 11.97, 57.70);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        FragmentManager fragments = Robolectric.buildActivity(NavigationSystem.class).setup().get().getSupportFragmentManager();
        HudFragment hud = (HudFragment) fragments.findFragmentByTag(HudFragment.TAG);

        hud.getView().findViewById(R.id.search_bar_layout).performClick();
        SearchScreensTest.idle();
        fragments.findFragmentByTag("CommonSearchFragment").getView().findViewById(R.id.search_favourites).performClick();
        SearchScreensTest.idle();
        Fragment favourites = fragments.findFragmentByTag("SpecificSearchFragment");
        assertEquals(List.of("Harbour"), SearchScreensTest.rows(favourites));

        SearchScreensTest.list(favourites).getChildAt(0).performClick();
        SearchScreensTest.idle();
        assertNull(fragments.findFragmentByTag("SpecificSearchFragment"));
        assertNull(fragments.findFragmentByTag("CommonSearchFragment"));
        assertEquals("Harbour", ((TextView) hud.getView().findViewById(R.id.edit_text)).getText().toString());
        assertEquals(57.70, EvtaVo.getInstance().getValsarenControl().getMapCenter().lat, 1e-6);
    }
}
