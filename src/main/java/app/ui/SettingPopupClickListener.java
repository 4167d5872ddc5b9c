/*
 * Click handler that shows the owner activity's setting popup, handing it the clicked view.
 */
package app.ui;

import android.view.View;

public final class SettingPopupClickListener implements View.OnClickListener {
    public final WiralActivity owner;

    public SettingPopupClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showSettingPopup(view);
    }
}
