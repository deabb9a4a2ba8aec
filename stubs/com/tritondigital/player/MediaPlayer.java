/*
 * STAND-IN of the Triton Digital player SDK (com.tritondigital.player), which no registry serves.
 * It holds only the members that this app and com/pelvetia/rn call. It plays no sound: it keeps
 * the player's state, position and listeners, and reports every state change, cue point and info
 * to its listeners on the main looper. TritonPlayer supplies what a station or a replay delivers.
 */
package com.tritondigital.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class MediaPlayer {
    public static final int STATE_CONNECTING = 201;
    public static final int STATE_PLAYING = 203;
    public static final int STATE_RELEASED = 204;
    public static final int STATE_STOPPED = 205;
    public static final int STATE_PAUSED = 206;

    /** extra = the duration in ms, or -1 when unknown */
    public static final int INFO_DURATION_CHANGED = 272;

    public interface OnCuePointReceivedListener {
        void onCuePointReceived(MediaPlayer player, Bundle cuePoint);
    }

    public interface OnMetaDataReceivedListener {
        void onMetaDataReceived(MediaPlayer player, Bundle metadata);
    }

    public interface OnInfoListener {
        void onInfo(MediaPlayer player, int info, int extra);
    }

    public interface OnStateChangedListener {
        void onStateChanged(MediaPlayer player, int state);
    }

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCuePointReceivedListener cuePointListener;
    private OnInfoListener infoListener;
    private OnStateChangedListener stateListener;

    private int state = STATE_STOPPED;
    private long positionMs;        // position when playing last started, paused or was moved
    private long playingSince = -1; // elapsedRealtime when playing started, -1 when not playing
    private float volume = 1f;

    public void setOnCuePointReceivedListener(OnCuePointReceivedListener listener) {
        cuePointListener = listener;
    }

    public void setOnMetaDataReceivedListener(OnMetaDataReceivedListener listener) {
        // nothing here sends stream metadata
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    public abstract Bundle getSettings();

    public abstract String getCastStreamingUrl();

    /** called on the main looper when playing starts and when it halts (pause, stop, release) */
    protected abstract void onPlaybackStarted();

    protected abstract void onPlaybackHalted();

    /** -1 when unknown */
    protected abstract int getDuration();

    public int getState() {
        return state;
    }

    public int getPosition() {
        long position = positionMs;
        if (playingSince >= 0) {
            position += SystemClock.elapsedRealtime() - playingSince;
        }
        int duration = getDuration();
        return (int) (duration > 0 ? Math.min(position, duration) : position);
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** ignored while connecting or playing; connects, then plays */
    public final void play() {
        if (state == STATE_CONNECTING || state == STATE_PLAYING || state == STATE_RELEASED) return;
        setState(STATE_CONNECTING);
        mainHandler.post(() -> {
            if (state != STATE_CONNECTING) return;
            playingSince = SystemClock.elapsedRealtime();
            setState(STATE_PLAYING);
            onPlaybackStarted();
        });
    }

    public final void pause() {
        if (state != STATE_CONNECTING && state != STATE_PLAYING) return;
        halt(getPosition());
        setState(STATE_PAUSED);
    }

    public final void stop() {
        if (state == STATE_STOPPED || state == STATE_RELEASED) return;
        halt(0);
        setState(STATE_STOPPED);
    }

    public final void release() {
        if (state == STATE_RELEASED) return;
        halt(0);
        setState(STATE_RELEASED);
    }

    public final void seekTo(int position) {
        if (state == STATE_RELEASED) return;
        positionMs = Math.max(0, position);
        if (playingSince >= 0) {
            playingSince = SystemClock.elapsedRealtime();
            onPlaybackHalted();
            onPlaybackStarted();
        }
    }

    private void halt(long position) {
        boolean wasPlaying = playingSince >= 0;
        positionMs = position;
        playingSince = -1;
        if (wasPlaying) onPlaybackHalted();
    }

    private void setState(int newState) {
        state = newState;
        mainHandler.post(() -> {
            if (stateListener != null) stateListener.onStateChanged(this, newState);
        });
    }

    protected final void sendCuePoint(Bundle cuePoint) {
        mainHandler.post(() -> {
            if (cuePointListener != null) cuePointListener.onCuePointReceived(this, cuePoint);
        });
    }

    protected final void sendInfo(int info, int extra) {
        mainHandler.post(() -> {
            if (infoListener != null) infoListener.onInfo(this, info, extra);
        });
    }
}
