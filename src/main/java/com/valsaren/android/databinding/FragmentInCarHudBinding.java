package com.valsaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.rentanex.android.navmiiviews.views.containers.PriorityViewBottomContainer;
import com.rentanex.android.navmiiviews.views.speed_limit_control.SpeedLimitControl;
import com.rentanex.android.navmiiviews.views.warnings.ui.WarningCollisionBaseView;
import com.rentanex.android.navmiiviews.views.warnings.ui.WarningLeavingLaneBaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.hud.HudSwitcher;
import com.valsaren.android.base.hud.ZoomLevelView;
import com.valsaren.android.base.hud.controllers.HudData;
import com.valsaren.android.base.hud.controllers.HudModeInfo;
import com.valsaren.android.base.map.country.CountryData;
import com.valsaren.android.in_car.hud.common.BottomCurrentStreetView;
import com.valsaren.android.in_car.hud.common.CountryInfoPanel;
import com.valsaren.android.in_car.hud.common.OkPanel;
import com.valsaren.android.in_car.hud.common.RegularTopNextRoadView;
import com.valsaren.android.in_car.hud.common.left_panel.HudInfoPanel;
import com.valsaren.android.regular.hud.SlideUpData;
import com.valsaren.android.regular.hud.buttons.CompassHudButton;
import com.valsaren.android.regular.hud.buttons.Speedometer;

/** Binding of fragment_in_car_hud (written in the data-binding compiler's generated form; the Impl classes fill it). */
public abstract class FragmentInCarHudBinding extends ViewDataBinding {
  @NonNull
  public final BottomCurrentStreetView addressInfo;

  @NonNull
  public final FrameLayout addressInfoContainer;

  @NonNull
  public final PriorityViewBottomContainer bottomContainer;

  @NonNull
  public final CompassHudButton compassButton;

  @NonNull
  public final CountryInfoPanel countryInfoPanel;

  @NonNull
  public final LinearLayout leftButtonsContainer;

  @NonNull
  public final HudInfoPanel leftPanel;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final ImageButton mapReportButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final OkPanel okPanel;

  @NonNull
  public final RegularTopNextRoadView regularTopNextRoad;

  @NonNull
  public final ImageButton shareMyRideButton;

  @NonNull
  public final ImageButton snappedToGpsButton;

  @NonNull
  public final LinearLayout speedButtons;

  @NonNull
  public final SpeedLimitControl speedLimitButton;

  @NonNull
  public final Speedometer speedometerButton;

  @NonNull
  public final HudSwitcher switchProxyBottomButtons;

  @NonNull
  public final ImageButton testButton;

  @NonNull
  public final FrameLayout topInfoContainer;

  @NonNull
  public final WarningCollisionBaseView warningCollision;

  @NonNull
  public final WarningLeavingLaneBaseView warningLeavingLane;

  @NonNull
  public final ImageButton zoomIn;

  @NonNull
  public final ZoomLevelView zoomLevel;

  @NonNull
  public final ImageButton zoomOut;

  @Bindable
  protected HudModeInfo mHudModeInfo;

  @Bindable
  protected CountryData mCountryData;

  @Bindable
  protected SlideUpData mSlideUpData;

  @Bindable
  protected HudData mHudData;

  protected FragmentInCarHudBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomCurrentStreetView addressInfo,
      FrameLayout addressInfoContainer,
      PriorityViewBottomContainer bottomContainer,
      CompassHudButton compassButton,
      CountryInfoPanel countryInfoPanel,
      LinearLayout leftButtonsContainer,
      HudInfoPanel leftPanel,
      LinearLayout linearLayout2,
      RelativeLayout main,
      FrameLayout mainLayout,
      ImageButton mapReportButton,
      ImageButton menuButton,
      OkPanel okPanel,
      RegularTopNextRoadView regularTopNextRoad,
      ImageButton shareMyRideButton,
      ImageButton snappedToGpsButton,
      LinearLayout speedButtons,
      SpeedLimitControl speedLimitButton,
      Speedometer speedometerButton,
      HudSwitcher switchProxyBottomButtons,
      ImageButton testButton,
      FrameLayout topInfoContainer,
      WarningCollisionBaseView warningCollision,
      WarningLeavingLaneBaseView warningLeavingLane,
      ImageButton zoomIn,
      ZoomLevelView zoomLevel,
      ImageButton zoomOut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressInfo = addressInfo;
    this.addressInfoContainer = addressInfoContainer;
    this.bottomContainer = bottomContainer;
    this.compassButton = compassButton;
    this.countryInfoPanel = countryInfoPanel;
    this.leftButtonsContainer = leftButtonsContainer;
    this.leftPanel = leftPanel;
    this.linearLayout2 = linearLayout2;
    this.main = main;
    this.mainLayout = mainLayout;
    this.mapReportButton = mapReportButton;
    this.menuButton = menuButton;
    this.okPanel = okPanel;
    this.regularTopNextRoad = regularTopNextRoad;
    this.shareMyRideButton = shareMyRideButton;
    this.snappedToGpsButton = snappedToGpsButton;
    this.speedButtons = speedButtons;
    this.speedLimitButton = speedLimitButton;
    this.speedometerButton = speedometerButton;
    this.switchProxyBottomButtons = switchProxyBottomButtons;
    this.testButton = testButton;
    this.topInfoContainer = topInfoContainer;
    this.warningCollision = warningCollision;
    this.warningLeavingLane = warningLeavingLane;
    this.zoomIn = zoomIn;
    this.zoomLevel = zoomLevel;
    this.zoomOut = zoomOut;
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

  @NonNull
  public static FragmentInCarHudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInCarHudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInCarHudBinding>inflateInternal(inflater, R.layout.fragment_in_car_hud, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInCarHudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInCarHudBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentInCarHudBinding>inflateInternal(inflater, R.layout.fragment_in_car_hud, null, false, component);
  }

  public static FragmentInCarHudBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInCarHudBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInCarHudBinding) bind(component, view, R.layout.fragment_in_car_hud);
  }
}
