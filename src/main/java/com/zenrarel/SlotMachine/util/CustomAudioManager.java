/*
 * An eager singleton plays a raw resource by creating a new MediaPlayer from the application
 * context on each call and releasing it when the clip finishes.
 */
package com.zenrarel.SlotMachine.util;

import android.media.MediaPlayer;

import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;

/** Plays the game's short sound clips. */
public class CustomAudioManager {
    private static CustomAudioManager mInstance = new CustomAudioManager();

    private CustomAudioManager() {
    }

    public static CustomAudioManager getInstance() {
        return mInstance;
    }

    public void playSoundClip(int rawId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(NetworkRequestSingleton.getAppContext(), rawId);
        // MediaPlayer.create returns null when the resource cannot be prepared, and the clip is
        // then skipped without any error.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // Release here frees the player's native resources, since no reference to it is
                // kept after start.
                player.release();
            }
        });
        mediaPlayer.start();
    }
}
