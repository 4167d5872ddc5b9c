package com.garlarix.events;

/**
 * Posted when the Bluetooth scan fails.
 */
public class BluetoothFailedEvent {
}
