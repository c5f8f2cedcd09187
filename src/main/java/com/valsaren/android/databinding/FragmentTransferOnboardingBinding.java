package com.valsaren.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valsaren.android.R;

/**
 * Binding for fragment_transfer_onboarding: its views by id, no variables.
 */
public abstract class FragmentTransferOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final View closeButton;

  protected FragmentTransferOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, TextView descriptionText, View closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.descriptionText = descriptionText;
    this.closeButton = closeButton;
  }

  @NonNull
  public static FragmentTransferOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentTransferOnboardingBinding>inflateInternal(inflater, R.layout.fragment_transfer_onboarding, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
