package app.ui;

import android.util.Log;

import com.garlarix.MyApp;
import com.garlarix.main.AutomaticActivity;

import app.model.AutomaticModel;
import app.model.DeviceData;

import java.util.TimerTask;

/**
 * Runs every 20 ms on the Timer thread while a drag move of AutomaticActivity runs, so view
 * changes are posted to the UI thread.
 */
public final class PositionUpdateTask extends TimerTask {
    public final AutomaticActivity activity;

    public PositionUpdateTask(AutomaticActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceData deviceData = MyApp.instance.deviceData;
        // While either end point is unset, nothing runs and tickCount stays unchanged.
        if (deviceData.left && deviceData.right) {
            // Every fifth tick asks for the real position, the ticks between interpolate it
            if (activity.tickCount == 0) {
                Log.d("AutomaticActivity", "INTERVAL next :" + activity.lastPosition);
                activity.sendCommand19();
            } else if (!activity.isIdle) {
                activity.lastPosition += activity.speedCm * 0.02;
                Log.d("AutomaticActivity", "INTERPOLATION position+ :" + activity.lastPosition);
                activity.runOnUiThread(() -> {
                    AutomaticModel data = activity.binding.customView.getData();
                    // The cast truncates for drawing, and the fraction stays in lastPosition.
                    data.checkIndex = (int) activity.lastPosition;
                    activity.binding.customView.invalidate();
                });
            }
            if (++activity.tickCount > 4) {
                activity.tickCount = 0;
            }
        }
    }
}
