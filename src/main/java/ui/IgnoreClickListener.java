package ui;

import android.view.View;

/**
 * Swallows clicks, so a tap on an overlay does not reach the views below it.
 */
public final class IgnoreClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
