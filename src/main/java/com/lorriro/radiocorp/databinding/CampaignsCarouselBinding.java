/*
 * Binds the campaign carousel layout's two buttons and its RecyclerView to typed fields. inflate
 * creates the view tree detached from any parent, adds it to the parent if asked, and hands it to
 * bind. bind looks up each child and builds the binding only when all three are found; otherwise
 * it throws with the resource name of the missing view.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lorriro.radiocorp.R;

/**
 * The campaign carousel with its left and right buttons; it has no section header.
 */
public final class CampaignsCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLeft;

  @NonNull
  public final MaterialButton btnRight;

  @NonNull
  public final RecyclerView recycler;

  private CampaignsCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLeft, @NonNull MaterialButton btnRight,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignsCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout parameters declared on the root in XML are not applied until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampaignsCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.campaigns_carousel, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignsCarouselBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block each failed lookup stores its id and breaks out. Only the first
    // missing view is reported, in the order btn_left, btn_right, recycler.
    missingId: {
      MaterialButton btnLeft = ViewBindings.findChildViewById(rootView, R.id.btn_left);
      if (btnLeft == null) {
        id = R.id.btn_left;
        break missingId;
      }
      MaterialButton btnRight = ViewBindings.findChildViewById(rootView, R.id.btn_right);
      if (btnRight == null) {
        id = R.id.btn_right;
        break missingId;
      }
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        id = R.id.recycler;
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new CampaignsCarouselBinding((ConstraintLayout) rootView, btnLeft, btnRight, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
