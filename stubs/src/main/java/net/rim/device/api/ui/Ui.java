package net.rim.device.api.ui;

/** Stand-in for the device's user interface, whose engine prints to the console. */
public final class Ui {
    private static final UiEngine ENGINE = new UiEngine();

    private Ui() {
    }

    public static UiEngine getUiEngine() {
        return ENGINE;
    }
}
