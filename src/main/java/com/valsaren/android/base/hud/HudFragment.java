package com.valsaren.android.base.hud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.rentanex.android.navmiiviews.fragments.base.ValsarenFragment;
import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.UIMode;
import com.valsaren.android.base.common.UiModeManager;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.common.utils.IntentUtils;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudInfoType;
import com.valsaren.android.base.inappstore.controllers.InAppStoreOptions;
import com.valsaren.android.base.map.MapElementsManager;
import com.valsaren.android.base.map.elements.poi_balloon.PoiBalloon;
import com.valsaren.android.base.search.manager.CommonSearchManager;
import com.valsaren.android.base.search.manager.SearchManager;
import com.valsaren.android.databinding.FragmentDefaultHudBinding;
import com.valsaren.android.databinding.FragmentInCarHudBinding;
import com.valsaren.android.in_car.preferences.PreferencePageImpl;
import com.valsaren.android.regular.common.NavigationPage;
import com.valsaren.android.regular.control_center.ControlCenterView;
import com.valsaren.android.regular.fullscreen.FullScreenHudActivity;
import com.valsaren.android.regular.help.HelpActivity;
import com.valsaren.android.regular.hud.HudSearchBarView;
import com.valsaren.android.regular.hud.SlideUpData;
import com.valsaren.android.regular.hud.bottom_bar.BottomBar;
import com.valsaren.android.regular.hud.poi_info.PoiInfoPanel;
import com.valsaren.android.regular.hud.bottom_bar.NullSlideUpAdapter;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;
import com.valsaren.android.regular.hud.buttons.ZoomHudButtons;
import com.valsaren.android.regular.hud.promotions.PromotionsHeader;
import com.valsaren.android.regular.menu.view.MainMenuView;
import com.valsaren.android.regular.share_my_ride.ShareMyRideActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import mivono.android.navigationsystem.ActivityEventsListener;
import mivono.android.navigationsystem.NavigationSystem;
import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.Promotion;
import mivono.android.navigationsystem.inappstore.PromotionArray;

/**
 * The HUD over the map: the default HUD, or the in-car HUD while the UI mode is InCar (the mode is
 * switched in the settings; the HUD follows it when the main screen is shown again). It binds
 * the HudController's data to its layout and hands the buttons' presses to the controller. The
 * buttons that open other screens are answered here: the menu and the control center open as pages
 * over the HUD (back closes the open page), and the tutorial picked in help is shown over the HUD.
 * The search bar opens search; the speedometer (fullscreen) does nothing until that screen is joined.
 * The store's first promotion shows in the slide-up panel over the bottom bar until it is closed.
 * A place picked in search gets its info panel and, in the default HUD, its balloon in the map
 * elements' layer at the map's centre, where search puts the place.
 */
public class HudFragment extends ValsarenFragment implements BottomBar.BottomBarListener,
        HudSearchBarView.SearchBarListener, ZoomHudButtons.OnZoomChangedClickListener,
        CompassHudButton.OnCompassClickListener, Speedometer.OnSpeedometerClickListener, ActivityEventsListener {

    public static final String TAG = HudFragment.class.getSimpleName();

    private HudController controller;
    private SearchManager searchManager;
    private SlideUpData slideUpData;
    private ViewDataBinding binding;
    private MainMenuView mainMenu;
    private ControlCenterView controlCenter;
    private BaseView openPage;
    private Promotion promotion;
    private MapElementsManager mapElementsManager;
    private View poiInfo;

    private final OnBackPressedCallback closePageOnBack = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            setEnabled(false);
            if (openPage != null && openPage.getVisibility() == View.VISIBLE) {
                ((NavigationPage) openPage).onClose();
                openPage.hide();
            } else {
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new HudController(requireContext(), EvtaVo.getInstance().getValsarenControl());
        searchManager = new CommonSearchManager(requireFragmentManager(), this);
        slideUpData = new SlideUpData(requireContext());
        requireActivity().getOnBackPressedDispatcher().addCallback(this, closePageOnBack);
        ((NavigationSystem) requireActivity()).registerActivityEventsListener(this);
        InAppStoreManager store = new InAppStoreManager(requireActivity());
        PromotionArray promotions = store.getPromotions();
        store.destroy();
        if (promotions != null && promotions.getItems().length > 0) {
            promotion = promotions.getItems()[0];
        }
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
            hud.multiButton.setOnTouchUpListener((v, id) -> controller.snapToGps());
            mapElementsManager = new MapElementsManager(hud.getRoot().findViewById(R.id.map_elements_layer));
            binding = hud;
            if (promotion != null) {
                showPromotion(hud);
            }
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
    public void onResume() {
        super.onResume();
        if (controlCenter != null) {
            controlCenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (controlCenter != null) {
            controlCenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        controller.stop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (controlCenter != null) {
            controlCenter.onDestroy();
            controlCenter = null;
        }
        mainMenu = null;
        openPage = null;
        PoiBalloon.hide();
        mapElementsManager = null;
        binding.unbind();
        binding = null;
        super.onDestroyView();
    }

    /** Puts the promotion header above the bottom bar: a tap opens the promotion, close removes it. */
    private void showPromotion(FragmentDefaultHudBinding hud) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(requireContext().getApplicationContext()));
        }
        PromotionsHeader header = new PromotionsHeader(requireContext());
        header.setPromotion(promotion);
        header.setListener(new PromotionsHeader.PromotionListener() {
            @Override
            public void onCloseClicked() {
                promotion = null;
                hud.slideUpContainer.removeView(header);
                slideUpData.setCurrentAdapterTag(NullSlideUpAdapter.TAG);
            }

            @Override
            public void onPromoClicked() {
                startActivity(promotion.getUrl() != null
                        ? IntentUtils.getOpenUrlIntent(promotion.getUrl())
                        : InAppStoreOptions.builder().build().toIntent(requireContext()));
            }
        });
        hud.slideUpContainer.addView(header, hud.slideUpContainer.indexOfChild(hud.slideUp));
        slideUpData.setCurrentAdapterTag(PromotionsHeader.class.getSimpleName());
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

    /** Shows the info of a place picked in search, in the default HUD above the bottom bar in place of the last one. */
    public void showPoiInfo(PoiItem poiItem) {
        if (binding instanceof FragmentInCarHudBinding) {
            controller.getHudModeInfo().setInfoType(HudInfoType.Poi);
            PoiInfoPanel.show(((FragmentInCarHudBinding) binding).okPanel, poiItem);
        } else {
            ((FragmentDefaultHudBinding) binding).slideUpContainer.removeView(poiInfo);
            poiInfo = PoiInfoPanel.show(((FragmentDefaultHudBinding) binding).slideUpContainer, poiItem);
            PoiBalloon.show(mapElementsManager, poiItem);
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
        startActivity(new Intent(requireContext(), FullScreenHudActivity.class));
    }

    @Override
    public void onMenuButtonClick() {
        if (mainMenu == null) {
            mainMenu = new MainMenuView(requireActivity());
            ((ViewGroup) binding.getRoot()).addView(mainMenu);
        }
        openPage(mainMenu);
    }

    @Override
    public void onControlCenterButtonClick() {
        if (controlCenter == null) {
            controlCenter = new ControlCenterView(requireActivity());
            ((ViewGroup) binding.getRoot()).addView(controlCenter);
            controlCenter.onResume();
        }
        openPage(controlCenter);
    }

    /** Shows a page over the HUD; back closes it (the control center also closes by its own button). */
    private void openPage(BaseView page) {
        page.show();
        ((NavigationPage) page).onOpen();
        openPage = page;
        closePageOnBack.setEnabled(true);
    }

    @Override
    public void onShareMyRideButtonClick() {
        startActivity(ShareMyRideActivity.createIntent(requireContext(), false));
    }

    @Override
    public void onErrorMessageClick(BottomBar bottomBar) {
        startActivity(InAppStoreOptions.builder().build().toIntent(requireContext()));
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
        ((FragmentDefaultHudBinding) binding).slideUpContainer.removeView(poiInfo);
    }

    @Override
    public void onSearchBarMenuClicked() {
    }

    @Override
    public void handleActivityResumed(Activity activity) {
    }

    @Override
    public void handleActivityPaused(Activity activity) {
    }

    @Override
    public void handleActivityFocusChanged(Activity activity, boolean hasFocus) {
    }

    /** The tutorial picked in help (opened for a result by the main menu). */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != HelpActivity.HELP_ID) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            showTutorial(data.getIntExtra(HelpActivity.HELP_ACTION, 0));
        }
        return true;
    }

    /** Shows a tutorial (one of HelpActivity's ACTION_* codes) from its stub in the default HUD. */
    private void showTutorial(int action) {
        if (!(binding instanceof FragmentDefaultHudBinding)) {
            return;
        }
        FragmentDefaultHudBinding hud = (FragmentDefaultHudBinding) binding;
        ViewStubProxy stub;
        @StringRes int text;
        switch (action) {
            case HelpActivity.ACTION_SLIDE_UP:
                stub = hud.stubTutorialSlideUp;
                text = R.string.Tutorial_SlideUp;
                break;
            case HelpActivity.ACTION_SLIDE_ACROSS:
                stub = hud.stubTutorialSlideAcross;
                text = R.string.Tutorial_SlideAcross;
                break;
            case HelpActivity.ACTION_CONTROL:
                stub = hud.stubTutorialControl;
                text = R.string.Tutorial_Control;
                break;
            case HelpActivity.ACTION_MAIN_MENU:
                stub = hud.stubTutorialMenu;
                text = R.string.Tutorial_MainMenu;
                break;
            case HelpActivity.ACTION_HUD:
                stub = hud.stubTutorialHud;
                text = R.string.Tutorial_Hud;
                break;
            case HelpActivity.ACTION_SPEEDOS:
                stub = hud.stubTutorialSpeedo;
                text = R.string.Tutorial_Speedo;
                break;
            default:
                return;
        }
        if (!stub.isInflated()) {
            View tutorial = stub.getViewStub().inflate();
            ((TextView) tutorial.findViewById(R.id.tutorial_text)).setText(text);
            tutorial.findViewById(R.id.tutorial_close).setOnClickListener(v -> tutorial.setVisibility(View.GONE));
        }
        stub.getRoot().setVisibility(View.VISIBLE);
    }
}
