package com.garlarix.events;

/**
 * Posted when the device's services have been discovered.
 */
public class DeviceDiscoveredEvent {
}
