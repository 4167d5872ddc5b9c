/*
 * One-second countdown that drives the time-lapse progress labels. Each tick adds one second to
 * currentTime and to the second check point's leftTime. It then shows the elapsed time and the
 * time left before the second check point, each as two-digit hours, minutes and seconds.
 */
package app.ui;

import android.os.CountDownTimer;

import com.garlarix.main.TimeLapseProgressActivity;

import app.model.TimeModel;

public final class TimeLapseProgressCountdown extends CountDownTimer {
    public final TimeLapseProgressActivity activity;

    public TimeLapseProgressCountdown(TimeLapseProgressActivity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {}

    @Override
    public final void onTick(long millisUntilFinished) {
        // Both counters grow by one per tick, which keeps currentTime equal to the number of ticks
        // seen since it was last set.
        activity.timeLapseData.getSecondCheckPoint().leftTime += 1L;
        activity.timeLapseData.currentTime += 1L;
        TimeModel elapsed = TimeModel.fromSeconds(activity.timeLapseData.currentTime);
        activity.totalText.setText("Time Elapsed  " + WiralActivity.formatTwoDigits(elapsed.hours) + ":"
                + WiralActivity.formatTwoDigits(elapsed.minutes) + ":" + WiralActivity.formatTwoDigits(elapsed.seconds));
        // Remaining time is the second check point's time minus currentTime, e.g. 3600 - 61
        // leaves 3539 seconds.
        TimeModel remaining = TimeModel.fromSeconds(activity.timeLapseData.getSecondCheckPoint().time - activity.timeLapseData.currentTime);
        activity.remainingText.setText(WiralActivity.formatTwoDigits(remaining.hours) + ":"
                + WiralActivity.formatTwoDigits(remaining.minutes) + ":" + WiralActivity.formatTwoDigits(remaining.seconds));
    }
}
