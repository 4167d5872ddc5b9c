/*
 * Holds only the owner and reads its dialog field at click time, not at construction.
 */
package app.ui;

import android.view.View;

/**
 * Closes the low-battery dialog.
 */
public final class LowBatteryClickListener implements View.OnClickListener {
    public final WiralActivity owner;

    public LowBatteryClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // lowBatteryDialog must be non-null by the first click, or this throws.
        owner.lowBatteryDialog.dismiss();
    }
}
