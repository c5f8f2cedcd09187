package com.valsaren.android.regular.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.ContactsContract;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudFragment;
import com.valsaren.android.base.launch.LaunchActivity;
import com.valsaren.android.databinding.FragmentDefaultHudBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import evtavo.ValsarenControl;
import host.ContactsProvider;
import mivono.android.navigationsystem.NavigationSystem;

/** The main screen's HUD search bar opens search; a picked place goes back to the map. */
@RunWith(RobolectricTestRunner.class)
public class SearchFromHudTest {

    private FragmentManager fragments;
    private HudFragment hud;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(com.activeandroid.content.ContentProvider.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SearchScreensTest.favourite("Harbour", 11.97, 57.70);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        fragments = Robolectric.buildActivity(NavigationSystem.class).setup().get().getSupportFragmentManager();
        hud = (HudFragment) fragments.findFragmentByTag(HudFragment.TAG);
    }

    /** Opens search from the HUD's search bar. */
    private Fragment openSearch() {
        hud.getView().findViewById(R.id.search_bar_layout).performClick();
        SearchScreensTest.idle();
        return fragments.findFragmentByTag("CommonSearchFragment");
    }

    /** Opens search from the HUD's search bar, then the searcher of that row (favourites, recents). */
    private Fragment openSearcher(int row) {
        openSearch().getView().findViewById(row).performClick();
        SearchScreensTest.idle();
        return fragments.findFragmentByTag("SpecificSearchFragment");
    }

    private static void pickFirst(Fragment screen) {
        SearchScreensTest.list(screen).getChildAt(0).performClick();
        SearchScreensTest.idle();
    }

    @Test
    public void theHudSearchBarOpensSearchAndAPickGoesBackToTheMap() {
        Fragment favourites = openSearcher(R.id.search_favourites);
        assertEquals(List.of("Harbour"), SearchScreensTest.rows(favourites));

        pickFirst(favourites);
        assertNull(fragments.findFragmentByTag("SpecificSearchFragment"));
        assertNull(fragments.findFragmentByTag("CommonSearchFragment"));
        assertEquals("Harbour", ((TextView) hud.getView().findViewById(R.id.edit_text)).getText().toString());
        assertEquals(57.70, EvtaVo.getInstance().getValsarenControl().getMapCenter().lat, 1e-6);
    }

    @Test
    public void closingTheSearchAfterAPickShowsTheBottomBarAgainWithoutThePlace() {
        pickFirst(openSearcher(R.id.search_favourites));
        FragmentDefaultHudBinding binding = DataBindingUtil.getBinding(hud.getView());
        assertNotNull(binding.getRoot().findViewById(R.id.poi_info));

        binding.hudSearchBar.findViewById(R.id.close_button).performClick();
        SearchScreensTest.idle();
        assertTrue(binding.bottomBar.findViewById(R.id.menu_button).isShown());
        assertTrue(binding.bottomBar.findViewById(R.id.control_center_button).isShown());
        assertNull(binding.getRoot().findViewById(R.id.poi_info));
    }

    @Test
    public void aPlaceWithNoNameOrAddressLeavesTheBarEmptyAndTheNextPickIsShown() {
        SearchScreensTest.favourite("", 18.07, 59.33); // no name and no address; newer, so listed first
        pickFirst(openSearcher(R.id.search_favourites));
        TextView bar = hud.getView().findViewById(R.id.edit_text);
        assertEquals(hud.getString(R.string.Hud_Search), bar.getText().toString());

        SearchScreensTest.list(openSearcher(R.id.search_favourites)).getChildAt(1).performClick();
        SearchScreensTest.idle();
        assertEquals("Harbour", bar.getText().toString());
    }

    @Test
    public void aContactPickedTwiceIsOneRecentThatLeavesTheMapWhereItIs() {
        Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (int pick = 0; pick < 2; pick++) {
            Fragment search = openSearch();
            EditText input = search.getView().findViewById(R.id.search_edit_text);
            input.setText("Berg");
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            SearchScreensTest.idle();
            pickFirst(search);
        }
        Fragment recents = openSearcher(R.id.search_recents);
        assertEquals(List.of("Anna Berg"), SearchScreensTest.rows(recents));

        ValsarenControl engine = EvtaVo.getInstance().getValsarenControl();
        ValsarenControl.MapCoord center = engine.getMapCenter();
        pickFirst(recents);
        assertSame(center, engine.getMapCenter());
    }
}
