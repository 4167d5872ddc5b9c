package app.ui;

import android.util.Log;

import com.garlarix.MyApp;
import com.garlarix.main.SpeedCurvesProgressActivity;

import app.model.DeviceData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Same five-tick cycle as the speed curves timer, plus a clock refresh on every tick.
 */
public final class SpeedCurvesProgressTimerTask extends TimerTask {
    public final SpeedCurvesProgressActivity activity;
    public final SimpleDateFormat clockFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

    public SpeedCurvesProgressTimerTask(SpeedCurvesProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceData deviceData = MyApp.instance.deviceData;
        // While either end point is unset, the position is left alone and counter stays
        // unchanged.
        if (deviceData.left && deviceData.right) {
            // Every fifth tick asks for the real position, the ticks between interpolate it
            if (activity.tickCount == 0) {
                Log.d("SpeedCurvesProgressActivity", "INTERVAL next :" + activity.lastPosition);
                activity.sendCommand19();
            } else if (!activity.ready) {
                // A speed of 50, for example, advances the estimate by 1.0 per tick.
                activity.lastPosition += activity.speedCm * 0.02;
                Log.d("SpeedCurvesProgressActivity", "INTERPOLATION distance+ :" + activity.speedCm * 0.02);
                Log.d("SpeedCurvesProgressActivity", "INTERPOLATION position+ :" + activity.lastPosition);
                // The cast truncates, and the fraction stays in lastPosition for the next step.
                activity.runOnUiThread(() -> activity.binding.timeLapseView.setCursorPosition((int) activity.lastPosition));
            }
            if (++activity.tickCount > 4) {
                activity.tickCount = 0;
            }
        }
        // tvDateTime refreshes on every tick, even while an end point is unset.
        activity.runOnUiThread(() -> activity.binding.tvDateTime.setText(clockFormat.format(new Date())));
    }
}
