// Stand-in for the YouTube Android Player library (served by no registry): only what the app
// calls, no playback.
package com.google.android.youtube.player;

/**
 * Why a player could not be initialized: the player service app is missing, disabled, or too
 * old. Each has a store or settings page that mends it.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING,
    SERVICE_DISABLED,
    SERVICE_VERSION_UPDATE_REQUIRED
}
