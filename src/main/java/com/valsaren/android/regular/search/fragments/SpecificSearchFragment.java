/*
 * Runs a single-searcher results screen. The adapter listens to the Search controller, typed text
 * reaches the controller after a per-searcher delay, and the screen switches between a
 * placeholder, a searching message and the result list as the UI search state changes. For
 * favourites and recents, rows can be swiped away with an undo snackbar, and the adapter's
 * ChangeDataListener callbacks save deletions, restores and renames through FavouritesHelper and
 * RecentsHelper. Favourites also get a sort menu whose choice is kept in activity preferences.
 * onCreateView must run first, because it creates the adapter, header decoration and preferences
 * that later methods use; onDestroyView cancels any pending search and unregisters the adapter.
 */
package com.valsaren.android.regular.search.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.rentanex.android.navmiiviews.controllers.utils.Localizer;
import com.valsaren.android.R;
import com.valsaren.android.base.common.LifecycleUtils;
import com.valsaren.android.base.common.poi.FavouritesHelper;
import com.valsaren.android.base.common.poi.RecentsHelper;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.poi.models.RecentPoiItem;
import com.valsaren.android.base.common.utils.DividerDecoration;
import com.valsaren.android.base.preferences.manager.Settings;
import com.valsaren.android.base.preferences.manager.SettingsKeys;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.regular.search.SearchId;
import com.valsaren.android.regular.search.SearchInput;
import com.valsaren.android.regular.search.adapters.SearchAdapter;
import com.valsaren.android.regular.search.adapters.SpecificSearchAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Extends BaseSearchFragment, which supplies getSearchController, the UI search state, the
 * inherited showKeyboard flag, and the selection and toolbar helpers used here; it implements the
 * adapter's ChangeDataListener so that edits made in the adapter reach storage.
 */
public class SpecificSearchFragment extends BaseSearchFragment implements SpecificSearchAdapter.ChangeDataListener
{
    /**
     * Activity-scoped private preferences, assigned in onCreateView; saveToSharedPreferences
     * depends on this being set.
     */
    protected SharedPreferences preferences;
    private RecyclerView recyclerView;
    private StickyRecyclerHeadersDecoration headers;
    private SpecificSearchAdapter mSearchAdapter;
    private TextView title;
    private View sortButton;
    private Snackbar snackBar;
    private Localizer localizer;
    private Toolbar toolbar;
    /**
     * False from the start of onCreateView until onResume; while it is false, onTextChange does
     * not touch the search controller.
     */
    private boolean isResume = false;
    /**
     * Pending delayed auto-search; each text change, each submit and onDestroyView unsubscribe it,
     * so at most one delayed search waits at a time.
     */
    private Subscription timer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The same fragment object is reused when the activity is re-created, so fields such as
        // the adapter and timer carry over.
        setRetainInstance(true);
        if (LifecycleUtils.isRestarting(getActivity()))
        {
            return;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // While the activity is restarting, no view is built and none of the listeners below are
        // registered.
        if (LifecycleUtils.isRestarting(getActivity()))
        {
            return null;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_search_specific, container, false);

        final Search search = getSearchController();
        // Reset here so that text events raised while the view is being set up do not start
        // searches before onResume.
        isResume = false;
        if (search == null)
        {
            // Every later step reads the searcher id from the controller, so a missing controller
            // is treated as fatal.
            throw new RuntimeException("No search controller during SpecificFragment onCreateView");
        }

        localizer = new Localizer(getActivity());

        toolbar = view.findViewById(R.id.tool_bar);
        initToolbar(toolbar);
        title = (TextView) view.findViewById(R.id.toolbar_title);
        // A value of -1 means the searcher has no name resource, and the title is left as
        // inflated.
        int searcherNameRes = SearchId.getSearcherNameRes(search.getSpecificSearcherId());
        if(searcherNameRes != -1)
            title.setText(searcherNameRes);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_specific);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        int sortingWay;
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        // Both selection callbacks first dismiss any undo snackbar left from a swipe, then hand
        // the selection to the base class handler of the same name.
        mSearchAdapter = new SpecificSearchAdapter(search, new SearchAdapter.SearchItemListener()
        {

            @Override
            public void onItemSelected(List<PoiItem> poiItems, int position)
            {
                if (snackBar != null && snackBar.isShown())
                {
                    snackBar.dismiss();
                }
                SpecificSearchFragment.this.onItemSelected(poiItems, position);

            }

            @Override
            public void onItemSelected(String query)
            {
                if (snackBar != null && snackBar.isShown())
                {
                    snackBar.dismiss();
                }
                SpecificSearchFragment.this.onItemSelected(query);
            }
        }, SpecificSearchFragment.this);

        mSearchAdapter.setCurrentPosition(getPositionLat(), getPositionLon());
        mSearchAdapter.setGpsPosition(getGpsPosition());
        // Restores the last sort chosen in the favourites menu, using 1 when nothing has been
        // saved yet.
        sortingWay = preferences.getInt(Settings.getKey(SettingsKeys.FavouritesSortType), 1);
        mSearchAdapter.setSortingWay(sortingWay);
        mSearchAdapter.setLocalizer(localizer);

        // The adapter receives result updates from the controller; onDestroyView removes this
        // registration.
        search.addSpecificSearchListener(mSearchAdapter);
        recyclerView.setAdapter(mSearchAdapter);

        // Sticky headers cache their layout, so the observer below clears that cache on every full
        // data change; per-item notifications such as notifyItemChanged do not reach onChanged.
        headers = new StickyRecyclerHeadersDecoration(mSearchAdapter);
        recyclerView.addItemDecoration(headers);
        mSearchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
        {
            @Override
            public void onChanged()
            {
                headers.invalidateHeaders();
            }
        });


        final SearchInput searchInput = (SearchInput) view.findViewById(R.id.search_input);
        // Shows the controller's current query so the input matches results kept from an earlier
        // view.
        searchInput.setQuery(search.getQuery());
        searchInput.setSearchInputListener(new SearchInput.SearchInputListener()
        {

            @Override
            public void onTextChange(String text)
            {
                Search search = getSearchController();
                // Ignored until onResume. Setting showKeyboard lets the first scroll after typing
                // keep focus on the input.
                if (search != null && isResume)
                {
                    showKeyboard = true;
                    search.setQuery(text);
                    if (timer != null)
                    {
                        timer.unsubscribe();
                    }
                    // An empty query searches at once, and any other text waits for the searcher's
                    // delay. Example: if a and then b are typed within the delay, the timer
                    // started for a is cancelled, and one search runs after the delay counted from
                    // b.
                    if (text.isEmpty())
                    {
                        search.startSearch();
                    }
                    else
                    {
                        // observeOn moves the delayed startSearch onto the Android main thread,
                        // whatever thread the timer emits on.
                        timer = Observable
                                .timer(SearchId.getAutoSearchDelayMillis(search.getSpecificSearcherId()), TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong ->
                                {
                                    search.startSearch();
                                    // Kept true after the search so that the first scroll in the
                                    // new results keeps focus on the input.
                                    showKeyboard = true;
                                });
                    }
                }
            }

            @Override
            public void onTextSubmit(String text)
            {
                Search search = getSearchController();
                if (search != null)
                {
                    search.setQuery(text);
                    if (timer != null)
                    {
                        timer.unsubscribe();
                    }
                    // Submit cancels any pending auto-search and searches at once, except for an
                    // empty query on a searcher that does not support one. Clearing showKeyboard
                    // lets the next scroll in state 2 remove focus from the input.
                    if (!text.isEmpty() || SearchId.supportsEmptyQuery(search.getSpecificSearcherId()))
                    {
                        search.startSearch();
                        showKeyboard = false;
                    }
                }
            }

            @Override
            public void onTextDelete()
            {
                Search search = getSearchController();
                if (search != null)
                {
                    // Clearing the text searches right away with an empty query, even for
                    // searchers where submit would skip an empty one.
                    search.setQuery("");
                    search.startSearch();
                    showKeyboard = true;
                }
            }

            @Override
            public void onFocusChanged(boolean hasFocus)
            {
            }
        });

        SearchId searchId = search.getSpecificSearcherId();
        // Favourites and recents open without focusing the input, and they are the only lists
        // given swipe-to-delete below.
        final boolean favouriteOrRecent = searchId == SearchId.FAVOURITES || searchId == SearchId.RECENTS;

        if (!favouriteOrRecent)
            searchInput.setEditTextFocus((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));

        // View.setOnScrollChangeListener needs API 23; older devices use the RecyclerView scroll
        // listener, and both branches run the same logic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener()
            {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
                {
                    // In UI state 2, showKeyboard acts as a one-shot pass: the first scroll after
                    // a text change keeps focus and resets the flag, and each later scroll clears
                    // focus until the text changes again.
                    if (search.getSpecificSearchState() == 2)
                    {
                        if (!showKeyboard)
                        {
                            searchInput.clearFocus();
                        }
                        showKeyboard = false;
                    }
                }
            });
        }
        else
        {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);
                    if (search.getSpecificSearchState() == 2)
                    {
                        if (!showKeyboard)
                        {
                            searchInput.clearFocus();
                        }
                        showKeyboard = false;
                    }
                }
            });
        }

        final SearchId specificSearcherId = search.getSpecificSearcherId();
        // Only favourites get the sort menu; for other searchers the button stays as inflated.
        if (specificSearcherId != null && specificSearcherId == SearchId.FAVOURITES)
        {
            sortButton = view.findViewById(R.id.show_sort_dialog);
            sortButton.setVisibility(View.VISIBLE);
            sortButton.setOnClickListener(v ->
            {
                PopupMenu popup = new PopupMenu(getActivity(), sortButton);
                MenuInflater inflater1 = popup.getMenuInflater();
                inflater1.inflate(R.menu.menu_favourites_sort, popup.getMenu());
                // Returns true for every item, so the click always counts as handled.
                popup.setOnMenuItemClickListener(item ->
                {
                    // Each choice re-sorts the adapter and stores the sort id, so the next
                    // onCreateView applies it through setSortingWay; any other menu id changes
                    // nothing.
                    switch (item.getItemId())
                    {
                        case R.id.distance_button:
                            mSearchAdapter.sortByDistance();
                            saveToSharedPreferences(SettingsKeys.FavouritesSortType, SearchId.FavouritesSorting.ByDistance.getId());
                            break;
                        case R.id.date_update_button:
                            mSearchAdapter.sortByDateUpdate(localizer);
                            saveToSharedPreferences(SettingsKeys.FavouritesSortType, SearchId.FavouritesSorting.ByUpdateDate.getId());
                            break;
                    }
                    return true;
                });
                popup.show();
            });
        }

        if (favouriteOrRecent)
        {
            // No drag directions, and swipes to the left or right; onMove returns false, so rows
            // cannot be reordered.
            ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, (ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT))
            {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
                {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
                {
                    int position = viewHolder.getAdapterPosition();
                    List<PoiItem> list = getSearchController().getSpecificSearchResults();
                    // The adapter position can be NO_POSITION or exceed the current results list.
                    // Such swipes are ignored and nothing is deleted.
                    if (position == RecyclerView.NO_POSITION || position >= list.size())
                        return;

                    // The item is read before deleteViewHolder so that undo can put it back at the
                    // same index.
                    PoiItem poiItem = list.get(position);
                    mSearchAdapter.deleteViewHolder(position);
                    searchInput.clearFocus();
                    // Kept in a field so that item selection and onDestroyView can dismiss it.
                    snackBar = Snackbar.make(recyclerView, getResources().getString(R.string.Search_Specific_Notifications_ItemDeleted), Snackbar.LENGTH_LONG)
                            .setAction(getResources().getString(R.string.Button_Cancel), v ->
                            {
                                List<PoiItem> list1 = getSearchController().getSpecificSearchResults();
                                // Undo inserts the item back at its old index only if it is
                                // absent, which avoids a duplicate, and then tells the adapter to
                                // restore that row.
                                if (!list1.contains(poiItem))
                                    list1.add(position, poiItem);

                                mSearchAdapter.addViewHolder(position);
                            })
                            .setCallback(new Snackbar.Callback()
                            {
                                @Override
                                public void onShown(Snackbar snackbar)
                                {
                                    super.onShown(snackbar);
                                    // Once the snackbar is on screen, the item is taken out of the
                                    // controller's results list if it is still there, so the list
                                    // matches the removed row while undo is offered.
                                    List<PoiItem> list1 = getSearchController().getSpecificSearchResults();
                                    if (list1.contains(poiItem))
                                        list1.remove(poiItem);
                                }
                            });
                    snackBar.show();
                }
            };

            // Attaching the helper turns on the swipe callback above for this list only.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        return view;
    }

    protected void saveToSharedPreferences(SettingsKeys key, int value)
    {
        // apply stores the value asynchronously; preferences must already have been set by
        // onCreateView.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Settings.getKey(key), value);
        editor.apply();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (LifecycleUtils.isRestarting(getActivity()))
        {
            return;
        }
        // Sets the placeholder and list visibility for the current state as soon as the view
        // exists, without waiting for a state change.
        updatePlaceholder();
    }


    @Override
    public void onUiSearchStateChanged(int uiSearchState)
    {
        super.onUiSearchStateChanged(uiSearchState);
        // The placeholder is not updated while the fragment is closing.
        if (!getIsClosing())
        {
            updatePlaceholder();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (LifecycleUtils.isRestarting(getActivity()))
        {
            return;
        }
        // From here on, onTextChange forwards text to the controller.
        isResume = true;
    }

    @Override
    protected void onRequestFocus()
    {
        // Focus requests from the base class go to the search input, and nothing happens when
        // there is no view.
        final View searchView = getSearchView();
        if (searchView != null)
        {
            searchView.requestFocus();
        }
    }

    @Override
    protected void onClearFocus()
    {
        final View searchView = getSearchView();
        if (searchView != null)
        {
            searchView.clearFocus();
        }
    }

    @Override
    protected boolean isCommonSearchDialog()
    {
        return false;
    }

    private View getSearchView()
    {
        final View view = getView();
        // Returns null when there is no view, and both focus callbacks check for that.
        return view == null ? null : view.findViewById(R.id.search_input);
    }

    private void updatePlaceholder()
    {
        final View view = getView();
        if (view == null)
        {
            return;
        }

        final View placeholderView = view.findViewById(R.id.placeholder);
        final ImageView placeholderImageView = (ImageView) view.findViewById(R.id.placeholder_image);
        final TextView placeholderTextView = (TextView) view.findViewById(R.id.placeholder_text);
        final View recyclerView = view.findViewById(R.id.recycler_view_specific);
        final View progressBar = view.findViewById(R.id.progress_bar);
        final View sortButton = view.findViewById(R.id.show_sort_dialog);
        // Returns early when the view or any of the four core views is missing.
        if (placeholderView == null || placeholderImageView == null || placeholderTextView == null || recyclerView == null)
        {
            return;
        }
        // A state outside 0 to 4 leaves all visibility unchanged.
        switch (getUiSearchState())
        {
            // State 0 hides the list and shows the searcher's own icon and hint; with no
            // controller, the placeholder is hidden instead.
            case 0:
            {
                recyclerView.setVisibility(View.INVISIBLE);
                final Search search = getSearchController();
                if (search != null)
                {
                    placeholderView.setVisibility(View.VISIBLE);
                    placeholderImageView.setVisibility(View.VISIBLE);
                    placeholderImageView.setImageResource(
                            SearchId.getSearcherPlaceholderIconRes(search.getSpecificSearcherId()));
                    placeholderTextView.setVisibility(View.VISIBLE);
                    placeholderTextView.setText(SearchId.getSearcherHintRes(search.getSpecificSearcherId()));
                    progressBar.setVisibility(View.GONE);
                }
                else
                {
                    placeholderView.setVisibility(View.GONE);
                }
                break;
            }
            // State 1 hides the list and shows the searching text and the progress bar, with no
            // image.
            case 1:
            {
                recyclerView.setVisibility(View.INVISIBLE);
                placeholderView.setVisibility(View.VISIBLE);
                placeholderImageView.setVisibility(View.GONE);
                placeholderTextView.setVisibility(View.VISIBLE);
                placeholderTextView.setText(R.string.Search_Specific_PlaceholderText_Searching);
                progressBar.setVisibility(View.VISIBLE);
                break;
            }
            // States 2 and 3 show the list; a TripAdvisorSpecificFragment instance also loads its
            // results and shows the sort button.
            case 2:
            case 3:
            {
                placeholderView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (this instanceof TripAdvisorSpecificFragment)
                {
                    ((TripAdvisorSpecificFragment) this).setResults();
                    sortButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 4:
            {
                recyclerView.setVisibility(View.INVISIBLE);
                final Search search = getSearchController();
                // An empty query in favourites or recents shows the searcher's own icon and hint;
                // every other case shows the no-results icon and text.
                if (search != null && search.getQuery().equals("") &&
                        (search.getSpecificSearcherId() == SearchId.FAVOURITES || search.getSpecificSearcherId() == SearchId.RECENTS))
                {
                    placeholderView.setVisibility(View.VISIBLE);
                    placeholderImageView.setVisibility(View.VISIBLE);
                    placeholderImageView.setImageResource(
                            SearchId.getSearcherPlaceholderIconRes(search.getSpecificSearcherId()));
                    placeholderTextView.setVisibility(View.VISIBLE);
                    placeholderTextView.setText(SearchId.getSearcherHintRes(search.getSpecificSearcherId()));
                }
                else
                {
                    placeholderView.setVisibility(View.VISIBLE);
                    placeholderImageView.setVisibility(View.VISIBLE);
                    placeholderImageView.setImageResource(R.drawable.ic_no_server_large_grey);
                    placeholderTextView.setVisibility(View.VISIBLE);
                    placeholderTextView.setText(R.string.Search_Common_NoResults);
                }

                progressBar.setVisibility(View.GONE);
                break;
            }

        }
    }

    /**
     * Opens a rename dialog with title already filled in. OK with non-empty text stores the text
     * as userGivenName, saves the item again through FavouritesHelper.addFavourites and redraws
     * its row; empty text leaves the name unchanged.
     */
    @Override
    public void onClickRenameDialog(PoiItem version, String title, final int position)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.AddToFavourites_NameThePlace));

        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(title);
        builder.setView(input, getResources().getDimensionPixelSize(R.dimen.spacing_large),
                getResources().getDimensionPixelSize(R.dimen.spacing_large),
                getResources().getDimensionPixelSize(R.dimen.spacing_large), 0);

        builder.setPositiveButton(getResources().getString(R.string.Button_OK), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (!input.getText().toString().isEmpty())
                {
                    version.userGivenName = input.getText().toString();
                    FavouritesHelper.addFavourites(version, localizer);
                    mSearchAdapter.notifyItemChanged(position);
                }
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.Button_Cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        // The soft input is set to visible and the field focused before show, so the keyboard
        // opens with the dialog; this step is skipped when the dialog has no window.
        if (alertDialog.getWindow() != null)
        {
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
        }
        alertDialog.show();
    }

    @Override
    public void onInvalidateHeaders()
    {
        invalidateHeaders();
    }

    public void invalidateHeaders()
    {
        // Uses the header decoration created in onCreateView.
        headers.invalidateHeaders();
    }

    public int getResultsCount()
    {
        // Counts items through the adapter built in onCreateView.
        return mSearchAdapter.getItemCount();
    }

    @Override
    public void onDeleteData(PoiItem version)
    {
        // Saves a row removal made in the adapter: favourites and recents go to their helpers, and
        // rows from other searchers are not stored.
        if (getSearchController() != null)
        {
            if (getSearchController().getSpecificSearcherId() == SearchId.FAVOURITES)
            {
                FavouritesHelper.removePoiItemFromFavourites(version);
            }
            else if (getSearchController().getSpecificSearcherId() == SearchId.RECENTS)
            {
                RecentsHelper.deleteRecent(version, localizer);
            }
        }
    }

    @Override
    public void onAddData(PoiItem version, int position)
    {
        // Saves an undo restore and scrolls so that the restored row at position is visible; for
        // recents, the item must be a RecentPoiItem.
        if (getSearchController() != null)
        {
            if (getSearchController().getSpecificSearcherId() == SearchId.FAVOURITES)
            {
                FavouritesHelper.addFavourites(version, localizer);
                recyclerView.scrollToPosition(position);
            }
            else if (getSearchController().getSpecificSearcherId() == SearchId.RECENTS)
            {
                RecentsHelper.addRecent((RecentPoiItem) version, localizer);
                recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (LifecycleUtils.isRestarting(getActivity()))
        {
            return;
        }
        // Closing the snackbar here means its undo action cannot run after the view is gone.
        if (snackBar != null && snackBar.isShown())
        {
            snackBar.dismiss();
        }
        // Cancelling the timer stops a delayed startSearch from firing after the view is
        // destroyed.
        if (timer != null)
        {
            timer.unsubscribe();
        }
        final Search search = getSearchController();
        if (search != null)
        {
            // Pairs with addSpecificSearchListener in onCreateView, so the controller stops
            // updating this adapter.
            search.removeSpecificSearchListener(mSearchAdapter);
        }
    }

}
