package com.garlarix.main.custom_views;

import android.os.CountDownTimer;

import com.garlarix.main.AutomaticProgressActivity;

public final class ProgressCountDownTimer extends CountDownTimer {
    public final AutomaticProgressView view;
    /**
     * CountDownTimer reads the first argument as milliseconds and ticks every 1000 ms.
     */
    public ProgressCountDownTimer(AutomaticProgressView detailView, long totalSeconds) {
        super(totalSeconds, 1000);
        view = detailView;
    }

    @Override
    public void onFinish() {
        if (view.listener != null)
            ((AutomaticProgressActivity)view.listener).sendMoveForwardCommand(0);
    }

    @Override
    public void onTick(long millisTill) {
        if(view.listener != null) {

            long secondsTill = millisTill / 1000;
            // Commands start only once remaining whole seconds drop below totalSeconds. The value
            // sent rounds up, so 4300 ms gives 5.
            if (secondsTill <  view.data.leftDelayedProgress){
                int start = (int) ( (millisTill + 1000) / 1000);
                ((AutomaticProgressActivity)view.listener).sendMoveForwardCommand(start);
            }
        }
    }
}
