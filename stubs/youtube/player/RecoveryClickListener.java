// Stand-in for the YouTube Android Player library (served by no registry): only what the app
// calls, no playback.
package player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The error dialog's button: opens the page that mends the error, with request code 29, so
 * that the activity's onActivityResult can initialize the player again.
 */
public final class RecoveryClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final Intent intent;

    public RecoveryClickListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(intent, 29);
        dialog.dismiss();
    }
}
