/*
 * Click handler that asks the owner activity to show its connect-to-Wiral popup, passing along the
 * clicked view.
 */
package app.ui;

import android.view.View;

public final class ConnectWiralPopupClickListener implements View.OnClickListener {
    public final WiralActivity owner;

    public ConnectWiralPopupClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showConnectToWiralPopup(view);
    }
}
