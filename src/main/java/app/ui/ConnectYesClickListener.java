package app.ui;

import android.view.View;

import com.garlarix.main.ConnectPhoneActivity;

/**
 * btnYes on the could-not-connect dialog: closes it and scans again; a found device is connected.
 */
public final class ConnectYesClickListener implements View.OnClickListener {
    public final ConnectPhoneActivity activity;

    public ConnectYesClickListener(ConnectPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.failedDialog.dismiss();
        // the checks end by starting the scan again
        activity.startChecks();
    }
}
