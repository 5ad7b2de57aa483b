package miravio;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.rim.blackberry.api.mail.Address;
import net.rim.blackberry.api.mail.Message;
import net.rim.blackberry.api.menuitem.ApplicationMenuItem;

import org.junit.Test;

/** The driver's start and its test print, and the print rules that every print item rests on. */
public class DemoAppMenuItemTest extends DeviceTest {
    private static final String TEST = "This is print Test";

    @Test
    public void startRegistersTheItemsThatTheHooksMapAllows() throws Exception {
        String[] names = {"Print...", "Email List Print", "Print Appointment List", "Print Contact List",
            "Print Task List", "Print Memo", "Print Memo List", "Print Task", "Print Contact", "Print Appointment",
            "Text Message Print"};
        long[] locations = {-6481681929958323011L, -6481681929958323011L, -2786162410658704605L,
            5911208747185054768L, -4137793966879797982L, 1967755168374878363L, -7444654586207082127L,
            -5653680829824974669L, -5544721730296222436L, 5182228461004335870L, 9096799525298506811L};
        Map<ApplicationMenuItem, Long> items = start();
        int i = 0;
        for (Map.Entry<ApplicationMenuItem, Long> item : items.entrySet()) {
            assertEquals(names[i], item.getKey().toString());
            assertEquals(locations[i++], item.getValue().longValue());
        }
        assertEquals(11, i);
        assertArrayEquals(new byte[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, file("loadBitMap.dat"));
        assertTrue(start().isEmpty());
        // The settings program's Reload Hooks
        Files.write(new File(folder, "loadBitMap.dat").toPath(), new byte[13]);
        assertEquals(11, start().size());
    }

    @Test
    public void printWithNoMessagePrintsTheTestLines() throws Exception {
        BufferedImage page = print("Print...", null);
        // With no settings the defaults are written, font style 0 the settings program's one font.
        assertArrayEquals(new byte[] {0, 100, 0, -56, 1, 64, 1, 64, 0, 1, 0, 0, 0, 1, 3, 32, 2, 88},
                file("readme.dat"));
        assertEquals(100 + 4 * 32 + 100, page.getHeight());
        assertPage(page, 32, 8 + 320, tops(100, 32, 4), TEST, TEST, TEST, TEST);
    }

    @Test
    public void smallFontModePrintsSixteenDotLines() throws Exception {
        settings(0, 0, 0, 0, 0, 0, 0);
        BufferedImage page = print("Print...", null);
        assertEquals(4 * 16 + 100, page.getHeight());
        assertPage(page, 16, 8, tops(0, 16, 4), TEST, TEST, TEST, TEST);
        // With no top and bottom a page holds 2200 / 16 = 137 lines, 129 of them rendered ahead.
        String[] lines = mailLines(137);
        page = print("Print...", mail(lines));
        assertEquals(137 * 16 + 100, page.getHeight());
        assertPage(page, 16, 8, tops(0, 16, 137), lines);
    }

    @Test
    public void marginsAndFullPageInHighQualityMode() throws Exception {
        // Left 44 rounds to 48, also for lines 3 and 4, which the monitor thread renders in mode
        // 2; the text then ends 8 dots short of the print width, which must stay clear.
        settings(30, 200, 8, 44, 2, 0, 2);
        BufferedImage page = print("Print...", null);
        // Save paper 2 fills the page: top, text, gap and the 200-row bottom make 2200 rows.
        assertEquals(2200 + 100, page.getHeight());
        assertPage(page, 64, 8 + 48, tops(30, 64, 4), TEST, TEST, TEST, TEST);
    }

    @Test
    public void savePaperOptionsOnBlankLines() throws Exception {
        Message mail = new Message(new Address("ann@example.com"), null, "Blank lines", "first\n\n\nlast");
        String[] kept = {"From     : ann@example.com", "Sent     :", "Subject  : Blank lines", "first", "", "", "last"};
        settings(0, 300, 320, 320, 1, 0, 0);
        BufferedImage page = print("Print...", mail);
        assertEquals(7 * 32 + 100, page.getHeight());
        assertPage(page, 32, 328, tops(0, 32, 7), kept);
        // 1 keeps one blank line of a run
        settings(0, 300, 320, 320, 1, 0, 1);
        page = print("Print...", mail);
        assertEquals(6 * 32 + 100, page.getHeight());
        assertPage(page, 32, 328, tops(0, 32, 6), kept[0], kept[1], kept[2], "first", "", "last");
        // 2 keeps them all and fills the page above its 300-row bottom
        settings(0, 300, 320, 320, 1, 0, 2);
        page = print("Print...", mail);
        assertEquals(2200 + 100, page.getHeight());
        assertPage(page, 32, 328, tops(0, 32, 7), kept);
    }

    @Test
    public void longLineWrapsAtTheLastSpaceInReach() throws Exception {
        // Margins of 320 leave 1088 dots: 67 columns.
        settings(0, 0, 320, 320, 1, 0, 0);
        String words = "abcd abcd abcd abcd abcd abcd abcd abcd abcd abcd abcd abcd abcd";
        String unbroken = "0123456789012345678901234567890123456789012345678901234567890123456789";
        BufferedImage page = print("Print...", new Message(null, null, null,
                words + " abcd abcd abcd abcd abcd abcd abcd\n" + unbroken));
        assertPage(page, 32, 328, tops(0, 32, 7), "From     :", "Sent     :", "Subject  :", words,
                "abcd abcd abcd abcd abcd abcd abcd", unbroken.substring(0, 67), unbroken.substring(67));
    }

    @Test
    public void printOfMoreThanOnePage() throws Exception {
        // With no top and bottom, a page holds 2200 / 32 = 68 lines.
        settings(0, 0, 320, 320, 1, 0, 1);
        String[] lines = mailLines(83);
        BufferedImage page = print("Print...", mail(lines));
        assertEquals(68 * 32 + 100 + 15 * 32 + 100, page.getHeight());
        int[] tops = new int[lines.length];
        System.arraycopy(tops(0, 32, 68), 0, tops, 0, 68);
        System.arraycopy(tops(68 * 32 + 100, 32, 15), 0, tops, 68, 15);
        assertPage(page, 32, 328, tops, lines);
    }

    @Test
    public void unacknowledgedChunkIsSentAgain() throws Exception {
        final ServerSocket refusing = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("printer.port", String.valueOf(refusing.getLocalPort()));
        List<byte[]> chunks = new ArrayList<byte[]>();
        List<Integer> sequences = new ArrayList<Integer>();
        // The 30th command, a chunk with text in it, is refused once.
        Thread printer = printer(refusing, 30, 30, chunks, sequences);
        run("Print...", null);
        printer.join();
        refusing.close();
        assertArrayEquals(chunks.get(29), chunks.get(30));
        boolean text = false;
        for (byte dots : chunks.get(29)) {
            text |= dots != 0;
        }
        assertTrue(text);
        assertEquals(sequences.size(), new HashSet<Integer>(sequences).size());
        int sent = 0;
        for (byte[] chunk : chunks) {
            sent += chunk.length;
        }
        assertEquals((100 + 4 * 32 + 100 + 4) * 216, sent);
    }

    @Test
    public void printThatCannotStartEndsAndClosesItsDialog() throws Exception {
        // No printer paired: the choice answers -1
        System.setProperty("bluetooth.printers", "");
        String console = console("Print...");
        assertTrue(console.contains("No Bluetooth Device Found!"));
        assertTrue(console.contains("[Screen closed] Device is starting to print"));
        assertFalse(console.contains("is still running"));
        // A paired printer that cannot be reached
        System.setProperty("bluetooth.printers", "Test printer");
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("printer.port", String.valueOf(gone.getLocalPort()));
        gone.close();
        console = console("Print...");
        assertTrue(console.contains("[0]java.net.ConnectException"));
        assertTrue(console.contains("[Screen closed] Device is starting to print"));
        assertFalse(console.contains("is still running"));
    }

    @Test
    public void printerThatNeverAcknowledgesTimesOut() throws Exception {
        ServerSocket refusing = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("printer.port", String.valueOf(refusing.getLocalPort()));
        List<byte[]> chunks = Collections.synchronizedList(new ArrayList<byte[]>());
        // The print mode is acknowledged, every chunk of dots refused.
        Thread printer = printer(refusing, 2, Integer.MAX_VALUE, chunks, new ArrayList<Integer>());
        // Nine lines: the monitor thread renders lines 5 to 9 ahead.
        item("Print...").run(mail(mailLines(9)));
        Thread print = driverThread("PrintThread");
        Thread monitor = driverThread("monitorThread");
        while (chunks.size() < 3) {
            Thread.sleep(10);
        }
        // The monitor's clock runs on while the chunk is refused and sent again.
        Method waiting = print.getClass().getMethod("getTimeoutCheckFlag");
        waiting.setAccessible(true);
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
            assertTrue((Boolean) waiting.invoke(print));
        }
        // Six minutes on, the monitor ends the print, rows still pending.
        Field clock = monitor.getClass().getDeclaredField("startSystemTimeInMs");
        clock.setAccessible(true);
        clock.setLong(monitor, clock.getLong(monitor) - 360000);
        print.join(20000);
        monitor.join(20000);
        assertFalse(print.isAlive());
        assertFalse(monitor.isAlive());
        printer.join();
        refusing.close();
    }

    /**
     * A printer on the socket: it keeps each command's dots in chunks and its sequence ID in
     * sequences, and answers each command, refusing the first to the last refused by their count,
     * until the job or the link ends.
     */
    private static Thread printer(final ServerSocket socket, final int firstRefused, final int lastRefused,
            final List<byte[]> chunks, final List<Integer> sequences) {
        Thread printer = new Thread() {
            public void run() {
                try (Socket link = socket.accept()) {
                    DataInputStream in = new DataInputStream(link.getInputStream());
                    byte[] command = new byte[8];
                    for (in.readFully(command); command[1] != 0x53; in.readFully(command)) {
                        byte[] data = new byte[(command[5] & 0xff) + 256 * (command[6] & 0xff)];
                        in.readFully(data);
                        chunks.add(data);
                        sequences.add(Integer.valueOf(command[2]));
                        boolean refused = chunks.size() >= firstRefused && chunks.size() <= lastRefused;
                        byte type = refused ? (byte) 0x15 : 0x41;
                        link.getOutputStream().write(new byte[] {0x16, type, command[2], 0, 0, 0, 0, 0x03});
                    }
                } catch (IOException e) {
                    // the driver closed the link
                }
            }
        };
        printer.start();
        return printer;
    }

    /** The email lines as printed: its empty headers, then numbered lines up to count. */
    private static String[] mailLines(int count) {
        String[] lines = new String[count];
        lines[0] = "From     :";
        lines[1] = "Sent     :";
        lines[2] = "Subject  :";
        for (int i = 3; i < count; i++) {
            lines[i] = "Line " + (i - 2);
        }
        return lines;
    }

    private static Message mail(String[] lines) {
        return new Message(null, null, null, String.join("\n", Arrays.asList(lines).subList(3, lines.length)));
    }

    /** Runs the item with no message and returns what the phone and the runner printed meanwhile. */
    private String console(String name) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            run(name, null);
        } finally {
            System.setOut(out);
        }
        return console.toString();
    }

    /** The running thread of the driver's class of that name. */
    private static Thread driverThread(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().equals("miravio.DemoAppMenuItem$" + name) && thread.isAlive()) {
                return thread;
            }
        }
        throw new AssertionError("No " + name + " is running");
    }
}
