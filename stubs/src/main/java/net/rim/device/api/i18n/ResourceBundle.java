package net.rim.device.api.i18n;

/**
 * Stand-in for the device's resource bundle, which no registry serves. It hands on to
 * java.util.ResourceBundle: the bundle is found by its name, and its properties file is keyed by
 * each string's id.
 */
public class ResourceBundle {
    private final java.util.ResourceBundle strings;

    private ResourceBundle(java.util.ResourceBundle strings) {
        this.strings = strings;
    }

    /** The device looks the bundle up by id as well; here the name alone finds it. */
    public static ResourceBundle getBundle(long id, String name) {
        return new ResourceBundle(java.util.ResourceBundle.getBundle(name));
    }

    public String getString(int id) {
        return strings.getString(String.valueOf(id));
    }
}
