package app.ui;

import android.view.View;

import com.garlarix.main.ConnectPhoneActivity;

/**
 * btnNo on the could-not-connect dialog: closes it and leaves the connect screen.
 */
public final class ConnectNoClickListener implements View.OnClickListener {
    public final ConnectPhoneActivity activity;

    public ConnectNoClickListener(ConnectPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.failedDialog.dismiss();
        activity.onBackPressed();
    }
}
