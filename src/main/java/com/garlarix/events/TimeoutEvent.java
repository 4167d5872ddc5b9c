package com.garlarix.events;

/**
 * Posted when the device stops answering on an open connection.
 */
public class TimeoutEvent {
}
