package app.ui;

import android.view.View;

/**
 * Closes the main-unit-lost dialog; its dismiss listener then runs the owner's follow-up.
 */
public final class MainUnitLostClickListener implements View.OnClickListener {
    public final WiralActivity owner;

    public MainUnitLostClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.mainUnitLostDialog.dismiss();
    }
}
