/*
 * Gives typed access to the article screen's views in one pass. inflate creates the view tree,
 * bind fetches each child by id in field order, and only then does the private constructor store
 * them. The caller keeps the returned binding and uses getRoot as the content view. The fields are
 * final, so the binding keeps pointing at the views found at bind time. When a lookup fails, bind
 * throws instead of returning a partial binding.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.lorriro.radiocorp.R;
import com.lorriro.radiocorp.views.RichTextView;

/**
 * Holds the views of R.layout.fragment_article. Every field is non-null because bind constructs
 * it only after all twelve lookups return a view.
 */
public final class FragmentArticleBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * body and headerVideo are both RichTextView, so the layout must use that class for those ids.
     */
    @NonNull
    public final RichTextView body;

    @NonNull
    public final ImageView bodyImage;

    @NonNull
    public final MaterialButton btnCta;

    @NonNull
    public final TextView category;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final RichTextView headerVideo;

    @NonNull
    public final TextView intro;

    @NonNull
    public final RecyclerView presentersRecycler;

    @NonNull
    public final LinearLayout presentersSection;

    @NonNull
    public final TextView publishMoment;

    @NonNull
    public final TextView title;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private: the only way to get an instance is bind, called directly or through inflate.
     */
    private FragmentArticleBinding(@NonNull LinearLayout rootView, @NonNull RichTextView body,
            @NonNull ImageView bodyImage, @NonNull MaterialButton btnCta,
            @NonNull TextView category, @NonNull ImageView headerImage,
            @NonNull RichTextView headerVideo, @NonNull TextView intro,
            @NonNull RecyclerView presentersRecycler, @NonNull LinearLayout presentersSection,
            @NonNull TextView publishMoment, @NonNull TextView title,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.body = body;
        this.bodyImage = bodyImage;
        this.btnCta = btnCta;
        this.category = category;
        this.headerImage = headerImage;
        this.headerVideo = headerVideo;
        this.intro = intro;
        this.presentersRecycler = presentersRecycler;
        this.presentersSection = presentersSection;
        this.publishMoment = publishMoment;
        this.title = title;
        this.toolbar = toolbar;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers get the layout type
     * without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so nothing is attached and the root gets no layout
     * parameters from a parent.
     */
    @NonNull
    public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that root is this layout's top view. When attachToParent is true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.fragment_article, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a view is missing the exception is thrown with the root
        // already added to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentArticleBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Example: a tree without R.id.category passes the body, body_image and btn_cta lookups,
        // then breaks with id still set to R.id.category. The message then ends with a name such
        // as com.lorriro.radiocorp:id/category.
        missingId: {
            id = R.id.body;
            // findChildViewById is generic, so a view of the wrong class under this id fails with
            // ClassCastException at this assignment rather than returning null.
            RichTextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.body_image;
            ImageView bodyImage = ViewBindings.findChildViewById(rootView, id);
            if (bodyImage == null) {
                break missingId;
            }

            id = R.id.btn_cta;
            MaterialButton btnCta = ViewBindings.findChildViewById(rootView, id);
            if (btnCta == null) {
                break missingId;
            }

            id = R.id.category;
            TextView category = ViewBindings.findChildViewById(rootView, id);
            if (category == null) {
                break missingId;
            }

            id = R.id.header_image;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.header_video;
            RichTextView headerVideo = ViewBindings.findChildViewById(rootView, id);
            if (headerVideo == null) {
                break missingId;
            }

            id = R.id.intro;
            TextView intro = ViewBindings.findChildViewById(rootView, id);
            if (intro == null) {
                break missingId;
            }

            // presentersRecycler and presentersSection are looked up separately, and both must be
            // found under rootView for binding to succeed.
            id = R.id.presenters_recycler;
            RecyclerView presentersRecycler = ViewBindings.findChildViewById(rootView, id);
            if (presentersRecycler == null) {
                break missingId;
            }

            id = R.id.presenters_section;
            LinearLayout presentersSection = ViewBindings.findChildViewById(rootView, id);
            if (presentersSection == null) {
                break missingId;
            }

            id = R.id.publish_moment;
            TextView publishMoment = ViewBindings.findChildViewById(rootView, id);
            if (publishMoment == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // toolbar is the last lookup, so its absence is reported only when all eleven earlier
            // views were found.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a LinearLayout.
            return new FragmentArticleBinding((LinearLayout) rootView, body, bodyImage, btnCta,
                    category, headerImage, headerVideo, intro, presentersRecycler,
                    presentersSection, publishMoment, title, toolbar);
        }
        // Names the first id, in lookup order, that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers are not forced to catch it, and a layout
        // missing a view fails at its first bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
