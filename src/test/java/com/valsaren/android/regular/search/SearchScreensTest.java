package com.valsaren.android.regular.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.regular.search.fragments.SearchControllerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import evtavo.ValsarenControl;
import host.ContactsProvider;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The search screens on a host activity, joined as the HUD joins them. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    static final ValsarenControl.MapCoord HERE = new ValsarenControl.MapCoord(18.07, 59.33);

    AppCompatActivity activity;
    SearchControllerFragment controller;
    final TestScheduler timer = new TestScheduler();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(com.activeandroid.content.ContentProvider.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RxJavaHooks.setOnComputationScheduler(scheduler -> timer);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        controller = new SearchControllerFragment();
        activity.getSupportFragmentManager().beginTransaction().add(controller, SearchControllerFragment.TAG).commitNow();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static PoiItem favourite(String name, double lon, double lat) {
        PoiItem item = new PoiItem();
        item.name = name;
        item.location = new ValsarenControl.MapCoord(lon, lat);
        FavouritesHelper.addFavourites(item, null);
        return item;
    }

    Fragment screen(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static RecyclerView list(Fragment screen) {
        RecyclerView list = find(screen.getView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    static List<String> rows(Fragment screen) {
        RecyclerView list = list(screen);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    static void type(Fragment screen, String text) {
        ((EditText) screen.getView().findViewById(R.id.search_edit_text)).setText(text);
    }

    void sortBy(Fragment screen, int position) {
        screen.getView().findViewById(R.id.show_sort_dialog).performClick();
        ListView items = find(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        items.performItemClick(null, position, 0);
        idle();
    }

    @Test
    public void favouritesAreListedFilteredAndSortedBothWays() {
        favourite("Near", 18.08, 59.33);
        favourite("Far", 11.97, 57.70);
        controller.openSearch(HERE, SearchId.FAVOURITES);
        idle();
        Fragment screen = screen("SpecificSearchFragment");
        assertEquals(List.of("Far", "Near"), rows(screen));

        sortBy(screen, 0);
        assertEquals(List.of("Near", "Far"), rows(screen));
        assertEquals(0, activity.getPreferences(0).getInt("favourites_sort_type", -1));
        sortBy(screen, 1);
        assertEquals(List.of("Far", "Near"), rows(screen));

        type(screen, "ne");
        idle();
        assertEquals(List.of("Far", "Near"), rows(screen));
        timer.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(List.of("Near"), rows(screen));

        type(screen, "");
        idle();
        assertEquals(List.of("Far", "Near"), rows(screen));
    }

    @Test
    public void aFavouriteIsDeletedRestoredWithUndoAndRenamed() throws Exception {
        favourite("Home", 18.08, 59.33);
        favourite("Work", 18.0, 59.3);
        controller.openSearch(HERE, SearchId.FAVOURITES);
        idle();
        Fragment screen = screen("SpecificSearchFragment");
        RecyclerView list = list(screen);
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        idle();
        assertEquals(List.of("Home"), rows(screen));
        assertEquals(List.of("Home"), savedFavourites());

        ((Dialog) ((androidx.fragment.app.DialogFragment) screen).getDialog()).getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertEquals(List.of("Work", "Home"), rows(screen));
        assertEquals(2, savedFavourites().size());

        list(screen).getChildAt(1).findViewById(R.id.rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Mum's");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Mum's", rows(screen).get(1));
        assertTrue(savedFavourites().contains("Mum's"));
    }

    static List<String> savedFavourites() {
        List<String> names = new ArrayList<>();
        for (com.valsaren.android.base.common.database.entity.table.Favorite f : com.valsaren.android.base.common.database.entity.DBPoiItem
                .<com.valsaren.android.base.common.database.entity.table.Favorite>findNotSpecial("", com.valsaren.android.base.common.database.entity.TableForeignHolder.favourites())) {
            names.add(f.userGivenName != null ? f.userGivenName : f.name);
        }
        return names;
    }

    @Test
    public void aPickedPlaceGoesBackToTheMapAndIsListedInRecents() {
        favourite("Cafe", 18.08, 59.33);
        controller.openSearch(HERE, SearchId.FAVOURITES);
        idle();
        list(screen("SpecificSearchFragment")).getChildAt(0).performClick();
        idle();
        assertNull(screen("SpecificSearchFragment"));

        controller.openSearch(HERE, SearchId.RECENTS);
        idle();
        assertEquals(List.of("Cafe"), rows(screen("SpecificSearchFragment")));
    }

    @Test
    public void aContactWithAnAddressIsFoundByName() {
        Robolectric.buildContentProvider(ContactsProvider.class).create(android.provider.ContactsContract.AUTHORITY);
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        controller.openSearch(HERE);
        idle();
        Fragment screen = screen("CommonSearchFragment");
        EditText input = screen.getView().findViewById(R.id.search_edit_text);
        input.setText("anna");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(List.of("Anna Berg"), rows(screen));
        assertEquals("Storgatan 1, Stockholm", ((TextView) list(screen).getChildAt(0).findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void theTripAdvisorChooserHandsOnEachSection() {
        controller.openSearch(HERE);
        idle();
        Search search = controller.getSearch();
        int[] buttons = {R.id.trip_advisor_hotel, R.id.trip_advisor_restaurant, R.id.trip_advisor_doing};
        SearchId[] ids = {SearchId.TRIPADVISOR_HOTELS, SearchId.TRIPADVISOR_RESTAURANTS, SearchId.TRIPADVISOR_TODO};
        for (int i = 0; i < 3; i++) {
            screen("CommonSearchFragment").getView().findViewById(R.id.search_trip_advisor).performClick();
            idle();
            screen("TripAdvisorSearchFragment").getView().findViewById(buttons[i]).performClick();
            idle();
            assertEquals(ids[i], search.getSpecificSearcherId());
            Fragment section = screen("TripAdvisorSpecificFragment");
            assertEquals(activity.getString(SearchId.getSearcherNameRes(ids[i])),
                    ((TextView) section.getView().findViewById(R.id.toolbar_title)).getText().toString());
            controller.resetTripAdvisor();
            idle();
        }
    }
}
