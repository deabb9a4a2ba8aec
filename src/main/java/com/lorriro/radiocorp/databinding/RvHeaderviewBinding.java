/*
 * Binds rv_headerview, whose single TextView is both the root and the title field. bind only
 * guards against null and casts.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorriro.radiocorp.R;

public final class RvHeaderviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private RvHeaderviewBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvHeaderviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no parent-derived layout params are set.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvHeaderviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params; adding it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rv_headerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvHeaderviewBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so null is rejected here with the argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup: title is the root, and a non-TextView root throws ClassCastException.
    TextView title = (TextView) rootView;

    return new RvHeaderviewBinding((TextView) rootView, title);
  }
}
