// Stand-in for the YouTube Android Player library (served by no registry): only what the app
// calls, no playback.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Base activity for screens that hold a YouTubePlayerView. The stand-in's player view keeps no
 * state across the activity's life, so the plain Activity is all it needs.
 */
public class YouTubeBaseActivity extends Activity {
}
