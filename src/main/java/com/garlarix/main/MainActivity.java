/*
 * Home screen that routes the user to capture, end-point setup, connection help or tutorials. On
 * start it checks the device link and may also check the app version. onCreate reads the installed
 * versionName, which also gates a one-time firmware notice shown through showFirmwareUpdateDialog.
 * onClick picks the next screen from the device manager's connection state and the end points
 * stored in MyApp.instance.deviceData. Scanning through wiralManager is switched on in
 * stopWiralScan and stopped in onStop and deviceFound, and AppVersionObserver receives the
 * version-check result.
 */
package com.garlarix.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityMainBinding;
import app.ui.AppVersionObserver;
import app.ui.MainSettingClickListener;
import app.ui.WiralActivity;

import com.garlarix.MyApp;
import com.garlarix.api_models.AppVersionReq;

import java.util.Objects;

import com.garlarix.events.ConnectedEvent;
import com.garlarix.events.DeviceDiscoveredEvent;
import com.garlarix.events.DeviceFoundEvent;

import app.model.BleResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.garlarix.prefs.AppPreferences;
import io.reactivex.schedulers.Schedulers;

public class MainActivity extends WiralActivity implements View.OnClickListener {
    public ActivityMainBinding binding;
    /**
     * Stays null if the package lookup fails. "1.2".equals(versionName) is then false, so the
     * notice is not shown.
     */
    public String versionName;
    /**
     * Holds the most recent dialog built by showFirmwareUpdateDialog so that onDestroy can close
     * it. Each call replaces it.
     */
    public Dialog firmwareDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        try {
            versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        binding.viewClickLearn.setOnClickListener(this);
        binding.viewClickCapture.setOnClickListener(this);
        binding.imgSetting.setOnClickListener(new MainSettingClickListener(this));

        // Shown once, only for version 1.2
        if (!AppPreferences.getInstance(this).getBoolean("IS_SHOW_POPUP", false) && "1.2".equals(versionName)) {
            // The flag is stored before the dialog appears, so the notice counts as shown even if
            // the user leaves without answering. Passing true and false makes Yes open the fixed
            // package's store page and keeps No visible.
            AppPreferences.getInstance(this).setBoolean("IS_SHOW_POPUP", true);
            showFirmwareUpdateDialog(getResources().getString(R.string.strFirmwareUpdate),
                    getResources().getString(R.string.lbl_firmware_update_dialog_msg),
                    true, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewClickCapture:
                // The route depends on the device state. If not connected, it goes to
                // ConnectPhoneInfo. If connected with an end point missing, it goes to
                // SetEndPointsActivity. If connected with both end points set, the gap between
                // them decides the screen.
                if (getDeviceManager().isConnected) {
                    if (MyApp.instance.deviceData.left && MyApp.instance.deviceData.right) {

                        // End points too close together must be set again
                        if ((MyApp.instance.deviceData.rightPosition - MyApp.instance.deviceData.leftPosition) < 300) {

                            startActivityWithExtras(SetEndPointsActivity.class, null, true);

                        } else {
                            startActivityWithExtras(CaptureActivity.class, null, true);
                        }

                    } else {
                        startActivityWithExtras(SetEndPointsActivity.class,  null, true);
                    }
                }else {
                    startActivityWithExtras(ConnectPhoneInfo.class, null, false);
                }
                break;

            case R.id.viewClickLearn:
                startActivityWithExtras(TutorialActivity.class, null, false);
                break;
        }
    }

    /**
     * Builds a Yes/No dialog with the given title and message. When isMandatoryUpdate is true, No
     * is hidden and the dialog ignores cancel, so only Yes closes it. isWiralStore chooses whose
     * store page Yes opens.
     */
    public final void showFirmwareUpdateDialog(String strTitle, String strMsg, final boolean isWiralStore, boolean isMandatoryUpdate) {

        firmwareDialog = new Dialog(this, R.style.DialogTheme);
        // the buttons close their own dialog, also once the app-update dialog has taken the field
        final Dialog dialog = firmwareDialog;
        firmwareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(firmwareDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        firmwareDialog.setContentView(R.layout.dialog_firmware_update);

        Window window = firmwareDialog.getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;

        if (isMandatoryUpdate) {
            firmwareDialog.setCancelable(false);
            firmwareDialog.findViewById(R.id.btnNo).setVisibility(View.GONE);
        } else {
            firmwareDialog.setCancelable(true);
            firmwareDialog.findViewById(R.id.btnNo).setVisibility(View.VISIBLE);
        }

        // 80% of the display width, for example 864 px on a 1080 px screen.
        width = (int) (width * .8);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView tvTitle = firmwareDialog.findViewById(R.id.tvTitle);
        TextView tvMsg = firmwareDialog.findViewById(R.id.tvMsg);

        if (isWiralStore) {
            tvTitle.setText(strTitle);
            tvMsg.setText(strMsg);
        } else {
            tvTitle.setText(strTitle);
            tvMsg.setText(strMsg);
        }

        firmwareDialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                String appPackageName;

                // When isWiralStore is true, Yes opens the listing for a fixed package name;
                // otherwise it opens this app's own listing.
                if (isWiralStore) {
                    appPackageName = "com.wiral.main";
                } else {
                    appPackageName = getPackageName();
                }


                // Fall back to the web store when no market app is installed
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }


            }
        });

        firmwareDialog.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        firmwareDialog.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing before the activity window goes away, so the dialog's
        // window is not leaked.
        if (firmwareDialog != null && firmwareDialog.isShowing()) {
            firmwareDialog.dismiss();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The short-circuit keeps isConnected from being read on a null manager. Checks run when
        // there is no manager or no connection.
        if (getDeviceManager() == null || !getDeviceManager().isConnected) {
            startChecks();
        }
        // The version request is built like the sign-up request: the base fields with "app_info",
        // then generateToken last. It runs only when the stored updateFunctionCall flag is true
        // and a connection is present.
        if (prefs.getBoolean("updateFunctionCall", false)) {
            if (checkNetworkConnected(false)) {
                AppVersionReq req = new AppVersionReq();
                req.fillBaseRequest("app_info");
                req.generateToken();
                apiService.checkAppVersion(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AppVersionObserver(this));
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Scanning stops whenever this screen is hidden.
        wiralManager.stopScan();
    }

    @Override
    public final void stopWiralScan() {
        super.stopWiralScan();
        // All checks passed: the shared helper scans for the slider while this screen is shown.
        wiralManager.setScanning(true);
    }

    @Override
    public final void deviceFound(DeviceFoundEvent event) {
        super.deviceFound(event);
        // Scanning stops as soon as a device is reported found.
        wiralManager.stopScan();
    }

    @Override
    public final void deviceDiscovered(DeviceDiscoveredEvent event) {
        super.deviceDiscovered(event);
    }

    @Override
    public final void deviceConnected(ConnectedEvent event) {
        super.deviceConnected(event);
    }

    @Override
    public final void updateTelemetry(BleResponse res) {
        super.updateTelemetry(res);
        res.toString();
    }

}
