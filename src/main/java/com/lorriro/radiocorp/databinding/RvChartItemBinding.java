/*
 * Binds rv_chart_item, whose root is a ChartSongView. So trackView and getRoot() are the same
 * instance, and bind does no child lookup.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorriro.radiocorp.R;
import com.lorriro.radiocorp.views.ChartSongView;

public final class RvChartItemBinding implements ViewBinding {
  @NonNull
  private final ChartSongView rootView;

  /**
   * Same object as rootView; kept as a public field so callers reach the song view directly.
   */
  @NonNull
  public final ChartSongView trackView;

  private RvChartItemBinding(@NonNull ChartSongView rootView, @NonNull ChartSongView trackView) {
    this.rootView = rootView;
    this.trackView = trackView;
  }

  @Override
  @NonNull
  public ChartSongView getRoot() {
    return rootView;
  }

  @NonNull
  public static RvChartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvChartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the view is added below only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rv_chart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvChartItemBinding bind(@NonNull View rootView) {
    // Null would slip through the cast below, so it fails here with the argument's name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ChartSongView; any other root type throws ClassCastException here.
    ChartSongView trackView = (ChartSongView) rootView;

    return new RvChartItemBinding((ChartSongView) rootView, trackView);
  }
}
