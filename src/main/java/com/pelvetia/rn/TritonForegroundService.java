/*
 * Keeps the app in the foreground while the radio plays. Each start command creates the playback
 * channel on Android 8 and later, builds a minimal notification with only the launcher icon, and
 * promotes the service with startForeground. TritonSDKModule later posts its richer notification
 * under the same id and channel, replacing this one.
 */
package com.pelvetia.rn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class TritonForegroundService extends Service {
  private static final int NOTIFICATION_ID = 1;
  private static final String NOTIFICATION_CHANNEL_NAME = "PelvetiaMusicControl";
  private static final String NOTIFICATION_CHANNEL_ID = "media_playback_channel";

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Notification channels exist only from API 26. Creating a channel that already exists does
    // not duplicate it, so repeating this on each start command is harmless.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(
              NOTIFICATION_CHANNEL_ID,
              NOTIFICATION_CHANNEL_NAME,
              NotificationManager.IMPORTANCE_DEFAULT
      );
      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      manager.createNotificationChannel(channel);
    }

    // Create the notification
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher);

    Notification notification = notificationBuilder.build();

    // Start the service as a foreground service
    startForeground(NOTIFICATION_ID, notification);

    // If the system kills the service it is not recreated; it is started again by the module's
    // next start call.
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not supported; returning null means no client can bind.
    return null;
  }
}
