/*
 * Dialog button handler that cancels the owner's gpsDialog, whichever dialog or button fired it.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final WiralActivity owner;

    public CancelClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.gpsDialog.cancel();
    }
}
