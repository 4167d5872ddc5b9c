package app.ui;

import android.content.DialogInterface;

/**
 * Once the user closes the dialog saying the crash was detected, the owner leaves the interrupted run.
 */
public final class CrashDetectDismissListener implements DialogInterface.OnDismissListener {
    public final WiralActivity owner;

    public CrashDetectDismissListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.onDialogDismissed();
    }
}
