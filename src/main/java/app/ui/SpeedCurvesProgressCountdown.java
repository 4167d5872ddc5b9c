/*
 * One-second countdown for the wait before a speed-curve run. Each tick writes the whole seconds
 * left into progress.delayTimeSec and shows them on tvSecToStart. When it finishes, it hides the
 * delay row and has the activity send its next command.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.garlarix.main.SpeedCurvesProgressActivity;

import app.model.SpeedCurvesModel;
import app.model.TimeModel;

public final class SpeedCurvesProgressCountdown extends CountDownTimer {
    public final SpeedCurvesProgressActivity activity;
    public final SpeedCurvesModel progress;

    public SpeedCurvesProgressCountdown(SpeedCurvesProgressActivity activity, long millisInFuture, SpeedCurvesModel progress) {
        super(millisInFuture, 1000L);

        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        // delayTimeSec is zeroed before movement starts, so no wait is reported afterwards.
        progress.delayTimeSec = 0;
        activity.binding.llDelay.setVisibility(View.GONE);
        activity.sendNextCommand();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,999 ms left gives 59 and takes the Sec
        // branch. A value of 60 or more is split through TimeModel instead.
        int seconds = (int) (millisUntilFinished / 1000L);
        progress.delayTimeSec = seconds;
        if (seconds >= 60) {
            TimeModel time = TimeModel.fromSeconds(seconds);
            activity.binding.tvSecToStart.setText(time.minutes + " Min " + time.seconds + " Sec");
        } else {
            activity.binding.tvSecToStart.setText(progress.delayTimeSec + " Sec");
        }
    }
}
