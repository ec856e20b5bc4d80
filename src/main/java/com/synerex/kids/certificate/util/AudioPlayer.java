/*
 * release stops and frees the shared static MediaPlayer and sets the field back to null, so a
 * second call, or a call with no player, does nothing.
 */
package com.synerex.kids.certificate.util;

import android.media.MediaPlayer;

/**
 * The one player of voice clips shared by the notice screens; they release it when they close.
 */
public class AudioPlayer {

    private static MediaPlayer player;

    /** Stops the clip that is playing, if any, and frees the player. */
    public static synchronized void release() {
        if (player == null) {
            return;
        }
        try {
            // isPlaying throws IllegalStateException in the player's error or uninitialised
            // states. Ignoring it lets release still free the player.
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException ignored) {
        }
        player.release();
        player = null;
    }
}
