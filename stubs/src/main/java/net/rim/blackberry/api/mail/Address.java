package net.rim.blackberry.api.mail;

/** Stand-in for a mail address of the device's mail. */
public class Address {
    private final String addr;

    public Address(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }
}
