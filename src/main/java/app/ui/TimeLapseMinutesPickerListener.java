/*
 * Change listener for a time-lapse NumberPicker; it keeps the TimeLapseActivity given at
 * construction and hands that activity to the static clampPickers.
 */
package app.ui;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.TimeLapseActivity;

/**
 * Ignores the picked value and calls clampPickers on every change.
 */
public final class TimeLapseMinutesPickerListener implements NumberPicker.OnValueChangeListener {
    /**
     * Set once in the constructor; it is the only argument clampPickers receives.
     */
    public final TimeLapseActivity activity;

    public TimeLapseMinutesPickerListener(TimeLapseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        TimeLapseActivity.clampPickers(activity);
    }
}
