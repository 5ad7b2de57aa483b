package net.rim.blackberry.api.mail;

/** Stand-in for the device's mail session, which is always ready. */
public class Session {
    private static final Session DEFAULT = new Session();

    private Session() {
    }

    public static Session waitForDefaultSession() {
        return DEFAULT;
    }

    public Store getStore() {
        return new Store();
    }
}
