/*
 * Click handler that first hides the owner activity's open popups, then shows the battery popup,
 * passing it the clicked view.
 */
package app.ui;

import android.view.View;

public final class BatteryPopupClickListener implements View.OnClickListener {
    public final WiralActivity owner;

    public BatteryPopupClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.hidePopups();
        owner.showBatteryPopup(view);
    }
}
