/*
 * Binds a stream item layout's play control, artwork and loading indicator to typed fields on a
 * ConstraintLayout root. inflate builds the item detached and adds it to a parent only when asked.
 * bind then checks player_control, stream_artwork and stream_loading in that order. It creates the
 * binding only when all three exist, and otherwise throws with the resource name of the first
 * missing view.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lorriro.radiocorp.R;

/**
 * One stream of the overview's carousel: its artwork with a play control and a loading indicator.
 */
public final class RvStreamItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton playerControl;

  @NonNull
  public final ImageView streamArtwork;

  @NonNull
  public final CircularProgressIndicator streamLoading;

  private RvStreamItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton playerControl, @NonNull ImageView streamArtwork,
      @NonNull CircularProgressIndicator streamLoading) {
    this.rootView = rootView;
    this.playerControl = playerControl;
    this.streamArtwork = streamArtwork;
    this.streamLoading = streamLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvStreamItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout parameters declared on the root in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvStreamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root separately makes inflate return this
    // layout's top view rather than the parent, which bind and the ConstraintLayout cast rely on.
    View root = inflater.inflate(R.layout.rv_stream_item, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvStreamItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and leaves the block. Example: an item missing only
    // stream_loading gets past the first two checks and reports stream_loading.
    missingId: {
      ImageButton playerControl = ViewBindings.findChildViewById(rootView, R.id.player_control);
      if (playerControl == null) {
        id = R.id.player_control;
        break missingId;
      }
      ImageView streamArtwork = ViewBindings.findChildViewById(rootView, R.id.stream_artwork);
      if (streamArtwork == null) {
        id = R.id.stream_artwork;
        break missingId;
      }
      CircularProgressIndicator streamLoading = ViewBindings.findChildViewById(rootView, R.id.stream_loading);
      if (streamLoading == null) {
        id = R.id.stream_loading;
        break missingId;
      }
      // The cast throws ClassCastException if the root is any view type other than
      // ConstraintLayout.
      return new RvStreamItemBinding((ConstraintLayout) rootView, playerControl, streamArtwork,
          streamLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
