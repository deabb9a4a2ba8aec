/*
 * Wraps the fragment_see_more_programs layout, a FrameLayout root holding one RecyclerView, and
 * exposes that list as a field. inflate builds the layout and hands its root to bind; bind returns
 * a binding only when the recycler is found and throws otherwise.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorriro.radiocorp.R;

public final class FragmentSeeMoreProgramsBinding implements ViewBinding {
    /**
     * Private and reached through getRoot, whose return type is FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Private, so bind is the only way to get an instance, and only with a found recycler.
     */
    private FragmentSeeMoreProgramsBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSeeMoreProgramsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at addView.
     */
    @NonNull
    public static FragmentSeeMoreProgramsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root itself, which bind needs.
        View root = inflater.inflate(R.layout.fragment_see_more_programs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout, since the return casts it after the lookup passes.
     */
    @NonNull
    public static FragmentSeeMoreProgramsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // If the single lookup fails, the break skips the return and id is left at R.id.recycler.
        missingId: {
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            return new FragmentSeeMoreProgramsBinding((FrameLayout) rootView, recycler);
        }
        // Converts the int id into package:id/name form so the exception message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
