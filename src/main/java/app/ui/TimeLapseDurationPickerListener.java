package app.ui;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.TimeLapseActivity;

/**
 * Ignores the picked value and calls refreshTimes on every change.
 */
public final class TimeLapseDurationPickerListener implements NumberPicker.d {
    public final TimeLapseActivity activity;

    public TimeLapseDurationPickerListener(TimeLapseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int i) {
        TimeLapseActivity.refreshTimes(activity);
    }
}
