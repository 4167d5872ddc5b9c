package app.ui;

import com.garlarix.main.CaptureActivity;

import rx.Observer;

/**
 * The capture menu's status poll: on every tick it asks the device for its status with commands
 * 21 and 18.
 */
public final class StatusPollObserver implements Observer<Long> {
    public final CaptureActivity activity;

    public StatusPollObserver(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Long tick) {
        activity.sendCommand21();
        activity.sendCommand18();
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public final void onCompleted() {

    }
}
