package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.garlarix.events.BluetoothFailedEvent;
import com.garlarix.events.DeviceFoundEvent;
import com.garlarix.events.DeviceNotFoundEvent;
import com.garlarix.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Scans for the slider, a device advertising the UART service. Each scan posts one event:
 * DeviceFoundEvent for the stored CURRENT_DEVICE (or the first slider when none is stored), else
 * for the nearest slider seen when the scan window ends; DeviceNotFoundEvent when the window ends
 * empty; BluetoothFailedEvent when the scan cannot start or fails.
 */
public final class BluetoothHelper {

    public static final String SERVICE_UUID = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E";
    // length of one scan window
    public static final long SCAN_PERIOD = 10000L;

    // shared by the screens; created by the first WiralActivity
    public static BluetoothHelper instance;

    public final Context context;
    public final Handler handler;
    public boolean scanning;
    // nearest slider seen in this window other than the stored one
    public ScanDataModel nearestScan;

    public final Runnable scanWindowEnd = new Runnable() {
        @Override
        public void run() {
            ScanDataModel found = nearestScan;
            stopScan();
            if (found != null) {
                EventBus.getDefault().post(new DeviceFoundEvent(found));
            } else {
                EventBus.getDefault().post(new DeviceNotFoundEvent());
            }
        }
    };

    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDeviceSeen(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onDeviceSeen(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            stopScan();
            EventBus.getDefault().post(new BluetoothFailedEvent());
        }
    };

    public BluetoothHelper(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        AppPreferences.getInstance(context);
    }

    public BluetoothLeScanner getScanner() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    /**
     * true starts a scan window unless one is running; false stops the scan.
     */
    public void setScanning(boolean scanning) {
        if (!scanning) {
            stopScan();
            return;
        }
        if (this.scanning) {
            return;
        }
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            EventBus.getDefault().post(new BluetoothFailedEvent());
            return;
        }
        this.scanning = true;
        nearestScan = null;
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(UUID.fromString(SERVICE_UUID))).build();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        handler.postDelayed(scanWindowEnd, SCAN_PERIOD);
        try {
            scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
        } catch (SecurityException e) {
            stopScan();
            EventBus.getDefault().post(new BluetoothFailedEvent());
        }
    }

    public void stopScan() {
        handler.removeCallbacks(scanWindowEnd);
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    // stops the scan; the helper can scan again later
    public void close() {
        stopScan();
    }

    /**
     * The stored device, or the first slider when none is stored, ends the scan at once; other
     * sliders wait for the end of the window, where the nearest one wins.
     */
    public void onDeviceSeen(ScanResult result) {
        if (!scanning) {
            return;
        }
        ScanDataModel scanData = new ScanDataModel();
        scanData.device = result.getDevice();
        scanData.deviceMacAddress = result.getDevice().getAddress();
        scanData.deviceRssi = result.getRssi();
        if (result.getScanRecord() != null) {
            scanData.deviceName = result.getScanRecord().getDeviceName();
            scanData.scanRecord = result.getScanRecord().getBytes();
        }
        String currentDevice = AppPreferences.sharedPreferences.getString("CURRENT_DEVICE", "");
        if (TextUtils.isEmpty(currentDevice) || currentDevice.equalsIgnoreCase(scanData.deviceMacAddress)) {
            stopScan();
            EventBus.getDefault().post(new DeviceFoundEvent(scanData));
        } else if (nearestScan == null || scanData.deviceRssi > nearestScan.deviceRssi) {
            nearestScan = scanData;
        }
    }
}
