/*
 * Runs on a Timer thread every 20 ms while a move is tracked, and fills the gaps between device
 * reports by extrapolating the activity's lastPosition from speedCm. It shares tickCount,
 * lastPosition, isIdle and goingToStart with TimeLapseActivity, which updates lastPosition and
 * speedCm from each telemetry report. View changes are never made here directly: they are posted
 * to the UI thread as AveragePositionRunnable or PositionUpdateRunnable.
 */
package com.garlarix.main;

import android.util.Log;

import com.garlarix.MyApp;

import java.util.TimerTask;

import app.model.DeviceData;

final public class PositionTimerTask extends TimerTask {

    final public TimeLapseActivity activity;

    public PositionTimerTask(TimeLapseActivity activity) {
        this.activity = activity;
    }

    // runs every 20 ms: one tick in five sends a command to the device,
    // the others advance the estimated position by speed * 0.02 s
    @Override
    public void run() {
        final DeviceData device = MyApp.instance.deviceData;
        // Nothing happens, not even the tick count, unless both the left and right flags of the
        // shared device data are set.
        if (device.left && device.right) {
            if (activity.tickCount == 0) {
                Log.d("TimeLapseActivity", "INTERVAL next :" + activity.lastPosition);
                activity.sendCommand19();
            } else {
                if (!activity.isIdle) {
                    // Each tick adds 20 ms of travel; with speedCm 50 the position grows by 1.0.
                    activity.lastPosition += activity.speedCm * 0.02;
                    Log.d("TimeLapseActivity", "INTERPOLATION distance+ :" + activity.speedCm * (0.02));
                    Log.d("TimeLapseActivity", "INTERPOLATION position+ :" + activity.lastPosition);
                    // View fields may only be touched on the UI thread, so the redraw is posted
                    // there.
                    activity.runOnUiThread(new AveragePositionRunnable(this));
                }
                if (activity.goingToStart) {
                    activity.lastPosition += activity.speedCm * (0.02);
                    Log.d("TimeLapseActivity", "INTERPOLATION distance+ :" + activity.speedCm * (0.02));
                    Log.d("TimeLapseActivity", "INTERPOLATION position+ :" + activity.lastPosition);
                    activity.runOnUiThread(new PositionUpdateRunnable(this));
                }
            }
            // tickCount runs 0,1,2,3,4 and back to 0, so the command goes out on one tick of five,
            // about every 100 ms. The counter lives on the activity and keeps its value across
            // timer restarts.
            activity.tickCount++;
            if (activity.tickCount > 4) {
                activity.tickCount = 0;
            }
        }
    }
}
