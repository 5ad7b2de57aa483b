package net.rim.device.api.bluetooth;

/**
 * Stand-in for the device's Bluetooth serial ports. The paired printers are the comma-separated
 * names in the setting bluetooth.printers; with none set, none is paired.
 */
public final class BluetoothSerialPort {
    private BluetoothSerialPort() {
    }

    public static BluetoothSerialPortInfo[] getSerialPortInfo() {
        String names = System.getProperty("bluetooth.printers", "").trim();
        if (names.length() == 0) {
            return new BluetoothSerialPortInfo[0];
        }
        String[] paired = names.split(",");
        BluetoothSerialPortInfo[] info = new BluetoothSerialPortInfo[paired.length];
        for (int i = 0; i < paired.length; i++) {
            info[i] = new BluetoothSerialPortInfo(paired[i].trim(), String.format("%012X", i + 1));
        }
        return info;
    }
}
