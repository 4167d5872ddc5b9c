package com.garlarix.events;

/**
 * Posted while the GATT connection to the device is being made.
 */
public class ConnectingEvent {
}
