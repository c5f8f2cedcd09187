/*
 * Abstract binding for the speed limit control warning layout: it holds the frame and the warning
 * image as final view fields, plus the hudData variable that only a concrete subclass writes,
 * through its setHudData. The inflate overloads all end in ViewDataBinding.inflateInternal with
 * R.layout.view_fullscreen_hud_speedlimit_control_warning, while bind wraps a view that is already
 * inflated. The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.valsaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsaren.android.R;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;

public abstract class ViewFullscreenHudSpeedlimitControlWarningBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout speedlimitControlLayout;

  @NonNull
  public final ImageView warningImage;

  /**
   * Backing field for getHudData; it stays null until the subclass's setHudData stores a value.
   */
  @Bindable
  protected FullscreenHudData mHudData;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass may register
   * listeners for. The views arrive already located by the subclass, so these fields never change
   * afterwards.
   */
  protected ViewFullscreenHudSpeedlimitControlWarningBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout speedlimitControlLayout, ImageView warningImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.speedlimitControlLayout = speedlimitControlLayout;
    this.warningImage = warningImage;
  }

  public abstract void setHudData(@Nullable FullscreenHudData hudData);

  @Nullable
  public FullscreenHudData getHudData() {
    return mHudData;
  }

  @NonNull
  public static ViewFullscreenHudSpeedlimitControlWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFullscreenHudSpeedlimitControlWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is true the inflated root is added to root; when root is null there is no
    // parent to attach to.
    return ViewDataBinding.<ViewFullscreenHudSpeedlimitControlWarningBinding>inflateInternal(
        inflater, R.layout.view_fullscreen_hud_speedlimit_control_warning, root, attachToRoot,
        component);
  }

  @NonNull
  public static ViewFullscreenHudSpeedlimitControlWarningBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFullscreenHudSpeedlimitControlWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must add binding.getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<ViewFullscreenHudSpeedlimitControlWarningBinding>inflateInternal(
        inflater, R.layout.view_fullscreen_hud_speedlimit_control_warning, null, false, component);
  }

  public static ViewFullscreenHudSpeedlimitControlWarningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFullscreenHudSpeedlimitControlWarningBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Gets the binding for an existing view of this layout; the cast relies on the layout id
    // passed here.
    return (ViewFullscreenHudSpeedlimitControlWarningBinding) bind(component, view, R.layout.view_fullscreen_hud_speedlimit_control_warning);
  }
}
