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
 * Binding for fragment_transfer_unified: its views by id, no variables.
 */
public abstract class FragmentTransferUnifiedBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionText1;

  @NonNull
  public final TextView descriptionText2;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final View close;

  protected FragmentTransferUnifiedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionText1, TextView descriptionText2, TextView actionButton, View close) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText1 = descriptionText1;
    this.descriptionText2 = descriptionText2;
    this.actionButton = actionButton;
    this.close = close;
  }

  @NonNull
  public static FragmentTransferUnifiedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentTransferUnifiedBinding>inflateInternal(inflater, R.layout.fragment_transfer_unified, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
