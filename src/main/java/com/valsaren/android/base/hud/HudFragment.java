package com.valsaren.android.base.hud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.search.manager.CommonSearchManager;
import com.valsaren.android.base.search.manager.SearchManager;
import com.valsaren.android.databinding.FragmentDefaultHudBinding;
import com.valsaren.android.databinding.FragmentInCarHudBinding;
import com.valsaren.android.in_car.preferences.PreferencePageImpl;
import com.valsaren.android.regular.hud.HudSearchBarView;
import com.valsaren.android.regular.hud.SlideUpData;
import com.valsaren.android.regular.hud.bottom_bar.BottomBar;
import com.valsaren.android.regular.hud.poi_info.PoiInfoPanel;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;
import com.valsaren.android.regular.hud.buttons.ZoomHudButtons;

/**
 * The HUD over the map: the default HUD, or the in-car HUD while the UI mode is InCar (the mode is
 * switched in the settings; the HUD follows it when the main screen is shown again). It binds
 * the HudController's data to its layout and hands the buttons' presses to the controller. The
 * buttons that open other screens (menu, control center, search, fullscreen) are answered here
 * and do nothing until those screens are joined to them.
 */
public class HudFragment extends ValsarenFragment implements BottomBar.BottomBarListener,
        HudSearchBarView.SearchBarListener, ZoomHudButtons.OnZoomChangedClickListener,
        CompassHudButton.OnCompassClickListener, Speedometer.OnSpeedometerClickListener {

    public static final String TAG = HudFragment.class.getSimpleName();

    private HudController controller;
    private SearchManager searchManager;
    private SlideUpData slideUpData;
    private ViewDataBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new HudController(requireContext(), EvtaVo.getInstance().getValsarenControl());
        searchManager = new CommonSearchManager(requireFragmentManager(), this);
        slideUpData = new SlideUpData(requireContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isInCar()) {
            FragmentInCarHudBinding inCar = FragmentInCarHudBinding.inflate(inflater, container, false);
            inCar.setHudData(controller.getHudData());
            inCar.setHudModeInfo(controller.getHudModeInfo());
            inCar.setCountryData(controller.getCountryData());
            inCar.setSlideUpData(slideUpData);
            inCar.compassButton.setOnCompassClickListener(this);
            inCar.speedometerButton.setOnSpeedometerClickListener(this);
            inCar.zoomIn.setOnClickListener(v -> controller.zoomIn());
            inCar.zoomOut.setOnClickListener(v -> controller.zoomOut());
            inCar.snappedToGpsButton.setOnClickListener(v -> controller.snapToGps());
            inCar.menuButton.setOnClickListener(v -> PreferencePageImpl.open(this));
            binding = inCar;
        } else {
            FragmentDefaultHudBinding hud = FragmentDefaultHudBinding.inflate(inflater, container, false);
            hud.setHudData(controller.getHudData());
            hud.setHudModeInfo(controller.getHudModeInfo());
            hud.setCountryData(controller.getCountryData());
            hud.setSlideUpData(slideUpData);
            hud.bottomBar.setListener(this);
            hud.hudSearchBar.setSearchBarListener(this);
            hud.zoomButtons.setOnZoomChangeClickListener(this);
            hud.compassButton.setOnCompassClickListener(this);
            hud.speedometerButton.setOnSpeedometerClickListener(this);
            binding = hud;
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInCar() != binding instanceof FragmentInCarHudBinding) {
            recreateView();
        }
        controller.start();
    }

    @Override
    public void onStop() {
        controller.stop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        binding.unbind();
        binding = null;
        super.onDestroyView();
    }

    private static boolean isInCar() {
        return UiModeManager.getInstance().getUiMode() == UIMode.InCar;
    }

    /** Builds the HUD again for the UI mode that was switched while another screen was shown. */
    private void recreateView() {
        requireFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    public HudController getController() {
        return controller;
    }

    /** Shows a search's text in the search bar and the bottom bar's search-results mode. */
    public void setSearchQuery(String query) {
        if (binding instanceof FragmentDefaultHudBinding) {
            ((FragmentDefaultHudBinding) binding).hudSearchBar.setQuery(query);
        }
        controller.getHudData().setIsSearch(query != null && !query.isEmpty());
    }

    public void deleteSearchResults() {
        setSearchQuery("");
    }

    /** Shows the info of a place picked in search (issue 14). */
    public void showPoiInfo(PoiItem poiItem) {
        if (binding instanceof FragmentInCarHudBinding) {
            controller.getHudModeInfo().setInfoType(HudInfoType.Poi);
            PoiInfoPanel.show(((FragmentInCarHudBinding) binding).okPanel, poiItem);
        } else {
            PoiInfoPanel.show(((FragmentDefaultHudBinding) binding).slideUp, poiItem);
        }
    }

    /** Opens search at the map's centre. */
    public void showSearchDialog() {
        evtavo.ValsarenControl engine = EvtaVo.getInstance().getValsarenControl();
        searchManager.openSearch(engine == null ? null : engine.getMapCenter());
    }

    @Override
    public void onZoomInPressed() {
        controller.zoomIn();
    }

    @Override
    public void onZoomInUnpressed() {
        controller.stopZooming();
    }

    @Override
    public void onZoomOutPressed() {
        controller.zoomOut();
    }

    @Override
    public void onZoomOutUnpressed() {
        controller.stopZooming();
    }

    @Override
    public void onCompassClick() {
        controller.rotateNorth();
    }

    @Override
    public void OnSpeedometerClick() {
    }

    @Override
    public void onMenuButtonClick() {
    }

    @Override
    public void onControlCenterButtonClick() {
    }

    @Override
    public void onShareMyRideButtonClick() {
    }

    @Override
    public void onErrorMessageClick(BottomBar bottomBar) {
    }

    @Override
    public void onSearchResultsClick() {
        showSearchDialog();
    }

    @Override
    public void onSearchBarClicked() {
        showSearchDialog();
    }

    @Override
    public void onSearchBarCloseButtonClicked() {
        searchManager.resetSearch();
        deleteSearchResults();
    }

    @Override
    public void onSearchBarMenuClicked() {
    }
}
