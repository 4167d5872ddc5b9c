/*
 * Posted to the UI thread by PositionTimerTask while heading to the start point; moves the view's
 * main marker to lastPosition, truncated to an int.
 */
package com.garlarix.main;

final public class PositionUpdateRunnable implements Runnable {
    public final PositionTimerTask positionTimerTask;

    public PositionUpdateRunnable(PositionTimerTask positionTimerTask) {
        this.positionTimerTask = positionTimerTask;
    }

    @Override
    public void run() {

        final int pos = (int) positionTimerTask.activity.lastPosition;
        positionTimerTask.activity.binding.timeLapseView.setPosition(pos);
    }
}
