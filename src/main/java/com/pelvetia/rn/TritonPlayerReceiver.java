/*
 * Handles the notification's play and stop buttons by forwarding the broadcast action to the
 * shared player. Nothing happens until the module's play has stored a player in
 * TritonPlayerSingleton.
 */
package com.pelvetia.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tritondigital.player.TritonPlayer;

public class TritonPlayerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TritonPlayer player = TritonPlayerSingleton.getPlayer();
        if (player != null) {
            switch (intent.getAction()) {
                case "android.media.intent.action.PLAY":
                    player.play();
                    break;
                case "android.media.intent.action.STOP":
                    player.stop();
                    break;
            }
        }
    }
}
