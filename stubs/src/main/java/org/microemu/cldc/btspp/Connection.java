package org.microemu.cldc.btspp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import javax.microedition.io.StreamConnection;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the Bluetooth serial link, found by MicroEmulator's Connector for btspp:// URLs.
 * Every paired printer is reached at the printer stand-in on this machine's loopback, on the port
 * that the setting printer.port names. The URL's ;options are accepted and not needed there.
 */
public class Connection implements ConnectionImplementation, StreamConnection {
    private Socket socket;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        Connection connection = new Connection();
        connection.socket = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("printer.port", 9100));
        // A serial link sends each write at once.
        connection.socket.setTcpNoDelay(true);
        return connection;
    }

    public InputStream openInputStream() throws IOException {
        return socket.getInputStream();
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    public OutputStream openOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(openOutputStream());
    }

    public void close() throws IOException {
        socket.close();
    }
}
