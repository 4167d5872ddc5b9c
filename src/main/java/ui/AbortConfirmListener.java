package ui;

import android.app.Dialog;
import android.view.View;

import com.garlarix.main.TimeLapseProgressActivity;

/**
 * The abort dialog's yes button: closes the dialog, stops the slider and leaves the run screen.
 */
public final class AbortConfirmListener implements View.OnClickListener {
    public final TimeLapseProgressActivity activity;
    public final Dialog dialog;

    public AbortConfirmListener(TimeLapseProgressActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // marked idle first, so a stop response that follows does not show the completed dialog
        activity.idle = true;
        activity.sendCommand20();
        activity.finish();
    }
}
