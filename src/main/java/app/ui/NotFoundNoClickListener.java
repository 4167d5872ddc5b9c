package app.ui;

import android.view.View;

import com.garlarix.main.ConnectPhoneActivity;

/**
 * btnNo on the device-not-found dialog: closes it and leaves the connect screen.
 */
public final class NotFoundNoClickListener implements View.OnClickListener {
    public final ConnectPhoneActivity activity;

    public NotFoundNoClickListener(ConnectPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.notFoundDialog.dismiss();
        activity.onBackPressed();
    }
}
