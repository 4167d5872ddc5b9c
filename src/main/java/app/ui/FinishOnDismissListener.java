/*
 * Dismiss listener that finishes the owner activity as soon as the dialog it is attached to is
 * dismissed.
 */
package app.ui;

import android.content.DialogInterface;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final WiralActivity owner;

    public FinishOnDismissListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.finish();
    }
}
