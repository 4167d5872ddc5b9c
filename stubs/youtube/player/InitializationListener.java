// Stand-in for the YouTube Android Player library (served by no registry): only what the app
// calls, no playback.
package player;

import embed.PlayerClient;

/**
 * Told once how YouTubePlayerView.initialize ended.
 */
public interface InitializationListener {
    void onInitializationSuccess(PlayerClient player, boolean wasRestored);

    void onInitializationFailure(InitializationResult errorReason);
}
