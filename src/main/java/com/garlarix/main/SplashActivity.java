/*
 * Shows a splash layout for 2.5 s, then opens MainActivity when the IS_SIGN_UP preference is true
 * and LoginActivity otherwise. Both transitions run without animation, and the splash finishes
 * itself afterwards. Meanwhile the app logger is set up, and any device connection still open is
 * refreshed and disconnected.
 */
package com.garlarix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.garlarix.prefs.AppPreferences;
import app.ui.WiralActivity;
import com.garlarix.log.AppLogger;

public class SplashActivity extends WiralActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The Handler is bound to this thread's looper, so the jump runs on the UI thread after
        // 2500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i;

                // A missing preference counts as false, which leads to the login screen.
                if (AppPreferences.sharedPreferences.getBoolean("IS_SIGN_UP", false)) {
                    i = new Intent(SplashActivity.this, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                } else {
                    i = new Intent(SplashActivity.this, LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
                startActivity(i);
                // Zero resources suppress both the enter and exit transitions.
                overridePendingTransition(0, 0);

                // Finishing removes the splash from the back stack, so back from the next screen
                // does not return here.
                finish();
            }
        }, 2500);

        // This runs at once, before the delayed jump fires.
        AppLogger.getInstance(this).init();

        // A connection left over from earlier is dropped so that later screens start from a
        // disconnected state.
        if (getDeviceManager() != null) {
            if (getDeviceManager().isConnected) {
                getDeviceManager().refreshAndDisconnect();
            }
        }
    }
}
