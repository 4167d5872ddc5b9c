// Stand-in for the YouTube Android Player library (served by no registry): only what the app
// calls, no playback.
package store;

import android.content.Context;
import android.net.Uri;

/**
 * Where the player service app is found: its package, and the store page that installs or
 * updates it (with the package as its "id" parameter).
 */
public final class StoreLinks {
    public static final Uri detailsUri = Uri.parse("market://details");

    // The player runs in the YouTube app, so its package is the one to get, enable or update.
    public static String packageName(Context context) {
        return "com.google.android.youtube";
    }
}
