package com.garlarix;

import android.app.Application;

import com.garlarix.prefs.AppPreferences;

import app.model.DeviceData;
import ble.BleManager;

/**
 * The application object. It holds the latest device readings and the shared BLE connection for
 * all screens.
 */
public class MyApp extends Application {

    public static MyApp instance;

    // created on first use by WiralActivity.getDeviceManager
    public static BleManager bleManager;

    // replaced with a fresh object on every connect and disconnect
    public DeviceData deviceData = new DeviceData();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppPreferences.init(this);
    }
}
