package com.garlarix.events;

/**
 * Posted when a connection attempt does not complete in time.
 */
public class ConnectTimeoutEvent {
}
