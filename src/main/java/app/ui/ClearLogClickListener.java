package app.ui;

import android.view.View;

import com.garlarix.log.AppLogger;
import com.garlarix.main.CaptureActivity;

/**
 * btnClearLog on the capture menu: empties the device log file.
 */
public final class ClearLogClickListener implements View.OnClickListener {
    public final CaptureActivity activity;

    public ClearLogClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.getInstance(activity).clear();
    }
}
