package net.rim.device.api.bluetooth;

/** Stand-in for one paired serial port: its device name, and as toString its btspp:// URL. */
public final class BluetoothSerialPortInfo {
    private final String name;
    private final String address;

    BluetoothSerialPortInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getDeviceName() {
        return name;
    }

    public String toString() {
        return "btspp://" + address + ":1";
    }
}
