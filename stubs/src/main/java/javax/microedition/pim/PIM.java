package javax.microedition.pim;

import stubs.DeviceData;

/** Stand-in for JSR-75's entry point: it opens the device's lists of the device data. */
public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int EVENT_LIST = 2;
    public static final int TODO_LIST = 3;
    public static final int READ_ONLY = 1;

    private static final PIM INSTANCE = new PIM();

    protected PIM() {
    }

    public static PIM getInstance() {
        return INSTANCE;
    }

    /** The mode is not checked: the stand-in's lists are read only. */
    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        return DeviceData.get().list(pimListType);
    }
}
