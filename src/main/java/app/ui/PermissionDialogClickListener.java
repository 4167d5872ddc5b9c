package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Closes the permission dialog. Code 100 opens the app's settings page, where the user can still
 * grant a permission that was denied for good. The other codes ask again.
 */
public final class PermissionDialogClickListener implements View.OnClickListener {
    public final WiralActivity owner;
    public final int code;
    public final AlertDialog dialog;

    public PermissionDialogClickListener(WiralActivity owner, int code, AlertDialog dialog) {
        this.owner = owner;
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (code == 100) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", owner.getPackageName(), null));
            owner.startActivity(intent);
        } else if (code == 111) {
            ActivityCompat.requestPermissions(owner, WiralActivity.locationPermissions, 111);
        } else {
            // 114 and 115: the checks request the missing Bluetooth or notification permissions
            owner.startChecks();
        }
    }
}
