/*
 * Runs on the UI thread when PositionTimerTask posts it, and copies the activity's interpolated
 * lastPosition into the view's avgPosition marker before asking the view to redraw.
 */
package com.garlarix.main;

final public class AveragePositionRunnable implements Runnable {
    final public PositionTimerTask positionTimerTask;
    public AveragePositionRunnable(PositionTimerTask positionTimerTask) {
        this.positionTimerTask = positionTimerTask;
    }
    @Override
    public void run() {
        if (positionTimerTask.activity.goingToStart) {
            // The cast truncates toward zero, so a lastPosition of 123.9 is drawn at 123.
            positionTimerTask.activity.binding.timeLapseView.getData().avgPosition =
                    (int) positionTimerTask.activity.lastPosition;
            positionTimerTask.activity.binding.timeLapseView.invalidate();
        } else {
            positionTimerTask.activity.binding.timeLapseView.getData().avgPosition =
                    (int) positionTimerTask.activity.lastPosition;
            positionTimerTask.activity.binding.timeLapseView.invalidate();
        }
    }
}
