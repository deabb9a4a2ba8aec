/*
 * Binds the six child views of the chart song layout to typed fields, using the parent view as the
 * root. inflate adds the layout's views straight into the given parent and then binds against that
 * parent; bind can also be called on a view that is already populated. When any lookup fails, no
 * binding is created and a NullPointerException names the missing view.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorriro.radiocorp.R;

/**
 * R.layout.chart_song_view is a merge layout: its views are inflated straight into the parent
 * ChartSongView, which is therefore the root.
 */
public final class ChartSongViewBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because the root is whatever parent was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView albumCover;

  @NonNull
  public final TextView artist;

  @NonNull
  public final WebView embedWebview;

  @NonNull
  public final TextView position;

  @NonNull
  public final ImageView positionChangeIndicator;

  @NonNull
  public final TextView songtitle;

  private ChartSongViewBinding(@NonNull View rootView, @NonNull ImageView albumCover,
      @NonNull TextView artist, @NonNull WebView embedWebview, @NonNull TextView position,
      @NonNull ImageView positionChangeIndicator, @NonNull TextView songtitle) {
    this.rootView = rootView;
    this.albumCover = albumCover;
    this.artist = artist;
    this.embedWebview = embedWebview;
    this.position = position;
    this.positionChangeIndicator = positionChangeIndicator;
    this.songtitle = songtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because a merge layout cannot be inflated without a
   * parent to receive its views.
   */
  @NonNull
  public static ChartSongViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check is explicit because the @NonNull annotation is not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the views are already in it when bind looks
    // them up.
    inflater.inflate(R.layout.chart_song_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ChartSongViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run album_cover, artist, embed_webview, position, position_change_indicator,
    // songtitle. If artist and songtitle are both absent, only artist appears in the message.
    missingId: {
      ImageView albumCover = ViewBindings.findChildViewById(rootView, R.id.album_cover);
      if (albumCover == null) {
        id = R.id.album_cover;
        break missingId;
      }
      TextView artist = ViewBindings.findChildViewById(rootView, R.id.artist);
      if (artist == null) {
        id = R.id.artist;
        break missingId;
      }
      WebView embedWebview = ViewBindings.findChildViewById(rootView, R.id.embed_webview);
      if (embedWebview == null) {
        id = R.id.embed_webview;
        break missingId;
      }
      TextView position = ViewBindings.findChildViewById(rootView, R.id.position);
      if (position == null) {
        id = R.id.position;
        break missingId;
      }
      ImageView positionChangeIndicator = ViewBindings.findChildViewById(rootView, R.id.position_change_indicator);
      if (positionChangeIndicator == null) {
        id = R.id.position_change_indicator;
        break missingId;
      }
      TextView songtitle = ViewBindings.findChildViewById(rootView, R.id.songtitle);
      if (songtitle == null) {
        id = R.id.songtitle;
        break missingId;
      }
      // No cast is needed here, unlike bindings whose root has a fixed layout type.
      return new ChartSongViewBinding(rootView, albumCover, artist, embedWebview, position,
          positionChangeIndicator, songtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
