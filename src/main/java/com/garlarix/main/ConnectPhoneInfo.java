/*
 * Intro screen shown before connecting. On creation it closes wiralManager, disconnects any
 * connected device through refreshAndDisconnect and hides the header icons. Continue opens
 * ConnectPhoneActivity, and back leaves normally.
 */
package com.garlarix.main;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityConnectPhoneInfoBinding;
import app.ui.WiralActivity;

public class ConnectPhoneInfo extends WiralActivity implements View.OnClickListener {

    public ActivityConnectPhoneInfoBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        hideSystemUi();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_connect_phone_info);
        super.onCreate(savedInstanceState);
        binding.imgBack.setOnClickListener(this);
        binding.btnContinue.setOnClickListener(this);
        // Each teardown call is null-guarded, and the disconnect runs only when the device manager
        // reports isConnected.
        if (wiralManager != null)
            wiralManager.close();
        if (getDeviceManager() != null && getDeviceManager().isConnected)
            getDeviceManager().refreshAndDisconnect();
        if (batteryIcon != null)
            batteryIcon.setVisibility(View.GONE);
        if (bluetoothIcon != null)
            bluetoothIcon.setVisibility(View.GONE);
        if(settingIcon != null)
            settingIcon.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnContinue:
                startActivityWithExtras(ConnectPhoneActivity.class, null, false);
                break;
        }
    }
}
