/*
 * Wraps the fragment_player layout, a LinearLayout root holding a TabLayout, a Toolbar and a
 * ViewPager2, and exposes those three as fields. inflate builds the layout and passes its root to
 * bind, which finds each child by id and either returns a complete binding or throws.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lorriro.radiocorp.R;

public final class FragmentPlayerBinding implements ViewBinding {
    /**
     * Reachable only through getRoot, which narrows the return type to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager2 viewpager;

    /**
     * Private, so every instance comes from bind after all three views were found.
     */
    private FragmentPlayerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabs,
            @NonNull Toolbar toolbar, @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since addView is called on it directly.
     */
    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root instead of the parent; attaching, if asked
        // for, happens on the next lines.
        View root = inflater.inflate(R.layout.fragment_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout; otherwise the cast in the return throws ClassCastException
     * after the lookups succeed.
     */
    @NonNull
    public static FragmentPlayerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break leaves id at the first lookup that failed; if viewpager alone is absent, tabs
        // and toolbar are found and id ends as R.id.viewpager.
        missingId: {
            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }

            return new FragmentPlayerBinding((LinearLayout) rootView, tabs, toolbar, viewpager);
        }
        // Converts the numeric id to its package:id/name text so the exception names the absent
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
