package com.garlarix.events;

/**
 * Posted when a scan ends without finding the device.
 */
public class DeviceNotFoundEvent {
}
