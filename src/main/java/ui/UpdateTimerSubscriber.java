package ui;

import com.garlarix.main.TimeLapseProgressActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;

/**
 * The time-lapse run's 100 ms tick, delivered on the main thread: asks the device for its
 * telemetry with command 19 and shows the clock.
 */
public final class UpdateTimerSubscriber extends Subscriber<Long> {
    public final TimeLapseProgressActivity activity;
    public final SimpleDateFormat clockFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

    public UpdateTimerSubscriber(TimeLapseProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Long tick) {
        activity.sendCommand19();
        activity.binding.tvDateTime.setText(clockFormat.format(new Date()));
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public final void onCompleted() {

    }
}
