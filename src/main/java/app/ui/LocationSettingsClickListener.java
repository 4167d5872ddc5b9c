/*
 * Dialog button handler that opens the system location settings only while GPS is still reported
 * off. Request code 113 routes the result back to the owner activity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final WiralActivity owner;

    public LocationSettingsClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!owner.checkGpsEnabled(false)) {
            owner.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 113);
        }
    }
}
