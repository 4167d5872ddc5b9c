package app.ui;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.TimeLapseActivity;

/**
 * Ignores the picked value and calls refreshTimes on every change.
 */
public final class TimeLapseIntervalPickerListener implements NumberPicker.OnValueChangeListener {
    public final TimeLapseActivity activity;

    public TimeLapseIntervalPickerListener(TimeLapseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        TimeLapseActivity.clampPickers(activity);
    }
}
