/*
 * Wraps the fragment_program_detail layout, a ConstraintLayout root holding a RichTextView body, a
 * header image, two RecyclerViews for presenters and replays, a start time text, a title and a
 * MaterialToolbar. The seven children are exposed as fields. inflate builds the layout and hands
 * its root to bind, and bind can also be called on a view that already holds this layout. bind
 * searches for each child in a fixed order and returns a binding only when all are present,
 * otherwise it throws.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorriro.radiocorp.R;
import com.lorriro.radiocorp.views.RichTextView;

public final class FragmentProgramDetailBinding implements ViewBinding {
    /**
     * Private; callers get it through getRoot, which narrows the type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RichTextView body;

    @NonNull
    public final ImageView headerImage;

    /**
     * Two separate RecyclerViews, each looked up by its own id, so each can be given its own
     * adapter.
     */
    @NonNull
    public final RecyclerView presentersRecycler;

    @NonNull
    public final RecyclerView replaysRecycler;

    @NonNull
    public final TextView startsAt;

    @NonNull
    public final TextView title;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private so instances exist only after bind has found all seven views.
     */
    private FragmentProgramDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull RichTextView body, @NonNull ImageView headerImage,
            @NonNull RecyclerView presentersRecycler, @NonNull RecyclerView replaysRecycler,
            @NonNull TextView startsAt, @NonNull TextView title,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.body = body;
        this.headerImage = headerImage;
        this.presentersRecycler = presentersRecycler;
        this.replaysRecycler = replaysRecycler;
        this.startsAt = startsAt;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflating with no parent and attachToParent false.
     */
    @NonNull
    public static FragmentProgramDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent fails at the addView call.
     */
    @NonNull
    public static FragmentProgramDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root itself; a non-null parent still gives the
        // root matching layout params.
        View root = inflater.inflate(R.layout.fragment_program_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, since the return statement casts it.
     */
    @NonNull
    public static FragmentProgramDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The first failed lookup breaks out with id still set to it. For example, if
        // replays_recycler is absent, body, headerImage and presentersRecycler are found, id stays
        // R.id.replays_recycler, and startsAt, title and toolbar are not searched.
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

            id = R.id.presenters_recycler;
            RecyclerView presentersRecycler = ViewBindings.findChildViewById(rootView, id);
            if (presentersRecycler == null) {
                break missingId;
            }

            id = R.id.replays_recycler;
            RecyclerView replaysRecycler = ViewBindings.findChildViewById(rootView, id);
            if (replaysRecycler == null) {
                break missingId;
            }

            id = R.id.starts_at;
            TextView startsAt = ViewBindings.findChildViewById(rootView, id);
            if (startsAt == null) {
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

            return new FragmentProgramDetailBinding((ConstraintLayout) rootView, body, headerImage,
                    presentersRecycler, replaysRecycler, startsAt, title, toolbar);
        }
        // Resolves the int id to its package:id/name text, giving a message ending in
        // id/replays_recycler in the example above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
