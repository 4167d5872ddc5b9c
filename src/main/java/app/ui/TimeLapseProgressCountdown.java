package app.ui;

import android.os.CountDownTimer;

import com.garlarix.main.TimeLapseProgressActivity;

import app.model.TimeLapseSession;
import app.model.TimeModel;

/**
 * Each onTick adds one second to both elapsed counters, and onFinish does nothing.
 */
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
        // Time is counted by ticks rather than from millisUntilFinished, so a tick CountDownTimer
        // skips is never made up.
        activity.session.getSettings().elapsedTime += 1L;
        TimeLapseSession session = activity.session;
        session.elapsedSeconds += 1L;
        // The video length is recomputed every tick because it depends on the session's progress.
        TimeModel videoLength = TimeModel.fromSeconds(session.getVideoLength());
        activity.videoLengthText.setText(WiralActivity.twoDigits(videoLength.hours) + ":"
                + WiralActivity.twoDigits(videoLength.minutes) + ":" + WiralActivity.twoDigits(videoLength.seconds));
        TimeModel elapsed = TimeModel.fromSeconds(activity.session.elapsedSeconds);
        activity.elapsedText.setText("Time Elapsed  " + WiralActivity.twoDigits(elapsed.hours) + ":"
                + WiralActivity.twoDigits(elapsed.minutes) + ":" + WiralActivity.twoDigits(elapsed.seconds));
        // Remaining time is totalTime minus elapsedSeconds, e.g. 3600 - 61 leaves 3539 seconds.
        TimeModel remaining = TimeModel.fromSeconds(activity.session.getSettings().totalTime - activity.session.elapsedSeconds);
        activity.remainingText.setText(WiralActivity.twoDigits(remaining.hours) + ":"
                + WiralActivity.twoDigits(remaining.minutes) + ":" + WiralActivity.twoDigits(remaining.seconds));
    }
}
