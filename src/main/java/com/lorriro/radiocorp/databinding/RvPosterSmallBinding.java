/*
 * Binds rv_poster_small, a MaterialCardView holding a background image and a title. It uses the
 * same child ids as RvPosterBinding but inflates its own layout. bind checks background_image
 * before title and throws naming the first that is absent.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorriro.radiocorp.R;

public final class RvPosterSmallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView title;

  private RvPosterSmallBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView backgroundImage, @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvPosterSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a view with no parent, so the parent's layout params are never applied to it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvPosterSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false sizes the root against it. A true attachToParent
    // needs that parent to be non-null for the addView below.
    View root = inflater.inflate(R.layout.rv_poster_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvPosterSmallBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The inferred ImageView type is cast on assignment, so a same-id view of another type
      // throws ClassCastException.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, R.id.background_image);
      if (backgroundImage == null) {
        id = R.id.background_image;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // A root that is not a MaterialCardView throws ClassCastException here.
      return new RvPosterSmallBinding((MaterialCardView) rootView, backgroundImage, title);
    }
    // Example: background_image found but title absent leaves id as R.id.title, so the message
    // ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
