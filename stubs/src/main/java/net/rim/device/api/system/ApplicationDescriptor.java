package net.rim.device.api.system;

/** Stand-in for the descriptor of the running application, which the device keeps. */
public final class ApplicationDescriptor {
    private static final ApplicationDescriptor CURRENT = new ApplicationDescriptor();

    private ApplicationDescriptor() {
    }

    public static ApplicationDescriptor currentApplicationDescriptor() {
        return CURRENT;
    }
}
