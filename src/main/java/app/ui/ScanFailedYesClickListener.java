package app.ui;

import android.view.View;

import com.garlarix.main.ConnectPhoneActivity;

/**
 * btnYes on the scan-failed dialog: closes it and scans again.
 */
public final class ScanFailedYesClickListener implements View.OnClickListener {
    public final ConnectPhoneActivity activity;

    public ScanFailedYesClickListener(ConnectPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.failedDialog.dismiss();
        // the checks end by starting the scan again
        activity.startChecks();
    }
}
