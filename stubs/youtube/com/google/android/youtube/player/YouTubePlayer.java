// Stand-in for the YouTube Android Player library (served by no registry): only what the app
// calls, no playback.
package com.google.android.youtube.player;

/**
 * The player handed out by YouTubePlayerView.initialize. Cueing marks the view with the video
 * id; nothing is played.
 */
public interface YouTubePlayer {
    void cueVideo(String videoId);

    /**
     * What hands out players: YouTubePlayerView.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Told once how YouTubePlayerView.initialize ended.
     */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
