/*
 * Click handler that closes the dialog it was built with whenever a view it listens to is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class PopupDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public PopupDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
