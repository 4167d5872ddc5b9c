// Stand-in for the YouTube Android Player library (served by no registry): only what the app
// calls, no playback.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The player's place in a layout. initialize hands the listener a player once the view's queue
 * runs, as the library reports from its service connection, never during the caller's onCreate.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubePlayer player = videoId -> setContentDescription(videoId);
        // A fresh player holds no earlier state, so it is never a restored one.
        post(() -> listener.onInitializationSuccess(this, player, false));
    }
}
