/*
 * Binds rv_datepicker, whose root TextView is also exposed as date. bind only checks for null and
 * casts, with no child lookup.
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

public final class RvDatepickerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView date;

  private RvDatepickerBinding(@NonNull TextView rootView, @NonNull TextView date) {
    this.rootView = rootView;
    this.date = date;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvDatepickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; no parent means the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvDatepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a parent supply layout params without adding the view. A true
    // attachToParent needs that parent to be non-null.
    View root = inflater.inflate(R.layout.rv_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvDatepickerBinding bind(@NonNull View rootView) {
    // A null root would survive the cast, so it fails here with the argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The date field is the root itself; a non-TextView root throws ClassCastException.
    TextView date = (TextView) rootView;

    return new RvDatepickerBinding((TextView) rootView, date);
  }
}
