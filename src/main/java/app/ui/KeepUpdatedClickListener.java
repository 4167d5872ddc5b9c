package app.ui;

import android.view.View;

import com.garlarix.main.LoginActivity;

/**
 * A tap on the "keep me updated" label ticks or clears its check box.
 */
public final class KeepUpdatedClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public KeepUpdatedClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.binding.chkUpdate.toggle();
    }
}
