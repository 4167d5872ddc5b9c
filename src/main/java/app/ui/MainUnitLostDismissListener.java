package app.ui;

import android.content.DialogInterface;

/**
 * Once the user closes the dialog saying the main unit lost its connection, the owner leaves the interrupted run.
 */
public final class MainUnitLostDismissListener implements DialogInterface.OnDismissListener {
    public final WiralActivity owner;

    public MainUnitLostDismissListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.onDialogDismissed();
    }
}
