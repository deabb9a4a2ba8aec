/*
 * Binds horizontal_article_list, a ConstraintLayout holding a recycler, a nested section header
 * and a see-more button. bind checks the children in the order recycler, section_header, see_more
 * and stops at the first absent one. The header child is handed to HomeSectionHeaderBinding.bind,
 * so that child must itself be a TextView.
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

public final class HorizontalArticleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Same ConstraintLayout instance as rootView and getRoot(), exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Nested binding over the section_header child; its title and root are that same TextView.
   */
  @NonNull
  public final HomeSectionHeaderBinding sectionHeader;

  @NonNull
  public final MaterialButton seeMore;

  private HorizontalArticleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler, @NonNull ConstraintLayout root,
      @NonNull HomeSectionHeaderBinding sectionHeader, @NonNull MaterialButton seeMore) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.root = root;
    this.sectionHeader = sectionHeader;
    this.seeMore = seeMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params; a true attachToParent then
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.horizontal_article_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalArticleListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        id = R.id.recycler;
        break missingId;
      }
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The id is set before the lookup, so the break below already reports section_header. The
      // same holds for see_more.
      id = R.id.section_header;
      View sectionHeader = ViewBindings.findChildViewById(rootView, R.id.section_header);
      if (sectionHeader == null) {
        break missingId;
      }
      // HomeSectionHeaderBinding.bind casts the found view to TextView, so a header of another
      // type throws ClassCastException rather than the missing-id error.
      HomeSectionHeaderBinding binding_sectionHeader = HomeSectionHeaderBinding.bind(sectionHeader);

      id = R.id.see_more;
      MaterialButton seeMore = ViewBindings.findChildViewById(rootView, R.id.see_more);
      if (seeMore == null) {
        break missingId;
      }

      return new HorizontalArticleListBinding((ConstraintLayout) rootView, recycler, root,
          binding_sectionHeader, seeMore);
    }
    // Example: if recycler and the header are found but see_more is not, id still holds
    // R.id.see_more and the message ends in id/see_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
