package com.garlarix.events;

/**
 * Posted when the connection to the device is lost or closed.
 */
public class DisconnectedEvent {
}
