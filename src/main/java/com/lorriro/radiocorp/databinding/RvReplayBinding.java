/*
 * Binds rv_replay, a ConstraintLayout item with a date, a playback duration, a progress group with
 * slider and time, a player control button and a loading indicator. bind looks up all seven
 * children in field order. It stops at the first that is absent and throws with that id's resource
 * name. So a binding only exists when every child was found with the expected type.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;
import com.lorriro.radiocorp.R;

public final class RvReplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView playbackDuration;

  /**
   * ConstraintLayout Group; its visibility is applied to the views it references, so toggling it
   * shows or hides those views together.
   */
  @NonNull
  public final Group playbackProgressGroup;

  /**
   * Material Slider for playback position, found by id like the other children.
   */
  @NonNull
  public final Slider playbackProgressSlider;

  @NonNull
  public final TextView playbackProgressTime;

  @NonNull
  public final ImageButton playerControl;

  /**
   * Material circular indicator, looked up last in bind.
   */
  @NonNull
  public final CircularProgressIndicator replayLoading;

  private RvReplayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull TextView playbackDuration, @NonNull Group playbackProgressGroup,
      @NonNull Slider playbackProgressSlider, @NonNull TextView playbackProgressTime,
      @NonNull ImageButton playerControl,
      @NonNull CircularProgressIndicator replayLoading) {
    this.rootView = rootView;
    this.date = date;
    this.playbackDuration = playbackDuration;
    this.playbackProgressGroup = playbackProgressGroup;
    this.playbackProgressSlider = playbackProgressSlider;
    this.playbackProgressTime = playbackProgressTime;
    this.playerControl = playerControl;
    this.replayLoading = replayLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvReplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; no parent means no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false gives the parent's layout params without attaching. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.rv_replay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvReplayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // Each lookup casts to the declared type on assignment. A same-id view of another type
      // throws ClassCastException instead of reaching the missing-id path.
      TextView date = ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        id = R.id.date;
        break missingId;
      }
      TextView playbackDuration = ViewBindings.findChildViewById(rootView, R.id.playback_duration);
      if (playbackDuration == null) {
        id = R.id.playback_duration;
        break missingId;
      }
      // The Group is a ConstraintLayout helper, but it is found by id like any child and must be
      // present.
      Group playbackProgressGroup = ViewBindings.findChildViewById(rootView, R.id.playback_progress_group);
      if (playbackProgressGroup == null) {
        id = R.id.playback_progress_group;
        break missingId;
      }
      Slider playbackProgressSlider = ViewBindings.findChildViewById(rootView, R.id.playback_progress_slider);
      if (playbackProgressSlider == null) {
        id = R.id.playback_progress_slider;
        break missingId;
      }
      TextView playbackProgressTime = ViewBindings.findChildViewById(rootView, R.id.playback_progress_time);
      if (playbackProgressTime == null) {
        id = R.id.playback_progress_time;
        break missingId;
      }
      ImageButton playerControl = ViewBindings.findChildViewById(rootView, R.id.player_control);
      if (playerControl == null) {
        id = R.id.player_control;
        break missingId;
      }
      CircularProgressIndicator replayLoading = ViewBindings.findChildViewById(rootView, R.id.replay_loading);
      if (replayLoading == null) {
        id = R.id.replay_loading;
        break missingId;
      }
      // The root must be a ConstraintLayout; another root type throws ClassCastException here.
      return new RvReplayBinding((ConstraintLayout) rootView, date, playbackDuration,
          playbackProgressGroup, playbackProgressSlider, playbackProgressTime, playerControl,
          replayLoading);
    }
    // Example: date, duration and group found but the slider missing: id is
    // R.id.playback_progress_slider, the last three lookups never run, and the message ends in
    // id/playback_progress_slider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
