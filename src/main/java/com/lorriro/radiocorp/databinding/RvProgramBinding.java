/*
 * Binds rv_program, a MaterialCardView holding a ConstraintLayout Barrier plus presenter, timeslot
 * and title texts. bind looks them up in the order info_barrier, presenter, timeslot, title. The
 * first that is missing ends the lookup with an error naming its id. The Barrier is found by id
 * like any view, so it must exist in the layout even though it draws nothing.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lorriro.radiocorp.R;

public final class RvProgramBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A ConstraintLayout helper that positions constrained views against the edge of its referenced
   * views; it is exposed like the visible children.
   */
  @NonNull
  public final Barrier infoBarrier;

  @NonNull
  public final TextView presenter;

  @NonNull
  public final TextView timeslot;

  @NonNull
  public final TextView title;

  private RvProgramBinding(@NonNull MaterialCardView rootView, @NonNull Barrier infoBarrier,
      @NonNull TextView presenter, @NonNull TextView timeslot, @NonNull TextView title) {
    this.rootView = rootView;
    this.infoBarrier = infoBarrier;
    this.presenter = presenter;
    this.timeslot = timeslot;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params from a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rv_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvProgramBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The Barrier is checked first. If it is missing, none of the text views are looked up.
      Barrier infoBarrier = ViewBindings.findChildViewById(rootView, R.id.info_barrier);
      if (infoBarrier == null) {
        id = R.id.info_barrier;
        break missingId;
      }
      TextView presenter = ViewBindings.findChildViewById(rootView, R.id.presenter);
      if (presenter == null) {
        id = R.id.presenter;
        break missingId;
      }
      TextView timeslot = ViewBindings.findChildViewById(rootView, R.id.timeslot);
      if (timeslot == null) {
        id = R.id.timeslot;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // The root must be a MaterialCardView or this cast throws ClassCastException.
      return new RvProgramBinding((MaterialCardView) rootView, infoBarrier, presenter, timeslot,
          title);
    }
    // Example: barrier and presenter found, timeslot missing: id is R.id.timeslot, title is never
    // checked, and the message ends in id/timeslot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
