package com.garlarix.events;

/**
 * Posted when notifications are enabled on every characteristic of the device.
 */
public class DescriptorsDoneEvent {
}
