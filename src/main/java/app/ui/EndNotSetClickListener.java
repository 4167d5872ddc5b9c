package app.ui;

import android.view.View;

/**
 * Click handler for the owner's endNotSetDialog, which must be set before any click.
 */
public final class EndNotSetClickListener implements View.OnClickListener {
    public final WiralActivity owner;

    public EndNotSetClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.endNotSetDialog.dismiss();
    }
}
