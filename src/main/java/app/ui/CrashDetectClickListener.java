package app.ui;

import android.view.View;

/**
 * Closes the crash-detect dialog; its dismiss listener then runs the owner's follow-up.
 */
public final class CrashDetectClickListener implements View.OnClickListener {
    public final WiralActivity owner;

    public CrashDetectClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.crashDetectDialog.dismiss();
    }
}
