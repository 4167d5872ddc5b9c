/*
 * Connection screen. onCreate creates a BluetoothHelper and calls startChecks, and scan and
 * connect results arrive through the overridden handlers, each of which calls its super version
 * first. Not-found, connection-timeout and Bluetooth-failure results each show a non-cancelable
 * dialog at 80% of the display width, after dismissDialogs closes any earlier one. The first
 * telemetry after onStart picks the next screen, once per start. Dialogs close in onStop and
 * onDestroy, and the helper closes in onDestroy.
 */
package com.garlarix.main;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.garlarix.MyApp;

import java.util.Objects;

import ble.BluetoothHelper;
import ble.ScanDataModel;
import app.databinding.ActivityConnectPhoneBinding;
import com.garlarix.events.BluetoothFailedEvent;
import com.garlarix.events.ConnectTimeoutEvent;
import com.garlarix.events.ConnectedEvent;
import com.garlarix.events.DeviceDiscoveredEvent;
import com.garlarix.events.DeviceFoundEvent;
import com.garlarix.events.DeviceNotFoundEvent;
import app.model.BleResponse;
import app.ui.ConnectNoClickListener;
import app.ui.ScanFailedYesClickListener;
import app.ui.ConnectYesClickListener;
import app.ui.NotFoundNoClickListener;
import app.ui.NotFoundYesClickListener;
import app.ui.WiralActivity;

public class ConnectPhoneActivity extends WiralActivity implements View.OnClickListener {

    public ActivityConnectPhoneBinding binding;
    /**
     * Shared by couldNotConnect and bluetoothFailed; the one that ran last owns it.
     */
    public Dialog failedDialog;

    /**
     * Set by the first telemetry so updateTelemetry navigates only once. onStart clears it, so
     * returning to this screen can navigate again.
     */
    public boolean navigated = false;
    public Dialog notFoundDialog;
    public BluetoothHelper bluetoothHelper;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        hideSystemUi();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_connect_phone);
        super.onCreate(savedInstanceState);
        bluetoothHelper = new BluetoothHelper(this);

        binding.imgBack.setOnClickListener(this);
        startChecks();
        // Each header icon is hidden only if the base class provided it.
        if (batteryIcon != null)
            batteryIcon.setVisibility(View.GONE);
        if (bluetoothIcon != null)
            bluetoothIcon.setVisibility(View.GONE);
        if(settingIcon != null)
            settingIcon.setVisibility(View.GONE);
    }

    @Override
    public final void connectToDevice(ScanDataModel data) {
        super.connectToDevice(data);
        // The status text changes to the connecting message after the base class has handled the
        // connect.
        binding.tvCaptureDesc.setText(getString(R.string.lbl_remote_connecting));
    }

    @Override
    public final void deviceNotFound(DeviceNotFoundEvent event) {
        super.deviceNotFound(event);
        // The isFinishing and isDestroyed checks keep a dialog from being shown for an activity
        // that is going away. This handler alone also catches any exception during setup.
        try {
            if (!isFinishing() && !isDestroyed()) {
                dismissDialogs();
                notFoundDialog = new Dialog(this,R.style.DialogTheme);
                notFoundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Objects.requireNonNull(notFoundDialog.getWindow())
                        .setBackgroundDrawableResource(android.R.color.transparent);
                // couldNotConnect uses the same layout with its message replaced.
                notFoundDialog.setContentView(R.layout.dialog_not_device_found);
                notFoundDialog.setCancelable(false);

                notFoundDialog.findViewById(R.id.btnYes).setOnClickListener(new NotFoundYesClickListener(this));
                notFoundDialog.findViewById(R.id.btnNo).setOnClickListener(new NotFoundNoClickListener(this));
                // The width is 80% of the display width, so 1080 px gives 864 px; the height wraps
                // the content.
                Window window = notFoundDialog.getWindow();
                Point size = new Point();
                Display display = window.getWindowManager().getDefaultDisplay();
                display.getSize(size);
                int width = size.x;
                window.setLayout((int) (width * 0.80), WindowManager.LayoutParams.WRAP_CONTENT);
                notFoundDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void couldNotConnect(ConnectTimeoutEvent event) {
        super.couldNotConnect(event);
        if (!isFinishing() && !isDestroyed()) {
            // Closing earlier dialogs first keeps at most one of notFoundDialog and failedDialog
            // showing.
            dismissDialogs();
            failedDialog = new Dialog(this,R.style.DialogTheme);
            failedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(failedDialog.getWindow())
                    .setBackgroundDrawableResource(android.R.color.transparent);
            failedDialog.setContentView(R.layout.dialog_not_device_found);
            failedDialog.setCancelable(false);

            TextView tvMsg = failedDialog.findViewById(R.id.tvMsg);
            // The shared not-found layout gets the connection-failure text in its tvMsg.
            tvMsg.setText(getResources().getString(R.string.lbl_device_not_connect));
            failedDialog.findViewById(R.id.btnYes).setOnClickListener(new ConnectYesClickListener(this));
            failedDialog.findViewById(R.id.btnNo).setOnClickListener(new ConnectNoClickListener(this));
            Window window = failedDialog.getWindow();
            Point size = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            int width = size.x;
            window.setLayout((int) (width * 0.80), WindowManager.LayoutParams.WRAP_CONTENT);
            failedDialog.show();
        }
    }

    @Override
    public final void bluetoothFailed(BluetoothFailedEvent event) {
        super.bluetoothFailed(event);
        if (!isFinishing() && !isDestroyed()) {
            dismissDialogs();
            failedDialog = new Dialog(this,R.style.DialogTheme);
            failedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(failedDialog.getWindow())
                    .setBackgroundDrawableResource(android.R.color.transparent);
            // Bluetooth failure has its own layout and wires only btnYes.
            failedDialog.setContentView(R.layout.dialog_scan_failed);
            failedDialog.setCancelable(false);

            failedDialog.findViewById(R.id.btnYes).setOnClickListener(new ScanFailedYesClickListener(this));
            Window window = failedDialog.getWindow();
            Point size = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            int width = size.x;
            window.setLayout((int) (width * 0.80), WindowManager.LayoutParams.WRAP_CONTENT);
            failedDialog.show();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the helper made in onCreate and closes any dialog still showing.
        bluetoothHelper.close();
        dismissDialogs();
    }

    /**
     * Each dialog is dismissed only if it exists and is showing, so repeated calls, as onStop and
     * onDestroy make, do nothing further.
     */
    public final void dismissDialogs() {
        if (notFoundDialog != null) {
            if (notFoundDialog.isShowing())
                notFoundDialog.dismiss();
        }
        if (failedDialog != null) {
            if (failedDialog.isShowing())
                failedDialog.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        navigated = false;
    }

    @Override
    public final void deviceFound(DeviceFoundEvent event) {
        super.deviceFound(event);
    }

    @Override
    public final void deviceConnected(ConnectedEvent event) {
        super.deviceConnected(event);
        binding.tvConnected.setText(getString(R.string.lbl_remote_connected));
        binding.llConnect.setVisibility(View.GONE);
        binding.llConnected.setVisibility(View.VISIBLE);

    }

    @Override
    public final void updateTelemetry(BleResponse response){
        super.updateTelemetry(response);
        // CaptureActivity is chosen only when deviceData.left and deviceData.right are both true
        // and rightPosition minus leftPosition is at least 300; otherwise the next screen is
        // SetEndPointsActivity. For example, left 100 and right 350 differ by 250, which leads to
        // SetEndPointsActivity.
        if (!navigated) {
            navigated = true;
            if (MyApp.instance.deviceData.left && MyApp.instance.deviceData.right){
                if (MyApp.instance.deviceData.rightPosition - MyApp.instance.deviceData.leftPosition < 300){
                    startActivityWithExtras(SetEndPointsActivity.class, null, true);
                } else {
                    startActivityWithExtras(CaptureActivity.class, null, true);
                }
            } else {
                startActivityWithExtras(SetEndPointsActivity.class, null, true);
            }
        }
    }

    @Override
    public final void deviceDiscovered(DeviceDiscoveredEvent event) {
        super.deviceDiscovered(event);
    }

    @Override
    public final void stopWiralScan() {
        super.stopWiralScan();
        bluetoothHelper.setScanning(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Dialogs close whenever the screen stops, not only when it is destroyed.
        dismissDialogs();
    }

}
