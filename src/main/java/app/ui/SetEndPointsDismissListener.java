/*
 * Dismiss listener that starts SetEndPointsActivity without extras and finishes the owner, so
 * dismissing the dialog moves the user to that screen.
 */
package app.ui;

import android.content.DialogInterface;

import com.garlarix.main.SetEndPointsActivity;

public final class SetEndPointsDismissListener implements DialogInterface.OnDismissListener {
    public final WiralActivity owner;

    public SetEndPointsDismissListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.startActivityWithExtras(SetEndPointsActivity.class, null, true);
        owner.finish();
    }
}
