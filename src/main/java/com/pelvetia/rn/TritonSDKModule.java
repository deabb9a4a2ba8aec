/*
 * Bridges a Triton radio player to React Native JavaScript. JS calls start to build a player for a
 * station, then play, pause, stop, mute and unmute act on it. setPlayerInfo pushes station and
 * track details to the media session and a system notification. The player reports state changes
 * to onStateChanged, which updates playerState, holds or releases the wake and Wi-Fi locks, and
 * emits a PlayerStatus event; track cue points are forwarded as NowPlaying events. play publishes
 * the player through TritonPlayerSingleton so that TritonPlayerReceiver can act on notification
 * buttons. The foreground service is started by start and stopped by stop or when the host is
 * destroyed.
 */
package com.pelvetia.rn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tritondigital.player.MediaPlayer;
import com.tritondigital.player.TritonPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered as the player's state listener in start and as the React host lifecycle listener in
 * the constructor.
 */
public class TritonSDKModule extends ReactContextBaseJavaModule implements MediaPlayer.OnStateChangedListener, LifecycleEventListener {
    /**
     * Null until start runs; each start replaces it with a new player.
     */
    TritonPlayer player;
    ReactApplicationContext context;
    /**
     * Sent as stationName with every PlayerStatus event.
     */
    String currentStation;
    /**
     * Last state mapped in onStateChanged; showNotification reads it to choose between the play
     * and stop buttons.
     */
    PlayerState playerState;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    /**
     * Volume saved by mute for unmute to restore; it stays 0 until mute has run once.
     */
    private float currentVolume;
    private static final String EVENT_STATE_CHANGED = "PlayerStatus";
    private static final String NOWPLAYING_STATE_CHANGED = "NowPlaying";
    private static final String EVENT_LOCK_STATE_CHANGED = "LockStatus";
    private static final String WAKE_LOCK_TAG = "Pelvetia::ContinuousPlay";
    private static final String WIFI_LOCK_TAG = "Pelvetia::ContinuousStreaming";
    /**
     * Same id and channel as TritonForegroundService, so notify here replaces that service's
     * foreground notification.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_CHANNEL_NAME = "PelvetiaMusicControl";
    private static final String NOTIFICATION_CHANNEL_ID = "media_playback_channel";
    private static final String MEDIA_SESSION_TAG = "TritonSDKSession";
    /**
     * Created once in the constructor. Its token links the notification's media style, and
     * setPlayerInfo writes its metadata.
     */
    private final MediaSessionCompat mediaSession;

    public void startForegroundService() {
        Intent serviceIntent = new Intent(getReactApplicationContext(), TritonForegroundService.class);

        // From Android 8, a service that will call startForeground is launched with
        // startForegroundService; older releases use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getReactApplicationContext().startForegroundService(serviceIntent);
        } else {
            getReactApplicationContext().startService(serviceIntent);
        }
    }

    public void stopForegroundService() {
        Intent serviceIntent = new Intent(getReactApplicationContext(), TritonForegroundService.class);
        getReactApplicationContext().stopService(serviceIntent);
    }

    TritonSDKModule(ReactApplicationContext context) {
        super(context);
        mediaSession = new MediaSessionCompat(context, MEDIA_SESSION_TAG);
        this.context = context;
        // Starting as STOPPED means a notification shown before any player state change offers the
        // play button.
        playerState = PlayerState.STOPPED;
        context.addLifecycleEventListener(this);
    }

    @NonNull
    @Override
    public String getName() {
        return "TritonSDKModule";
    }

    /**
     * Called for the connecting and playing states. It emits a LockStatus event reporting both
     * locks as Acquired, whether they were newly taken or already held.
     */
    public void keepAwake(){
        WritableMap params = Arguments.createMap();

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Reuse the existing locks so an earlier held lock is never lost
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
        }
        // Wake locks are reference counted by default, so acquiring only when the lock is not held
        // keeps a single releaseToSleep call enough to free it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        //Wifi kinda goes to sleep even when your approaching your device to disconnect and when locked.

        if (wifiLock == null) {
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, WIFI_LOCK_TAG);
        }
        // Same guard for the Wi-Fi lock, which is also reference counted by default.
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        params.putString("wakeLock", "Acquired");
        params.putString("wifiLock", "Acquired");
        sendEvent(EVENT_LOCK_STATE_CHANGED, params);
    }

    /**
     * Adds a key only for each lock it actually releases. The LockStatus event can therefore carry
     * an empty map, for example when a stop follows an error that already released both locks.
     */
    public void releaseToSleep(){
        WritableMap params = Arguments.createMap();

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            params.putString("wakeLock", "Released");
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            params.putString("wifiLock", "Released");
        }

        sendEvent(EVENT_LOCK_STATE_CHANGED, params);
    }

    /**
     * Builds and posts the media notification. setPlayerInfo calls it on the main thread once the
     * artwork has loaded.
     */
    public void showNotification(String stationName, String artistName, String albumName, Bitmap albumArtBitmap) {
        int flags = 0;
        // From Android 9 the intents are also marked immutable. FLAG_UPDATE_CURRENT reuses a
        // matching pending intent and updates it instead of creating another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Open the Pending Intent for receivers
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, TritonPlayerReceiver.class)
                        .setAction("android.media.intent.action.PLAY"),
                flags);
        // Both broadcasts use request code 0 but differ by action, so they remain two separate
        // pending intents.
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, TritonPlayerReceiver.class)
                        .setAction("android.media.intent.action.STOP"),
                flags);


        Notification.MediaStyle style = new Notification.MediaStyle();
        // MediaStyle belongs to the framework Notification API, so the compat session token is
        // unwrapped to the platform MediaSession.Token.
        style.setMediaSession((MediaSession.Token)mediaSession.getSessionToken().getToken());

        // The delete intent sends the STOP broadcast, so dismissing the notification stops the
        // player once play has published it to the singleton.
        Notification.Builder notificationBuilder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(albumArtBitmap)
                .setContentTitle(stationName)
                .setContentText(artistName)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setDeleteIntent(pausePendingIntent)
                .setStyle(style);

        // Only one action is shown: stop while PLAYING, and play in every other state, for example
        // PAUSED or ERROR.
        if (playerState.equals(PlayerState.PLAYING)){
            notificationBuilder.addAction(new Notification.Action(R.drawable.ic_stop,  context.getString(R.string.stop), pausePendingIntent));
        }else{
            notificationBuilder.addAction(new Notification.Action(R.drawable.ic_play, context.getString(R.string.play), playPendingIntent));
        }

        // Create the NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later the channel must exist before notify. It is created again on
            // each call, with low importance.
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            notificationChannel.setDescription("Controls for media playback");
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            mNotificationManager.createNotificationChannel(notificationChannel);

            // Set the channel to the builder
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }

        // Display the notification
        Notification notification = notificationBuilder.build();
        // Posting id 1 again updates the existing notification instead of adding a second one.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Text metadata is collected right away, and the artwork is downloaded on a background thread.
     * The session metadata and notification are then updated on the main looper. If the download
     * yields no bitmap, neither the session metadata nor the notification changes.
     */
    @ReactMethod
    public void setPlayerInfo (String stationName, String artistName, String albumName, String artworkUrl){
        // A new single-thread executor is created on every call, so each artwork download runs on
        // its own thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler mHandler = new Handler(Looper.getMainLooper());
        final MediaMetadataCompat.Builder builder=new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, stationName);
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistName);
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, albumName);
        executor.execute(() -> {
            Bitmap artworkBitmap = getBitmapFromURL(artworkUrl);
            // Posting to the main looper runs the session and notification update on the UI
            // thread.
            mHandler.post(() -> {
                if(artworkBitmap != null){
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artworkBitmap);
                    MediaMetadataCompat mediaMetadataCompat = builder.build();
                    mediaSession.setMetadata(mediaMetadataCompat);
                    showNotification(stationName, artistName, albumName, artworkBitmap);
                }
            });
        });
        // The thread ends once the download above is done.
        executor.shutdown();
    }

    /**
     * Blocking HTTP fetch, so it runs only on the executor thread. It returns null on any
     * IOException, including a malformed URL. BitmapFactory also returns null when the bytes are
     * not a decodable image.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Attached to each new player in start. Only cue points whose cue_type is track reach JS, as a
     * NowPlaying event with the cue fields under nowPlaying.
     */
    MediaPlayer.OnCuePointReceivedListener listener = new MediaPlayer.OnCuePointReceivedListener() {
        @Override
        public void onCuePointReceived(MediaPlayer mediaPlayer, Bundle bundle) {

            // We only show basic track info, if the track info
            // is missing in the cue point, there is nothing to show.
            if (bundle == null) {
                return;
            }

            // Track: Show cue point info.
            if (bundle.getString("cue_type").equals("track")) {

                // Map
                WritableMap map = Arguments.createMap();

                for (String key : bundle.keySet()) {
                    // cue_time_duration is copied as an int and every other key as a string. For
                    // example, a bundle with cue_type and cue_time_duration yields the string
                    // track and one number.
                    if (key.equals("cue_time_duration")) {
                        map.putInt(key, bundle.getInt(key));
                        continue;
                    }
                    map.putString(key, bundle.getString(key));
                }

                // Emit
                WritableMap params = Arguments.createMap();
                params.putMap("nowPlaying", map);
                sendEvent(NOWPLAYING_STATE_CHANGED, params);
            }
        }
    };

    /**
     * Resolves with the player's cast streaming URL. It rejects when no player exists yet or when
     * the player returns null.
     */
    @ReactMethod
    public void getChromecastURL(Promise promise) {

        if (player == null){
            promise.reject("TritonSDKModule", "TritonSDKModule failed to getCastStreamingUrl, no player");
            return;
        }

        final String chromecastUrl = player.getCastStreamingUrl();
        if (chromecastUrl == null){
            promise.reject("TritonSDKModule", "TritonSDKModule failed to getCastStreamingUrl");
            return;
        }

        promise.resolve(chromecastUrl);
    }

    /**
     * Builds a new player for the station from the broadcaster, name and mount values but does not
     * start playback; JS must call play next. The foreground service is started here. Any
     * exception is reported as an Error PlayerStatus event instead of reaching JS as a failure.
     */
    @ReactMethod
    public void start(String stationName, String stationBroad, String stationMount, Boolean ads) {
        try{
            Bundle bundle = new Bundle();
            bundle.putString("station_broadcaster", stationBroad);
            bundle.putString("station_name", stationName);
            bundle.putString("station_mount", stationMount);
            player = new TritonPlayer(context.getApplicationContext(), bundle);

            // Listeners are attached before play so that the first CONNECTING state and the cue
            // points are received.
            player.setOnCuePointReceivedListener(listener);
            player.setOnStateChangedListener(this);

            currentStation = stationName;
            startForegroundService();
        } catch (Exception e){
            WritableMap params = Arguments.createMap();
            params.putString("playerState", PlayerState.ERROR.toString());
            sendEvent(EVENT_STATE_CHANGED, params);
        }
    }

    /**
     * As with play, mute and unmute, a call before start throws on the null player, and the
     * exception is reported as an Error event.
     */
    @ReactMethod
    public void pause() {
        try{
            player.pause();
        } catch (Exception e){
            WritableMap params = Arguments.createMap();
            params.putString("playerState", PlayerState.ERROR.toString());
            sendEvent(EVENT_STATE_CHANGED, params);
        }
    }

    @ReactMethod
    public void play() {
        try{
            player.play();
            // Publishing the player here lets TritonPlayerReceiver act on notification buttons;
            // until play runs, those broadcasts do nothing.
            TritonPlayerSingleton.setPlayer(player);
        } catch (Exception e){
            WritableMap params = Arguments.createMap();
            params.putString("playerState", PlayerState.ERROR.toString());
            sendEvent(EVENT_STATE_CHANGED, params);
        }
    }

    /**
     * Null-safe: it stops the foreground service even when no player was ever created.
     */
    @ReactMethod
    public void stop() {
        try{
            if (player != null){
                player.stop();
            }
            stopForegroundService();

        } catch (Exception e){
            WritableMap params = Arguments.createMap();
            params.putString("playerState", PlayerState.ERROR.toString());
            sendEvent(EVENT_STATE_CHANGED, params);
        }
    }

    @ReactMethod
    public void mute() {
        try{
            // The volume is saved before being zeroed so that unmute can restore it.
            currentVolume = player.getVolume();
            player.setVolume(0);
        } catch (Exception e){
            WritableMap params = Arguments.createMap();
            params.putString("playerState", PlayerState.ERROR.toString());
            sendEvent(EVENT_STATE_CHANGED, params);
        }
    }

    @ReactMethod
    public void unmute() {
        try{
            player.setVolume(currentVolume);
        } catch (Exception e){
            WritableMap params = Arguments.createMap();
            params.putString("playerState", PlayerState.ERROR.toString());
            sendEvent(EVENT_STATE_CHANGED, params);
        }
    }

    /**
     * Emits to JS through the device event emitter; params may be null or an empty map.
     */
    private void sendEvent(String eventName, @Nullable WritableMap params) {
        context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Maps player state codes to PlayerState and keeps the device and Wi-Fi awake only while
     * connecting or playing. It then emits the new state with the current station name. Code 202
     * releases the locks and reports Error; any unlisted code releases them and reports Stopped.
     */
    @Override
    public void onStateChanged(MediaPlayer mediaPlayer, int state) {
        WritableMap params = Arguments.createMap();

        // Raw Triton player state codes
        switch (state){
            case MediaPlayer.STATE_CONNECTING:
                playerState = PlayerState.CONNECTING;
                keepAwake();
                break;
            case 202:
                playerState = PlayerState.ERROR;
                releaseToSleep();
                break;
            case MediaPlayer.STATE_PLAYING:
                playerState = PlayerState.PLAYING;
                keepAwake();
                break;
            case MediaPlayer.STATE_STOPPED:
                playerState = PlayerState.STOPPED;
                releaseToSleep();
                break;
            case MediaPlayer.STATE_PAUSED:
                playerState = PlayerState.PAUSED;
                releaseToSleep();
                break;
            default:
                playerState = PlayerState.STOPPED;
                releaseToSleep();
                break;
        }

        params.putString("playerState", playerState.toString());
        params.putString("stationName", currentStation);
        sendEvent(EVENT_STATE_CHANGED, params);
    }

    private AudioManager getAudioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onHostResume() {
        // Activity `onResume`
    }

    @Override
    public void onHostPause() {
        // Activity `onPause`
    }

    @Override
    public void onHostDestroy() {
        // Stops the player and the foreground service when the React host is destroyed.
        if (player != null){
            player.stop();
        }
        stopForegroundService();
    }

    /**
     * toString returns the label sent to JS as playerState; for example, PLAYING becomes Playing.
     */
    public enum PlayerState {
        STOPPED("Stopped"),
        PLAYING("Playing"),
        PAUSED("Paused"),
        CONNECTING("Connecting"),
        ERROR("Error");

        private final String state;

        PlayerState(String state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return state;
        }
    }
}
