// Stand-in for the YouTube Android Player library (served by no registry): only what the app
// calls, no playback.
package preconditions;

import android.text.TextUtils;

import java.util.Map;

/**
 * Argument checks and the texts of the player's error dialogs.
 */
public final class Asserts {

    // Throws IllegalArgumentException with message when value is null or empty.
    public static void checkNotEmpty(String message, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Replaces the dialog texts in texts with their translations for localeKey ("de" or
     * "de_DE"). The stand-in carries no translations, so the English texts the caller put in
     * stay.
     */
    public static void loadLocale(String localeKey, Map<String, String> texts) {
    }
}
