/*
 * Wraps the fragment_overview layout, whose root is a NestedScrollView, and exposes twelve of its
 * child views as public final fields. Callers either call inflate, which builds the layout and
 * hands the new root to bind, or call bind directly on a view that already holds this layout. bind
 * looks up every child in a fixed order and either returns a fully filled binding or throws, so an
 * instance never has a null field. The binding keeps no other state; every field points into the
 * same view tree that getRoot returns.
 */
package com.lorriro.radiocorp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorriro.radiocorp.R;
import com.lorriro.radiocorp.views.preroll.SampleVideoPlayer;
import com.lorriro.radiocorp.views.preroll.VideoPlayerWithAdPlayback;

public final class FragmentOverviewBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
     * NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each public view field below is set once by bind from the descendant with the matching id,
     * so all of them belong to the tree under rootView.
     */
    @NonNull
    public final FrameLayout adUiContainer;

    @NonNull
    public final LinearLayout btnTabStreams;

    @NonNull
    public final LinearLayout btnTabVideo;

    @NonNull
    public final TextView currentStreamSubtitle;

    @NonNull
    public final TextView currentStreamTitle;

    @NonNull
    public final LinearLayout dynamicSection;

    @NonNull
    public final LinearLayout player;

    @NonNull
    public final LinearLayout prerollPlayerContainer;

    @NonNull
    public final RecyclerView streamsRecycler;

    @NonNull
    public final LinearLayout tabbar;

    @NonNull
    public final SampleVideoPlayer videoPlayer;

    @NonNull
    public final VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;

    /**
     * Private, so instances come only from bind, which has already checked every argument; the
     * constructor just stores the references.
     */
    private FragmentOverviewBinding(@NonNull NestedScrollView rootView,
            @NonNull FrameLayout adUiContainer, @NonNull LinearLayout btnTabStreams,
            @NonNull LinearLayout btnTabVideo, @NonNull TextView currentStreamSubtitle,
            @NonNull TextView currentStreamTitle, @NonNull LinearLayout dynamicSection,
            @NonNull LinearLayout player, @NonNull LinearLayout prerollPlayerContainer,
            @NonNull RecyclerView streamsRecycler, @NonNull LinearLayout tabbar,
            @NonNull SampleVideoPlayer videoPlayer,
            @NonNull VideoPlayerWithAdPlayback videoPlayerWithAdPlayback) {
        this.rootView = rootView;
        this.adUiContainer = adUiContainer;
        this.btnTabStreams = btnTabStreams;
        this.btnTabVideo = btnTabVideo;
        this.currentStreamSubtitle = currentStreamSubtitle;
        this.currentStreamTitle = currentStreamTitle;
        this.dynamicSection = dynamicSection;
        this.player = player;
        this.prerollPlayerContainer = prerollPlayerContainer;
        this.streamsRecycler = streamsRecycler;
        this.tabbar = tabbar;
        this.videoPlayer = videoPlayer;
        this.videoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and nothing attached, so the returned root has no layout params from
     * a container.
     */
    @NonNull
    public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because addView is called on it without a
     * check.
     */
    @NonNull
    public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here makes inflate return the layout's own root rather than the parent,
        // which bind needs. The parent still supplies layout params for the root, and attaching is
        // done by hand below.
        View root = inflater.inflate(R.layout.fragment_overview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view holding this layout, whether fresh from inflate or already on screen;
     * rootView must be a NestedScrollView or the cast in the return statement throws
     * ClassCastException.
     */
    @NonNull
    public static FragmentOverviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block with id still holding that lookup's id, and the
        // remaining lookups are skipped. For example, if btn_tab_video is absent, the first two
        // lookups succeed, id stays at R.id.btn_tab_video, and the other nine never run.
        missingId: {
            id = R.id.adUiContainer;
            // The generic result is assigned to the declared type, so a view with this id but of
            // another class fails with ClassCastException, not with the null branch.
            FrameLayout adUiContainer = ViewBindings.findChildViewById(rootView, id);
            if (adUiContainer == null) {
                break missingId;
            }

            id = R.id.btn_tab_streams;
            LinearLayout btnTabStreams = ViewBindings.findChildViewById(rootView, id);
            if (btnTabStreams == null) {
                break missingId;
            }

            id = R.id.btn_tab_video;
            LinearLayout btnTabVideo = ViewBindings.findChildViewById(rootView, id);
            if (btnTabVideo == null) {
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

            id = R.id.dynamic_section;
            LinearLayout dynamicSection = ViewBindings.findChildViewById(rootView, id);
            if (dynamicSection == null) {
                break missingId;
            }

            id = R.id.player;
            LinearLayout player = ViewBindings.findChildViewById(rootView, id);
            if (player == null) {
                break missingId;
            }

            id = R.id.preroll_player_container;
            LinearLayout prerollPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (prerollPlayerContainer == null) {
                break missingId;
            }

            id = R.id.streams_recycler;
            RecyclerView streamsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (streamsRecycler == null) {
                break missingId;
            }

            id = R.id.tabbar;
            LinearLayout tabbar = ViewBindings.findChildViewById(rootView, id);
            if (tabbar == null) {
                break missingId;
            }

            id = R.id.videoPlayer;
            SampleVideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.videoPlayerWithAdPlayback;
            VideoPlayerWithAdPlayback videoPlayerWithAdPlayback = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerWithAdPlayback == null) {
                break missingId;
            }

            // The cast of rootView is reached only after all twelve lookups have succeeded.
            return new FragmentOverviewBinding((NestedScrollView) rootView, adUiContainer,
                    btnTabStreams, btnTabVideo, currentStreamSubtitle, currentStreamTitle,
                    dynamicSection, player, prerollPlayerContainer, streamsRecycler, tabbar,
                    videoPlayer, videoPlayerWithAdPlayback);
        }
        // getResourceName turns the int id into its package:id/name form, so in the btn_tab_video
        // case the message ends in id/btn_tab_video.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
