package com.garlarix.events;

import ble.ScanDataModel;

/**
 * Posted when a scan finds the device; carries its scan result.
 */
public class DeviceFoundEvent {
    public ScanDataModel scanData;

    public DeviceFoundEvent(ScanDataModel scanData) {
        this.scanData = scanData;
    }
}
