package net.rim.device.api.system;

/** Stand-in for the device's exception for an operation that the device does not support. */
public class UnsupportedOperationException extends RuntimeException {
}
