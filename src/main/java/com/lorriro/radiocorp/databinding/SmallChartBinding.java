/*
 * Binds the small_chart layout under a ConstraintLayout root: a recycler, a section header and a
 * see-more button, held in final fields. Both inflate overloads end in bind, which looks the views
 * up in a fixed order (recycler, section_header, see_more). It stops at the first one missing with
 * a NullPointerException that names its resource. The section header is not kept as a raw view but
 * wrapped in a HomeSectionHeaderBinding.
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
 * The chart section of the overview: a header, the chart's songs and a see-more button.
 */
public final class SmallChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final HomeSectionHeaderBinding sectionHeader;

  @NonNull
  public final MaterialButton seeMore;

  private SmallChartBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recycler,
      @NonNull HomeSectionHeaderBinding sectionHeader, @NonNull MaterialButton seeMore) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.sectionHeader = sectionHeader;
    this.seeMore = seeMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent still supplies the layout params;
    // attaching, when asked for, happens separately below.
    View root = inflater.inflate(R.layout.small_chart, parent, false);
    if (attachToParent) {
      // parent is nullable, so asking to attach with a null parent throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        id = R.id.recycler;
        break missingId;
      }
      View sectionHeader = ViewBindings.findChildViewById(rootView, R.id.section_header);
      if (sectionHeader == null) {
        id = R.id.section_header;
        break missingId;
      }
      // Only the wrapped header binding is stored, so callers reach the header's children through
      // sectionHeader rather than through the root.
      HomeSectionHeaderBinding binding_sectionHeader = HomeSectionHeaderBinding.bind(sectionHeader);

      MaterialButton seeMore = ViewBindings.findChildViewById(rootView, R.id.see_more);
      if (seeMore == null) {
        id = R.id.see_more;
        break missingId;
      }
      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new SmallChartBinding((ConstraintLayout) rootView, recycler, binding_sectionHeader,
          seeMore);
    }
    // Reached only through a break; getResourceName gives the id's package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
