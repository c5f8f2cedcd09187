package com.valsaren.android.base.hud.controllers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HudModeInfoTest {

    @Test
    public void modeFollowsSnappedToGpsAndRoute() {
        HudModeInfo info = new HudModeInfo();
        assertMode(info, HudMode.BROWSE, HudModeInfo.SEARCH_REGION_MODE, 1, 1);

        info.setHasRoute(true);
        assertMode(info, HudMode.BROWSE, HudModeInfo.SEARCH_REGION_MODE, 1, 1);

        info.setSnappedToGps(true);
        assertMode(info, HudMode.NAVIGATION, HudModeInfo.TOP_BAR_REGION_MODE, 0, 0);

        info.setHasRoute(false);
        assertMode(info, HudMode.FREE_DRIVING, HudModeInfo.SEARCH_REGION_MODE, 0, 0);

        info.setSnappedToGps(false);
        assertMode(info, HudMode.BROWSE, HudModeInfo.SEARCH_REGION_MODE, 1, 1);
    }

    @Test
    public void leftBarShowsItsTagOnlyWhileNavigating() {
        HudModeInfo info = new HudModeInfo();
        info.setCurrentLeftBarTag("lanes");
        assertEquals("", info.getLeftBarTag());
        info.setSnappedToGps(true);
        info.setHasRoute(true);
        assertEquals("lanes", info.getLeftBarTag());
        info.setCurrentLeftBarTag("turns");
        assertEquals("turns", info.getLeftBarTag());
        info.setHasRoute(false);
        assertEquals("", info.getLeftBarTag());
    }

    private static void assertMode(HudModeInfo info, HudMode mode, int topRegion, int bottomRegion, int multiButton) {
        assertEquals(mode, info.getMode());
        assertEquals(topRegion, info.getCaseTopRegion());
        assertEquals(bottomRegion, info.getCaseBottomRegion());
        assertEquals(multiButton, info.getModeMultiButton());
        assertEquals(mode == HudMode.BROWSE, info.getBaseDisplayedCompassButton());
    }
}
