/*
 * Holds one shared player reference, set by the module's play and read by the broadcast receiver,
 * with synchronized access.
 */
package com.pelvetia.rn;

import com.tritondigital.player.TritonPlayer;

public class TritonPlayerSingleton {
    private static TritonPlayer instance;

    public static synchronized void setPlayer(TritonPlayer player) {
        instance = player;
    }

    public static synchronized TritonPlayer getPlayer() {
        return instance;
    }
}
