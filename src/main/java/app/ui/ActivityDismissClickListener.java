package app.ui;

import android.view.View;

/**
 * Click handler for the owner's setEndPointsDialog, which must be set before any click.
 */
public final class ActivityDismissClickListener implements View.OnClickListener {
    public final WiralActivity owner;

    public ActivityDismissClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.endNotSetDialog.dismiss();
    }
}
