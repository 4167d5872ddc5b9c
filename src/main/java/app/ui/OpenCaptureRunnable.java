/*
 * Runnable that starts CaptureActivity from SetEndPointsActivity without extras, then finishes
 * SetEndPointsActivity so it leaves the back stack.
 */
package app.ui;

import com.garlarix.main.CaptureActivity;
import com.garlarix.main.SetEndPointsActivity;

public final class OpenCaptureRunnable implements Runnable {
    public final SetEndPointsActivity activity;

    public OpenCaptureRunnable(SetEndPointsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivityWithExtras(CaptureActivity.class, null, false);
        activity.finish();
    }
}
