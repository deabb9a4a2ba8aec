/*
 * Wraps the fragment_player_controller layout, a ConstraintLayout root with stream navigation and
 * play buttons, vote buttons, title texts, artwork, dividers and a vote section, and exposes
 * twelve of its children as fields. inflate creates the layout and passes its root to bind; bind
 * can also be called on an already inflated view. bind looks up each child in a fixed order and
 * returns a binding only when all twelve are found, so every field is non-null. Field types follow
 * the layout: btnThumbsUp is an ImageView while the other three buttons are ImageButtons, and the
 * two dividers are plain Views.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorriro.radiocorp.R;

public final class FragmentPlayerControllerBinding implements ViewBinding {
    /**
     * Private and returned through getRoot, which narrows the type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnNextStream;

    @NonNull
    public final ImageButton btnPlayPause;

    @NonNull
    public final ImageButton btnPreviousStream;

    @NonNull
    public final ImageButton btnThumbsDown;

    /**
     * Typed as ImageView, unlike btnThumbsDown, so only ImageView methods are available on it
     * without a cast.
     */
    @NonNull
    public final ImageView btnThumbsUp;

    @NonNull
    public final TextView currentStreamSubtitle;

    @NonNull
    public final TextView currentStreamTitle;

    /**
     * A ConstraintLayout Group is a helper view whose visibility and elevation apply to the views
     * it references, so toggling it affects several controls at once.
     */
    @NonNull
    public final Group playerControls;

    @NonNull
    public final ImageView streamArtwork;

    /**
     * Plain View references, so only generic View methods such as visibility apply to them.
     */
    @NonNull
    public final View voteDividerBottom;

    @NonNull
    public final View voteDividerTop;

    @NonNull
    public final ConstraintLayout voteSection;

    /**
     * Private so that only bind creates instances, and only with all twelve views found.
     */
    private FragmentPlayerControllerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnNextStream, @NonNull ImageButton btnPlayPause,
            @NonNull ImageButton btnPreviousStream, @NonNull ImageButton btnThumbsDown,
            @NonNull ImageView btnThumbsUp, @NonNull TextView currentStreamSubtitle,
            @NonNull TextView currentStreamTitle, @NonNull Group playerControls,
            @NonNull ImageView streamArtwork, @NonNull View voteDividerBottom,
            @NonNull View voteDividerTop, @NonNull ConstraintLayout voteSection) {
        this.rootView = rootView;
        this.btnNextStream = btnNextStream;
        this.btnPlayPause = btnPlayPause;
        this.btnPreviousStream = btnPreviousStream;
        this.btnThumbsDown = btnThumbsDown;
        this.btnThumbsUp = btnThumbsUp;
        this.currentStreamSubtitle = currentStreamSubtitle;
        this.currentStreamTitle = currentStreamTitle;
        this.playerControls = playerControls;
        this.streamArtwork = streamArtwork;
        this.voteDividerBottom = voteDividerBottom;
        this.voteDividerTop = voteDividerTop;
        this.voteSection = voteSection;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflating with no parent and no attachment.
     */
    @NonNull
    public static FragmentPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent fails at addView.
     */
    @NonNull
    public static FragmentPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout root itself, which bind needs; the
        // parent only supplies layout params here.
        View root = inflater.inflate(R.layout.fragment_player_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, since the return casts it; a different root type throws
     * ClassCastException once all lookups pass.
     */
    @NonNull
    public static FragmentPlayerControllerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The first lookup that comes back null breaks out with id set to that view's id. For
        // example, if vote_divider_top is absent, the first ten lookups succeed, id stays at
        // R.id.vote_divider_top and vote_section is never looked up.
        missingId: {
            id = R.id.btn_next_stream;
            ImageButton btnNextStream = ViewBindings.findChildViewById(rootView, id);
            if (btnNextStream == null) {
                break missingId;
            }

            id = R.id.btn_play_pause;
            ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) {
                break missingId;
            }

            id = R.id.btn_previous_stream;
            ImageButton btnPreviousStream = ViewBindings.findChildViewById(rootView, id);
            if (btnPreviousStream == null) {
                break missingId;
            }

            id = R.id.btn_thumbs_down;
            ImageButton btnThumbsDown = ViewBindings.findChildViewById(rootView, id);
            if (btnThumbsDown == null) {
                break missingId;
            }

            id = R.id.btn_thumbs_up;
            // The found view only needs to be an ImageView, so an ImageButton with this id would
            // also pass, as ImageButton extends ImageView.
            ImageView btnThumbsUp = ViewBindings.findChildViewById(rootView, id);
            if (btnThumbsUp == null) {
                break missingId;
            }

            id = R.id.current_stream_subtitle;
            TextView currentStreamSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (currentStreamSubtitle == null) {
                break missingId;
            }

            id = R.id.current_stream_title;
            TextView currentStreamTitle = ViewBindings.findChildViewById(rootView, id);
            if (currentStreamTitle == null) {
                break missingId;
            }

            id = R.id.player_controls;
            // A Group is looked up like any other child, so it must carry this id in the layout
            // for bind to succeed.
            Group playerControls = ViewBindings.findChildViewById(rootView, id);
            if (playerControls == null) {
                break missingId;
            }

            id = R.id.stream_artwork;
            ImageView streamArtwork = ViewBindings.findChildViewById(rootView, id);
            if (streamArtwork == null) {
                break missingId;
            }

            id = R.id.vote_divider_bottom;
            View voteDividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (voteDividerBottom == null) {
                break missingId;
            }

            id = R.id.vote_divider_top;
            View voteDividerTop = ViewBindings.findChildViewById(rootView, id);
            if (voteDividerTop == null) {
                break missingId;
            }

            id = R.id.vote_section;
            ConstraintLayout voteSection = ViewBindings.findChildViewById(rootView, id);
            if (voteSection == null) {
                break missingId;
            }

            return new FragmentPlayerControllerBinding((ConstraintLayout) rootView, btnNextStream,
                    btnPlayPause, btnPreviousStream, btnThumbsDown, btnThumbsUp,
                    currentStreamSubtitle, currentStreamTitle, playerControls, streamArtwork,
                    voteDividerBottom, voteDividerTop, voteSection);
        }
        // getResourceName yields the package:id/name text, so the example above produces a message
        // ending in id/vote_divider_top.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
