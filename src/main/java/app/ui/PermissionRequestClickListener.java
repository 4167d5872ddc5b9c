/*
 * Click handler that dismisses its dialog and then requests the owner's location permissions.
 * Request code 111 identifies this request when the owner receives the permission result.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestClickListener implements View.OnClickListener {
    public final WiralActivity owner;
    public final Dialog dialog;

    public PermissionRequestClickListener(WiralActivity owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(owner, WiralActivity.locationPermissions, 111);
    }
}
