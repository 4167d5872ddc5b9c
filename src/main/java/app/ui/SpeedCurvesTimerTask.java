package app.ui;

import android.util.Log;

import com.garlarix.MyApp;
import com.garlarix.main.SpeedCurvesActivity;

import app.model.DeviceData;
import app.model.SpeedCurvesModel;

import java.util.TimerTask;

/**
 * This runs on the Timer thread, so view changes are posted to the UI thread.
 */
public final class SpeedCurvesTimerTask extends TimerTask {
    public final SpeedCurvesActivity activity;

    public SpeedCurvesTimerTask(SpeedCurvesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceData deviceData = MyApp.instance.deviceData;
        // While either end point is unset, nothing runs and tickCount stays
        // unchanged.
        if (deviceData.left && deviceData.right) {
            // Every fifth tick asks for the real position, the ticks between interpolate it
            if (activity.tickCount == 0) {
                Log.d("SpeedCurvesActivity", "INTERVAL next :" + activity.lastPosition);
                activity.sendCommand19();
            } else if (!activity.ready) {
                // The position is estimated from speed, e.g. a speed of 50 adds 1.0 per tick.
                activity.lastPosition += activity.speedCm * 0.02;
                Log.d("SpeedCurvesActivity", "INTERPOLATION distance+ :" + activity.speedCm * 0.02);
                Log.d("SpeedCurvesActivity", "INTERPOLATION position+ :" + activity.lastPosition);
                activity.runOnUiThread(() -> {
                    SpeedCurvesModel data = activity.binding.customView.getData();
                    // The cast truncates for drawing, and the fraction stays in lastPosition.
                    data.initialIndex = (int) activity.lastPosition;
                    activity.binding.customView.invalidate();
                });
            }
            // Paused ticks still count, and the reset keeps tickCount within 0..4.
            if (++activity.tickCount > 4) {
                activity.tickCount = 0;
            }
        }
    }
}
