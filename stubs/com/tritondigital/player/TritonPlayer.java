/*
 * STAND-IN of the Triton Digital player SDK's TritonPlayer, which no registry serves (see
 * MediaPlayer). Built from the settings Bundle:
 *  - a station ("station_mount"): while it plays, it delivers the station's now-playing songs as
 *    "track" cue points, one after the other, each after the previous one's duration. The songs
 *    come from the content API stand-in's data file (system property "contentapi.data", else
 *    stubs/content-api.json): the stream whose UPPER(streamUrl) + "_MP3" is the mount, its
 *    "nowPlaying" list of {"title", "artist", "duration" (ms)}. The file is read each time playing
 *    starts, so edits show on the next start.
 *  - a replay ("stream_url"): when it first plays, it reads the file's header (a WAV file, over
 *    http) off the main thread and reports its duration as INFO_DURATION_CHANGED; -1 (unknown)
 *    when the file does not tell it.
 */
package com.tritondigital.player;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import radiocorpapi.ContentApiServer;

public final class TritonPlayer extends MediaPlayer {
    private static final String TAG = "TritonPlayer";

    private final Bundle settings;
    private int duration = -1;
    private boolean durationRead;
    private final Runnable nextSong = this::deliverSong;
    private JSONArray songs;

    public TritonPlayer(Context context, Bundle settings) {
        this.settings = new Bundle(settings);
    }

    @Override
    public Bundle getSettings() {
        return settings;
    }

    @Override
    public String getCastStreamingUrl() {
        return settings.getString("stream_url");
    }

    @Override
    protected int getDuration() {
        return duration;
    }

    @Override
    protected void onPlaybackStarted() {
        String mount = settings.getString("station_mount");
        if (mount != null) {
            songs = readSongs(mount);
            deliverSong();
        } else if (!durationRead) {
            durationRead = true;
            String url = settings.getString("stream_url");
            new Thread(() -> {
                int ms = readDuration(url);
                mainHandler.post(() -> {
                    duration = ms;
                    sendInfo(INFO_DURATION_CHANGED, ms);
                });
            }).start();
        }
    }

    @Override
    protected void onPlaybackHalted() {
        mainHandler.removeCallbacks(nextSong);
    }

    /** sends the song at the current position (the list repeats) and waits for the next one */
    private void deliverSong() {
        if (songs == null || songs.length() == 0) return;
        long total = 0;
        for (int i = 0; i < songs.length(); i++) total += songs.optJSONObject(i).optLong("duration");
        long at = total > 0 ? getPosition() % total : 0;
        for (int i = 0; i < songs.length(); i++) {
            JSONObject song = songs.optJSONObject(i);
            long songDuration = song.optLong("duration");
            if (at < songDuration || i == songs.length() - 1) {
                Bundle cuePoint = new Bundle();
                cuePoint.putString("cue_type", "track");
                cuePoint.putString("cue_title", song.optString("title"));
                cuePoint.putString("track_artist_name", song.optString("artist"));
                cuePoint.putInt("cue_time_duration", (int) songDuration);
                sendCuePoint(cuePoint);
                if (total > 0) mainHandler.postAtTime(nextSong, SystemClock.uptimeMillis() + songDuration - at);
                return;
            }
            at -= songDuration;
        }
    }

    private static JSONArray readSongs(String mount) {
        File file = ContentApiServer.defaultDataFile();
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JSONArray streams = new JSONObject(json).optJSONArray("streams");
            for (int i = 0; streams != null && i < streams.length(); i++) {
                JSONObject stream = streams.optJSONObject(i);
                if ((stream.optString("streamUrl") + "_MP3").equalsIgnoreCase(mount)) return stream.optJSONArray("nowPlaying");
            }
            Log.w(TAG, "no stream for mount " + mount + " in " + file);
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + file, e);
        }
        return null;
    }

    private static int readDuration(String url) {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new URL(url));
            float frameRate = format.getFormat().getFrameRate();
            if (format.getFrameLength() > 0 && frameRate > 0) {
                return (int) (format.getFrameLength() * 1000L / frameRate);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read the duration of " + url, e);
        }
        return -1;
    }
}
