package app.ui;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.SpeedCurvesActivity;

import app.model.StatusInfo;

public final class SpeedCurvesPickerListener implements NumberPicker.OnValueChangeListener {
    public final SpeedCurvesActivity activity;

    public SpeedCurvesPickerListener(SpeedCurvesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int i) {
        activity.binding.customView.getData().defaultValue = i;
        // Picker values start at 1, so value i reads intervalOptions[i - 1]. A value of 0 would be
        // out of range.
        StatusInfo option = activity.speedOptions.get(i - 1);
        // Intervals of 60 seconds or more show Min, e.g. 90 seconds.
        if ((activity.selectedSpeed = option.code) >= 60) {
            activity.binding.tvSecMin.setText("Min");
        } else {
            activity.binding.tvSecMin.setText("Sec");
        }
    }
}
