package app.ui;

import android.view.View;

import com.garlarix.main.ConnectPhoneActivity;

/**
 * btnYes on the device-not-found dialog: closes it and scans again.
 */
public final class NotFoundYesClickListener implements View.OnClickListener {
    public final ConnectPhoneActivity activity;

    public NotFoundYesClickListener(ConnectPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.notFoundDialog.dismiss();
        // the checks end by starting the scan again
        activity.startChecks();
    }
}
