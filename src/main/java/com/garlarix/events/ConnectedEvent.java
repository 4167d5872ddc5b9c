package com.garlarix.events;

/**
 * Posted when the GATT connection to the device is made.
 */
public class ConnectedEvent {
}
