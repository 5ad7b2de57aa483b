package net.rim.device.api.system;

import java.util.Collections;

import stubs.Emulator;

/**
 * Stand-in for the device's application: the phone is not rebuilt. Creating the first
 * application boots MicroEmulator's device, headless and with no MIDlet, so that lcdui images and
 * file:// connections work as on the phone.
 */
public abstract class Application {
    private static boolean booted;

    protected Application() {
        synchronized (Application.class) {
            if (!booted) {
                Emulator.boot(Collections.<String>emptyList());
                booted = true;
            }
        }
    }
}
