package app.ui;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.main.SpeedCurvesActivity;

import app.model.StatusInfo;

public final class SpeedCurvesPickerListener implements NumberPicker.d {
    public final SpeedCurvesActivity activity;

    public SpeedCurvesPickerListener(SpeedCurvesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int i) {
        activity.binding.curveView.getData().intervalIndex = i;
        // Picker values start at 1, so value i reads intervalOptions[i - 1]. A value of 0 would be
        // out of range.
        StatusInfo option = activity.intervalOptions.get(i - 1);
        // Intervals of 60 seconds or more show Min, e.g. 90 seconds.
        if ((activity.intervalSeconds = option.seconds) >= 60) {
            activity.binding.tvUnit.setText("Min");
        } else {
            activity.binding.tvUnit.setText("Sec");
        }
    }
}
