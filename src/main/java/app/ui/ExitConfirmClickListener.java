/*
 * Exit confirmation handler that first dismisses its dialog and stops motion if the device status
 * reports moving. It then cancels the owner's timers and exits through WiralActivity.exitApp.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class ExitConfirmClickListener implements View.OnClickListener {
    public final WiralActivity owner;
    public final Dialog dialog;

    public ExitConfirmClickListener(WiralActivity owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (owner.getDeviceStatus().moving) {
            owner.stopMotion();
        }
        owner.cancelTimers();
        WiralActivity.exitApp(owner);
    }
}
