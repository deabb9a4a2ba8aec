/*
 * Binds rv_campaign, whose root is a single ImageView with no named children. The binding only
 * holds and returns that root.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorriro.radiocorp.R;

public final class RvCampaignBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private RvCampaignBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only. Attaching needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rv_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvCampaignBinding bind(@NonNull View rootView) {
    // A null root would pass the cast below unnoticed, so it is rejected here with the argument's
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    return new RvCampaignBinding((ImageView) rootView);
  }
}
