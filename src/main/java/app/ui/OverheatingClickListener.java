/*
 * Holds only the owner and reads its dialog field at click time, not at construction.
 */
package app.ui;

import android.view.View;

/**
 * Closes the overheating dialog.
 */
public final class OverheatingClickListener implements View.OnClickListener {
    public final WiralActivity owner;

    public OverheatingClickListener(WiralActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // overheatingDialog must be non-null by the first click, or this throws.
        owner.overheatingDialog.dismiss();
    }
}
