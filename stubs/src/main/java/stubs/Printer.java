package stubs;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;

/**
 * The printer stand-in: a 1728-dot thermal printer on this machine's loopback, on the port that
 * the setting printer.port names (9100 unless set). Each 8-byte command is [0x16, type, sequence,
 * status, option, length low, length high, 0x03]. 0x51 sets the mode (its option), 0x50 brings
 * low + 256 * high bytes of dot rows, 216 bytes a row with the top bit the leftmost dot; both are
 * answered with type 0x41 and the same sequence. 0x53 ends the job, unanswered: the rows received
 * are written as a PNG, a set bit black, into the folder that printer.out names (printouts unless
 * set), and one line tells the file, the mode and the number of rows.
 */
public class Printer implements Runnable {
    public static final int DOTS = 1728;
    public static final int ROW_BYTES = DOTS / 8;

    private final ServerSocket server;
    private final File out;

    public Printer(int port, File out) throws IOException {
        this.server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        this.out = out;
        out.mkdirs();
    }

    public static void main(String[] args) throws IOException {
        Printer printer = new Printer(Integer.getInteger("printer.port", 9100),
                new File(System.getProperty("printer.out", "printouts")));
        System.out.println("Printer stand-in on port " + printer.getPort() + ", printing into " + printer.out);
        printer.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    /** Serves one link at a time, as the printer's one serial port does. */
    public void run() {
        while (!server.isClosed()) {
            try (Socket link = server.accept()) {
                serve(link);
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.out.println("Printer link failed: " + e);
                }
            }
        }
    }

    private void serve(Socket link) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(link.getInputStream()));
        OutputStream replies = link.getOutputStream();
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        int mode = 0;
        byte[] command = new byte[8];
        while (true) {
            try {
                in.readFully(command);
            } catch (EOFException e) {
                System.out.println("Printer link closed before the job ended");
                return;
            }
            switch (command[1]) {
            case 0x51:
                mode = command[4];
                break;
            case 0x50:
                byte[] data = new byte[(command[5] & 0xff) + 256 * (command[6] & 0xff)];
                in.readFully(data);
                rows.write(data);
                break;
            case 0x53:
                File page = write(rows.toByteArray());
                System.out.println(page + " mode " + (char) mode + " (" + mode + ") rows " + rows.size() / ROW_BYTES);
                return;
            default:
                System.out.println("Printer ignores command type " + command[1]);
                continue;
            }
            replies.write(new byte[] {0x16, 0x41, command[2], 0, 0, 0, 0, 0x03});
            replies.flush();
        }
    }

    private File write(byte[] rows) throws IOException {
        BufferedImage page = new BufferedImage(DOTS, Math.max(1, rows.length / ROW_BYTES), BufferedImage.TYPE_BYTE_BINARY);
        // In this image a set bit is white, so each byte goes in inverted.
        byte[] pixels = ((DataBufferByte) page.getRaster().getDataBuffer()).getData();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (byte) ~(i < rows.length ? rows[i] : 0);
        }
        int job = 1;
        while (new File(out, "job" + job + ".png").exists()) {
            job++;
        }
        // Written under another name first, so that a reader never sees half a page.
        File part = new File(out, "job" + job + ".part");
        File file = new File(out, "job" + job + ".png");
        ImageIO.write(page, "png", part);
        if (!part.renameTo(file)) {
            throw new IOException("Could not name the page " + file);
        }
        return file;
    }
}
