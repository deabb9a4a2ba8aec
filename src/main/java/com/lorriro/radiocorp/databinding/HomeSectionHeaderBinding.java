/*
 * Binds home_section_header, whose root view is itself the TextView. So title and getRoot() are
 * the same object, and no child lookup is made.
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

public final class HomeSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private HomeSectionHeaderBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached header; a null parent means no layout params are derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSectionHeaderBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding with null fields would be
    // built instead of failing here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the title. A layout whose root is not a TextView throws
    // ClassCastException at this cast.
    TextView title = (TextView) rootView;

    return new HomeSectionHeaderBinding((TextView) rootView, title);
  }
}
