package net.rim.device.api.ui;

/** Stand-in for the device's screen stack: the console shows each screen pushed and popped. */
public class UiEngine {
    UiEngine() {
    }

    public void pushGlobalScreen(Screen screen, int priority, int flags) {
        System.out.println("[Screen] " + screen);
    }

    public void popScreen(Screen screen) {
        System.out.println("[Screen closed] " + screen);
    }
}
