/*
 * Counts down in one-second ticks for an AutomaticProgressView and, while that view has a
 * listener, sends the remaining time to the AutomaticProgressActivity as move-forward commands,
 * ending with a command of 0 when the countdown finishes.
 */
package com.garlarix.main.custom_views;

import android.os.CountDownTimer;

import com.garlarix.main.AutomaticProgressActivity;

public final class ForwardCountDownTimer extends CountDownTimer {
    public final AutomaticProgressView view;
    public ForwardCountDownTimer(AutomaticProgressView progressView, long millisInFuture) {
        // Ticks every 1000 ms.
        super(millisInFuture, 1000);
        view = progressView;
    }

    @Override
    public void onFinish() {
        // The listener is cast to AutomaticProgressActivity, so this timer only works when the
        // view's listener is that activity.
        if (view.listener != null)
            ((AutomaticProgressActivity)view.listener).sendMoveForwardCommand(0);
    }

    @Override
    public void onTick(long millisTill) {
        if(view.listener != null) {

            // This is truncating division, so 4300 ms gives 4 here, while the value sent below for
            // the same tick is 5.
            long secondsTill = millisTill / 1000;
            // Commands start only once remaining whole seconds drop below leftDelayedProgress. The
            // value sent rounds up, so 4300 ms gives 5.
            if (secondsTill <  view.data.leftDelayedProgress){
                int seconds = (int) ( (millisTill + 1000) / 1000);
                ((AutomaticProgressActivity)view.listener).sendMoveForwardCommand(seconds);
            }
        }
    }
}
