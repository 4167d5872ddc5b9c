package app.ui;

import android.util.Log;

import com.garlarix.MyApp;
import com.garlarix.main.SpeedCurvesProgressActivity;

import a5.t_2;
import app.model.DeviceData;

import java.util.TimerTask;

/**
 * Same five-tick cycle as the speed curves timer, plus a clock refresh on every tick.
 */
public final class SpeedCurvesProgressTimerTask extends TimerTask {
    public final SpeedCurvesProgressActivity activity;

    public SpeedCurvesProgressTimerTask(SpeedCurvesProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceData deviceData = MyApp.instance.deviceData;
        boolean connected = deviceData.connected;
        // While the device is disconnected or not ready, the position is left alone and tickCount
        // stays unchanged.
        if (connected && deviceData.ready) {
            // Every fifth tick asks for the real position, the ticks between interpolate it
            if (activity.tickCount == 0) {
                Log.d("SpeedCurvesProgressActivity", "INTERVAL next :" + activity.currentPosition);
                activity.requestPosition();
            } else if (!activity.isStopped) {
                // A speed of 50, for example, advances the estimate by 1.0 per tick.
                double step = activity.speed * 0.02;
                activity.currentPosition += step;
                Log.d("SpeedCurvesProgressActivity", "INTERPOLATION distance+ :" + activity.speed * 0.02);
                Log.d("SpeedCurvesProgressActivity", "INTERPOLATION position+ :" + activity.currentPosition);
                // The cast truncates, and the fraction stays in currentPosition for the next step.
                activity.runOnUiThread(() -> activity.binding.progressView.setPosition((int) activity.currentPosition));
            }
            if (++activity.tickCount > 4) {
                activity.tickCount = 0;
            }
        }
        // tvTime refreshes on every tick, even while the device is not ready.
        activity.runOnUiThread(() -> activity.binding.tvTime.setText(t_2.z()));
    }
}
