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
 * Binding for fragment_transfer_restore: its views by id, no variables.
 */
public abstract class FragmentTransferRestoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final View notRestoreButton;

  @NonNull
  public final View progressGroup;

  protected FragmentTransferRestoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionText, TextView errorText, TextView actionButton, View notRestoreButton, View progressGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.errorText = errorText;
    this.actionButton = actionButton;
    this.notRestoreButton = notRestoreButton;
    this.progressGroup = progressGroup;
  }

  @NonNull
  public static FragmentTransferRestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentTransferRestoreBinding>inflateInternal(inflater, R.layout.fragment_transfer_restore, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
