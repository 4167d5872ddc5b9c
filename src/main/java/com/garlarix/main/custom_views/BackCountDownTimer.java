/*
 * Counts down once a second and, while the view has a listener, sends the activity a move-back
 * command with the remaining whole seconds, then 0 when the count ends.
 */
package com.garlarix.main.custom_views;

import android.os.CountDownTimer;

import com.garlarix.main.AutomaticProgressActivity;

public final class BackCountDownTimer extends CountDownTimer{
    public final AutomaticProgressView view;
    /**
     * The first argument is read as milliseconds.
     */
    public BackCountDownTimer(AutomaticProgressView progressView, long millisInFuture) {
        super(millisInFuture , 1000);
        view = progressView;
    }

    @Override
    public void onFinish() {
        // The listener must be an AutomaticProgressActivity; a listener of any other type fails
        // this cast.
        if (view.listener != null)
            ((AutomaticProgressActivity)view.listener).sendMoveBackCommand(0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(view.listener != null) {
            // Integer division truncates here, so the comparison uses whole seconds: 2999 ms
            // counts as 2.
            long secondsTill = millisUntilFinished / 1000;
            // Below rightDelayedProgress seconds, the remaining time rounds up (2300 ms gives 3).
            // Above it, it truncates (gives 2).
            if (secondsTill < view.data.rightDelayedProgress){
                millisUntilFinished += 1000;
            }
            int seconds = (int) (millisUntilFinished / 1000);
            ((AutomaticProgressActivity)view.listener).sendMoveBackCommand(seconds);
        }
    }
}
