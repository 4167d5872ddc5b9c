// Stand-in for the YouTube Android Player library (served by no registry): only what the app
// calls, no playback.
package embed;

import com.google.android.youtube.player.YouTubePlayerView;

/**
 * The player handed out by YouTubePlayerView.initialize. Cueing keeps the video id and marks the
 * view with it; nothing is played.
 */
public final class PlayerClient {
    public final YouTubePlayerView view;

    // The id of the video cued last, null until one is cued.
    public String videoId;

    public PlayerClient(YouTubePlayerView view) {
        this.view = view;
    }

    public void cueVideo(String videoId) {
        this.videoId = videoId;
        view.setContentDescription(videoId);
    }
}
