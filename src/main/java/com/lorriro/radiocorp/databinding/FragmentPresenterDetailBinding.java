/*
 * Wraps the fragment_presenter_detail layout, a ConstraintLayout root with a RichTextView body, a
 * header ImageView, a title TextView and a MaterialToolbar, and exposes them as fields. inflate
 * creates the layout and calls bind, which checks each of the four ids in order and either returns
 * a complete binding or throws.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorriro.radiocorp.R;
import com.lorriro.radiocorp.views.RichTextView;

public final class FragmentPresenterDetailBinding implements ViewBinding {
    /**
     * Only reachable through getRoot, typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RichTextView body;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final TextView title;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private; bind is the only caller and passes views it has already found.
     */
    private FragmentPresenterDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull RichTextView body, @NonNull ImageView headerImage, @NonNull TextView title,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.body = body;
        this.headerImage = headerImage;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPresenterDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent, because addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentPresenterDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the returned view is the layout root, not the parent.
        View root = inflater.inflate(R.layout.fragment_presenter_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The return casts rootView to ConstraintLayout, so any other root type throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentPresenterDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break jumps past the return with id holding the first id not found; if title is
        // absent, body and headerImage are found, id is R.id.title and toolbar is not searched.
        missingId: {
            id = R.id.body;
            RichTextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.header_image;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new FragmentPresenterDetailBinding((ConstraintLayout) rootView, body,
                    headerImage, title, toolbar);
        }
        // Turns the int id into a readable package:id/name string for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
