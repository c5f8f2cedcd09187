/*
 * Abstract base for the blue speedometer bindings, shared by a portrait and a landscape
 * implementation. It keeps the camera view reference and the hudData field with its getter, and
 * leaves setHudData to each implementation. The inflate overloads load
 * R.layout.view_fullscreen_hud_with_blue_speedometer through ViewDataBinding.inflateInternal, and
 * bind attaches to a view that is already inflated. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.valsaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsaren.android.R;
import com.valsaren.android.regular.fullscreen.CameraWithSpeedlimitView;
import com.valsaren.android.regular.fullscreen.FullscreenHudData;

/**
 * Binding for the blue speedometer layout. It holds the camera-with-speed-limit view (null in
 * landscape, whose layout has none) and the hudData variable that subclasses store.
 */
public abstract class ViewFullscreenHudWithBlueSpeedometerBinding extends ViewDataBinding {
  @Nullable
  public final CameraWithSpeedlimitView cameraWithSpeedlimit;

  /**
   * Stays null until an implementation's setHudData stores a value; getHudData returns it as is.
   */
  @Bindable
  protected FullscreenHudData mHudData;

  /**
   * The implementation passes either the mapped camera view or null, and the field is fixed from
   * then on.
   */
  protected ViewFullscreenHudWithBlueSpeedometerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CameraWithSpeedlimitView cameraWithSpeedlimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraWithSpeedlimit = cameraWithSpeedlimit;
  }

  public abstract void setHudData(@Nullable FullscreenHudData hudData);

  @Nullable
  public FullscreenHudData getHudData() {
    return mHudData;
  }

  @NonNull
  public static ViewFullscreenHudWithBlueSpeedometerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFullscreenHudWithBlueSpeedometerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot true adds the inflated root to root. The result may be either implementation,
    // so cameraWithSpeedlimit can be null.
    return ViewDataBinding.<ViewFullscreenHudWithBlueSpeedometerBinding>inflateInternal(inflater, R.layout.view_fullscreen_hud_with_blue_speedometer, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFullscreenHudWithBlueSpeedometerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFullscreenHudWithBlueSpeedometerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the root stays detached and must be added by the caller.
    return ViewDataBinding.<ViewFullscreenHudWithBlueSpeedometerBinding>inflateInternal(inflater, R.layout.view_fullscreen_hud_with_blue_speedometer, null, false, component);
  }

  public static ViewFullscreenHudWithBlueSpeedometerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFullscreenHudWithBlueSpeedometerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ViewFullscreenHudWithBlueSpeedometerBinding)bind(component, view, R.layout.view_fullscreen_hud_with_blue_speedometer);
  }
}
