package com.valsaren.android.regular.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.search.Search;
import com.valsaren.android.regular.search.SearchId;

import java.util.List;

import evtavo.ValsarenControl;

/**
 * A search screen, shown full screen over the HUD by the SearchControllerFragment. It follows the shared
 * search's state and hands picks and section choices on to the controller.
 */
public abstract class BaseSearchFragment extends DialogFragment implements Search.SpecificSearchListener {

    /** While true, the next scroll of the results keeps the search input focused. */
    protected boolean showKeyboard;
    private boolean isClosing;
    private int uiSearchState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.SearchDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Search search = getSearchController();
        if (search != null) {
            uiSearchState = search.getSpecificSearchState();
            search.addSpecificSearchListener(this);
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Search search = getSearchController();
        if (search != null) {
            search.removeSpecificSearchListener(this);
        }
    }

    protected SearchControllerFragment getController() {
        return getActivity() == null ? null
                : (SearchControllerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SearchControllerFragment.TAG);
    }

    public Search getSearchController() {
        SearchControllerFragment controller = getController();
        return controller == null ? null : controller.getSearch();
    }

    /** The toolbar's back arrow closes this screen. */
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationContentDescription(R.string.Button_Back);
        toolbar.setNavigationOnClickListener(v -> close());
    }

    public void close() {
        isClosing = true;
        dismissAllowingStateLoss();
    }

    public double getPositionLat() {
        ValsarenControl.MapCoord position = getGpsPosition();
        return position == null ? 0 : position.lat;
    }

    public double getPositionLon() {
        ValsarenControl.MapCoord position = getGpsPosition();
        return position == null ? 0 : position.lon;
    }

    /** The map position the search was opened at. */
    public ValsarenControl.MapCoord getGpsPosition() {
        SearchControllerFragment controller = getController();
        return controller == null ? null : controller.getPosition();
    }

    public void onItemSelected(List<PoiItem> poiItems, int position) {
        getController().onPoiSelected(poiItems.get(position));
    }

    /** Searches the given text in the common search. */
    public void onItemSelected(String query) {
        getController().startCommonSearch(query);
    }

    public void onSectionSelected(SearchId searchId) {
        getController().openSpecificSearch(searchId);
    }

    @Override
    public void onSpecificSearchStateChanged(int state) {
        onUiSearchStateChanged(state);
    }

    public void onUiSearchStateChanged(int uiSearchState) {
        this.uiSearchState = uiSearchState;
    }

    public boolean getIsClosing() {
        return isClosing;
    }

    public int getUiSearchState() {
        return uiSearchState;
    }

    protected abstract void onRequestFocus();

    protected abstract void onClearFocus();

    protected abstract boolean isCommonSearchDialog();
}
