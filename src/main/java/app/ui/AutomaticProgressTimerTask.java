package app.ui;

import android.util.Log;

import com.garlarix.MyApp;
import com.garlarix.main.AutomaticProgressActivity;

import app.model.DeviceData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Runs every 20 ms on the Timer thread of AutomaticProgressActivity: the same five-tick cycle as
 * the speed curves timer, plus a clock refresh on every tick.
 */
public final class AutomaticProgressTimerTask extends TimerTask {
    public final AutomaticProgressActivity activity;
    public final SimpleDateFormat clockFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

    public AutomaticProgressTimerTask(AutomaticProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceData deviceData = MyApp.instance.deviceData;
        // While either end point is unset, the position is left alone and tickCount stays
        // unchanged.
        if (deviceData.left && deviceData.right) {
            // Every fifth tick asks for the real position, the ticks between interpolate it
            // while a leg runs
            if (activity.tickCount == 0) {
                activity.sendCommand19();
            } else if (!activity.isReady) {
                activity.averagePosition += activity.currentSpeed * 0.02;
                Log.d("AutomaticProgressActivity", "INTERPOLATION position+ :" + activity.averagePosition);
                activity.runOnUiThread(() -> activity.binding.timeLapseView.setProgressIndex((int) activity.averagePosition));
            }
            if (++activity.tickCount > 4) {
                activity.tickCount = 0;
            }
        }
        activity.runOnUiThread(() -> activity.binding.tvDateTime.setText(clockFormat.format(new Date())));
    }
}
