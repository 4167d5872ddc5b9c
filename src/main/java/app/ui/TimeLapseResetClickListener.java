/*
 * Click handler that abandons a pending return to the start. It clears goingToStart and the view's
 * moving point, stops motion, refreshes the position, returns the activity to idle, and closes
 * goingToStartDialog.
 */
package app.ui;

import android.view.View;

import com.garlarix.main.TimeLapseActivity;

public final class TimeLapseResetClickListener implements View.OnClickListener {
    public final TimeLapseActivity activity;

    public TimeLapseResetClickListener(TimeLapseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.goingToStart = false;
        activity.binding.timeLapseView.getData().movingPoint = null;
        activity.stopMotion();
        activity.refreshPosition();
        activity.returnToIdle();
        activity.goingToStartDialog.dismiss();
    }
}
