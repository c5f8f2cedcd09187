package com.valsaren.android.regular.hud.poi_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.PoiItemCategory;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.in_car.hud.poi_info.full_info.PoiInfoPageContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import evtavo.POICategory;
import evtavo.ValsarenControl;
import mivono.android.navigationsystem.NavigationSystem;

@RunWith(RobolectricTestRunner.class)
public class PoiInfoPanelTest {

    private NavigationSystem activity;

    private void start(UIMode mode) {
        UiModeManager.getInstance().setUiMode(mode);
        Robolectric.setupContentProvider(com.activeandroid.content.ContentProvider.class);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        activity = Robolectric.buildActivity(NavigationSystem.class).setup().get();
    }

    @After
    public void regular() {
        UiModeManager.getInstance().setUiMode(UIMode.Regular);
    }

    private View show(PoiItem poi) {
        ((HudFragment) activity.getSupportFragmentManager().findFragmentByTag(HudFragment.TAG)).showPoiInfo(poi);
        idle();
        return activity.findViewById(R.id.hud_container);
    }

    private static PoiItem place() {
        PoiItem poi = new PoiItem();
        poi.name = "Harbour Inn";
        poi.description = String.join(" ", java.util.Collections.nCopies(80, "Rooms by the harbour."));
        poi.displayedAddress = "1 Quay Street";
        poi.location = new ValsarenControl.MapCoord(10.5, 59.9);
        poi.imageUrls = Arrays.asList("http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg");
        poi.category = new PoiItemCategory(new POICategory(12, "Food"));
        poi.tripAdvisorReviewCount = 12;
        poi.tripAdvisorRatingUrl = "http://127.0.0.1/rating.png";
        return poi;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panelShowsThePlaceAndItsActionReachesTheEngine() {
        start(UIMode.Regular);
        PoiItem poi = place();
        View panel = show(poi);

        assertEquals(2, ((ViewPager) panel.findViewById(R.id.images_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.page_indicator).getVisibility());
        assertEquals("Show Food on the map", ((TextView) panel.findViewById(R.id.specific_category_text)).getText().toString());
        assertEquals("12 traveller reviews", ((TextView) panel.findViewById(R.id.reviews_text)).getText().toString());

        View description = panel.findViewById(R.id.poi_description);
        TextView text = description.findViewById(R.id.content_text);
        assertEquals(3, text.getMaxLines());
        description.performClick();
        idle();
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        description.performClick();
        idle();
        assertEquals(3, text.getMaxLines());

        SwitchCompat categorySwitch = panel.findViewById(R.id.switch_category);
        boolean shown = ValsarenControl.getSettings().getPoiCategoryDisplayedOnMap(12);
        categorySwitch.toggle();
        assertTrue(shown != ValsarenControl.getSettings().getPoiCategoryDisplayedOnMap(12));

        ((View) panel.findViewById(R.id.action_image).getParent().getParent()).performClick();
        ValsarenControl.MapCoord center = EvtaVo.getInstance().getValsarenControl().getMapCenter();
        assertEquals(poi.location.lat, center.lat, 1e-9);
        assertEquals(poi.location.lon, center.lon, 1e-9);
    }

    @Test
    public void sectionHidesWhenNoneOfItsPartsHasSomethingToShow() {
        start(UIMode.Regular);
        PoiItem poi = new PoiItem();
        View hud = show(poi);
        assertEquals(View.GONE, hud.findViewById(R.id.poi_info).getVisibility());

        poi.description = "Open late.";
        hud = show(poi);
        assertEquals(View.VISIBLE, hud.findViewById(R.id.poi_info).getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void inCarPageShowsThePlaceAndKeepsItAsFavourite() {
        start(UIMode.InCar);
        PoiItem poi = place();
        ViewGroup okPanel = show(poi).findViewById(R.id.ok_panel);
        PoiInfoPageContainer page = (PoiInfoPageContainer) okPanel.getChildAt(0);

        TextView title = (TextView) page.getChildAt(0);
        assertEquals("Harbour Inn", title.getText().toString());
        assertEquals(activity.getResources().getDimension(R.dimen.font_xxlarge), title.getTextSize(), 0.5f);
        assertEquals(poi.description, ((TextView) page.findViewById(R.id.description)).getText().toString());

        page.findViewById(R.id.add_favourite).performClick();
        assertTrue(poi.favourite);
        assertEquals(View.VISIBLE, page.findViewById(R.id.action_button).getVisibility());
        page.findViewById(R.id.action_button).performClick();
        assertFalse(poi.favourite);
    }
}
