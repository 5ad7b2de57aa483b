package net.rim.blackberry.api.mail;

import stubs.DeviceData;

/** Stand-in for the device's mail store: the Inbox holds the mail of the device data, other folders are empty. */
public class Store {
    Store() {
    }

    public Folder getFolder(String name) {
        if (!"Inbox".equals(name)) {
            return new Folder(new Message[0]);
        }
        return new Folder(DeviceData.get().emails().toArray(new Message[0]));
    }
}
