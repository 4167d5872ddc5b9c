/*
 * Click handler that opens MainActivity's setting popup, passing the clicked view straight through
 * to showSettingPopup.
 */
package app.ui;

import android.view.View;

import com.garlarix.main.MainActivity;

public final class MainSettingClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainSettingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) { activity.showSettingPopup(view); }
}
