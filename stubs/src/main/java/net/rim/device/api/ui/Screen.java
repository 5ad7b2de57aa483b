package net.rim.device.api.ui;

/** Stand-in for a screen of the device's user interface; the console shows it as its text. */
public abstract class Screen {
}
