package com.valsaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudSwitcher;
import com.valsaren.android.base.hud.ZoomLevelView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.regular.hud.HudSearchBarView;
import com.valsaren.android.regular.hud.SlideUpData;
import com.valsaren.android.regular.hud.bottom_bar.BottomBar;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.MultiHudButton;
import com.valsaren.android.regular.hud.buttons.SimpleHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;
import com.valsaren.android.regular.hud.buttons.ZoomHudButtons;
import com.valsaren.android.regular.hud.navigation_info.motorway.MotorwayTopNavigationBarView;
import com.valsaren.android.regular.hud.navigation_info.regular.RegularTopNavigationBarView;
import com.valsaren.android.regular.hud.poi_info.content_elements.base.ElneViaRedPoiView;
import com.valsaren.android.regular.share_my_ride.ShareMyRidePanel;
import com.valsaren.components.slideup.SlideUp;

/** Binding of fragment_default_hud (written in the data-binding compiler's generated form; the Impl classes fill it). */
public abstract class FragmentDefaultHudBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final BottomBar bottomBar;

  @NonNull
  public final PriorityViewBottomContainer bottomContainer;

  @NonNull
  public final FrameLayout buttonsLayout;

  @NonNull
  public final CompassHudButton compassButton;

  @NonNull
  public final RelativeLayout elementsLayout;

  @NonNull
  public final HudSearchBarView hudSearchBar;

  @NonNull
  public final LinearLayout leftButtonsContainer;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final SimpleHudButton mapReportButton;

  @NonNull
  public final SimpleHudButton modeChange;

  @NonNull
  public final MotorwayTopNavigationBarView motorwayTopBar;

  @NonNull
  public final MultiHudButton multiButton;

  @NonNull
  public final RegularTopNavigationBarView regularTopNavigationBar;

  @NonNull
  public final SimpleHudButton shareMyRideButton;

  @NonNull
  public final ShareMyRidePanel shareMyRidePanel;

  @NonNull
  public final SlideUp slideUp;

  @NonNull
  public final LinearLayout slideUpContainer;

  @NonNull
  public final FrameLayout slideUpTutorialContainer;

  @NonNull
  public final LinearLayout speedButtons;

  @NonNull
  public final Speedometer speedometerButton;

  @NonNull
  public final ViewStubProxy stubTutorialControl;

  @NonNull
  public final ViewStubProxy stubTutorialHud;

  @NonNull
  public final ViewStubProxy stubTutorialMenu;

  @NonNull
  public final ViewStubProxy stubTutorialSlideAcross;

  @NonNull
  public final ViewStubProxy stubTutorialSlideUp;

  @NonNull
  public final ViewStubProxy stubTutorialSpeedo;

  @NonNull
  public final HudSwitcher switchProxyBottomButtons;

  @NonNull
  public final HudSwitcher switchProxyTopBar;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final LinearLayout toolbarActionContainer;

  @NonNull
  public final ImageButton toolbarActionSearch;

  @NonNull
  public final ImageButton toolbarArrow;

  @NonNull
  public final TextView toolbarText;

  @NonNull
  public final FrameLayout tutorialContainer;

  @NonNull
  public final ElneViaRedPoiView elnevia;

  @NonNull
  public final ZoomHudButtons zoomButtons;

  @NonNull
  public final ZoomLevelView zoomLevel;

  @Bindable
  protected SlideUpData mSlideUpData;

  @Bindable
  protected HudData mHudData;

  @Bindable
  protected HudModeInfo mHudModeInfo;

  @Bindable
  protected CountryData mCountryData;

  protected FragmentDefaultHudBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adViewContainer,
      BottomBar bottomBar,
      PriorityViewBottomContainer bottomContainer,
      FrameLayout buttonsLayout,
      CompassHudButton compassButton,
      RelativeLayout elementsLayout,
      HudSearchBarView hudSearchBar,
      LinearLayout leftButtonsContainer,
      FrameLayout mainLayout,
      SimpleHudButton mapReportButton,
      SimpleHudButton modeChange,
      MotorwayTopNavigationBarView motorwayTopBar,
      MultiHudButton multiButton,
      RegularTopNavigationBarView regularTopNavigationBar,
      SimpleHudButton shareMyRideButton,
      ShareMyRidePanel shareMyRidePanel,
      SlideUp slideUp,
      LinearLayout slideUpContainer,
      FrameLayout slideUpTutorialContainer,
      LinearLayout speedButtons,
      Speedometer speedometerButton,
      ViewStubProxy stubTutorialControl,
      ViewStubProxy stubTutorialHud,
      ViewStubProxy stubTutorialMenu,
      ViewStubProxy stubTutorialSlideAcross,
      ViewStubProxy stubTutorialSlideUp,
      ViewStubProxy stubTutorialSpeedo,
      HudSwitcher switchProxyBottomButtons,
      HudSwitcher switchProxyTopBar,
      FrameLayout toolbar,
      LinearLayout toolbarActionContainer,
      ImageButton toolbarActionSearch,
      ImageButton toolbarArrow,
      TextView toolbarText,
      FrameLayout tutorialContainer,
      ElneViaRedPoiView elnevia,
      ZoomHudButtons zoomButtons,
      ZoomLevelView zoomLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer = adViewContainer;
    this.bottomBar = bottomBar;
    this.bottomContainer = bottomContainer;
    this.buttonsLayout = buttonsLayout;
    this.compassButton = compassButton;
    this.elementsLayout = elementsLayout;
    this.hudSearchBar = hudSearchBar;
    this.leftButtonsContainer = leftButtonsContainer;
    this.mainLayout = mainLayout;
    this.mapReportButton = mapReportButton;
    this.modeChange = modeChange;
    this.motorwayTopBar = motorwayTopBar;
    this.multiButton = multiButton;
    this.regularTopNavigationBar = regularTopNavigationBar;
    this.shareMyRideButton = shareMyRideButton;
    this.shareMyRidePanel = shareMyRidePanel;
    this.slideUp = slideUp;
    this.slideUpContainer = slideUpContainer;
    this.slideUpTutorialContainer = slideUpTutorialContainer;
    this.speedButtons = speedButtons;
    this.speedometerButton = speedometerButton;
    this.stubTutorialControl = stubTutorialControl;
    this.stubTutorialHud = stubTutorialHud;
    this.stubTutorialMenu = stubTutorialMenu;
    this.stubTutorialSlideAcross = stubTutorialSlideAcross;
    this.stubTutorialSlideUp = stubTutorialSlideUp;
    this.stubTutorialSpeedo = stubTutorialSpeedo;
    this.switchProxyBottomButtons = switchProxyBottomButtons;
    this.switchProxyTopBar = switchProxyTopBar;
    this.toolbar = toolbar;
    this.toolbarActionContainer = toolbarActionContainer;
    this.toolbarActionSearch = toolbarActionSearch;
    this.toolbarArrow = toolbarArrow;
    this.toolbarText = toolbarText;
    this.tutorialContainer = tutorialContainer;
    this.elnevia = elnevia;
    this.zoomButtons = zoomButtons;
    this.zoomLevel = zoomLevel;
  }

  public abstract void setSlideUpData(@Nullable SlideUpData slideUpData);

  @Nullable
  public SlideUpData getSlideUpData() {
    return mSlideUpData;
  }

  public abstract void setHudData(@Nullable HudData hudData);

  @Nullable
  public HudData getHudData() {
    return mHudData;
  }

  public abstract void setHudModeInfo(@Nullable HudModeInfo hudModeInfo);

  @Nullable
  public HudModeInfo getHudModeInfo() {
    return mHudModeInfo;
  }

  public abstract void setCountryData(@Nullable CountryData countryData);

  @Nullable
  public CountryData getCountryData() {
    return mCountryData;
  }

  @NonNull
  public static FragmentDefaultHudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDefaultHudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDefaultHudBinding>inflateInternal(inflater, R.layout.fragment_default_hud, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDefaultHudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDefaultHudBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentDefaultHudBinding>inflateInternal(inflater, R.layout.fragment_default_hud, null, false, component);
  }

  public static FragmentDefaultHudBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDefaultHudBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDefaultHudBinding) bind(component, view, R.layout.fragment_default_hud);
  }
}
