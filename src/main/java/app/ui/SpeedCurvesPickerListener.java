/*
 * Picker listener for the delay value. It stores the picked number as the custom view's default
 * value, records the matching option's code as selectedDelay, and switches the unit label.
 */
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
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        activity.binding.customView.getData().defaultValue = newVal;
        // Picker values start at 1, so value newVal reads delayOptions.get(newVal - 1). A value of 0
        // would be out of range.
        StatusInfo option = activity.delayOptions.get(newVal - 1);
        // Codes of 60 and up show "Min" and lower ones show "Sec", so a code of 90 shows Min and
        // 45 shows Sec.
        if ((activity.selectedDelay = option.code) >= 60) {
            activity.binding.tvSecMin.setText("Min");
        } else {
            activity.binding.tvSecMin.setText("Sec");
        }
    }
}
