/*
 * Binds rv_poster, a MaterialCardView holding a background image and a title. bind looks up
 * background_image and then title. It reports only the first that is missing. The child ids match
 * those in RvPosterSmallBinding, but the layout inflated is rv_poster.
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

public final class RvPosterBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView title;

  private RvPosterBinding(@NonNull MaterialCardView rootView,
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
  public static RvPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; no parent means the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the parent only supplies layout params; the addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.rv_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvPosterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // A view with this id that is not an ImageView throws ClassCastException on assignment
      // rather than giving null.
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
      // The root must be a MaterialCardView for this cast to succeed.
      return new RvPosterBinding((MaterialCardView) rootView, backgroundImage, title);
    }
    // Example: a missing background image stops the lookup before title, so the message ends in
    // id/background_image even if title is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
