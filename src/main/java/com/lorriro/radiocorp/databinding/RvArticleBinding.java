/*
 * Binds rv_article, a MaterialCardView holding category text, an image and a title. bind looks up
 * category, image and title in that order. The first null sets id and breaks out, so only one
 * missing view is ever reported. All three must be present for a binding to be built.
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

public final class RvArticleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private RvArticleBinding(@NonNull MaterialCardView rootView, @NonNull TextView category,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.category = category;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. Item views usually go through the three-argument overload, so the
    // parent's layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes layout params; attaching happens just below,
    // and only when asked for with a non-null parent.
    View root = inflater.inflate(R.layout.rv_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvArticleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // findChildViewById infers its return type from the variable. A view with this id but
      // another type throws ClassCastException at the assignment rather than returning null.
      TextView category = ViewBindings.findChildViewById(rootView, R.id.category);
      if (category == null) {
        id = R.id.category;
        break missingId;
      }
      ImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The root must be a MaterialCardView or this cast throws ClassCastException.
      return new RvArticleBinding((MaterialCardView) rootView, category, image, title);
    }
    // Example: with both image and title absent, the image check breaks first, so the message
    // names only id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
