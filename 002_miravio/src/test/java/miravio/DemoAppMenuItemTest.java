package miravio;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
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
        String[] lines = new String[83];
        lines[0] = "From     :";
        lines[1] = "Sent     :";
        lines[2] = "Subject  :";
        StringBuilder body = new StringBuilder();
        for (int i = 3; i < lines.length; i++) {
            lines[i] = "Line " + (i - 2);
            body.append(lines[i]).append('\n');
        }
        BufferedImage page = print("Print...", new Message(null, null, null, body.toString()));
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
        final List<byte[]> chunks = new ArrayList<byte[]>();
        final List<Integer> sequences = new ArrayList<Integer>();
        Thread printer = new Thread() {
            public void run() {
                try (Socket link = refusing.accept()) {
                    DataInputStream in = new DataInputStream(link.getInputStream());
                    byte[] command = new byte[8];
                    for (in.readFully(command); command[1] != 0x53; in.readFully(command)) {
                        byte[] data = new byte[(command[5] & 0xff) + 256 * (command[6] & 0xff)];
                        in.readFully(data);
                        chunks.add(data);
                        sequences.add(Integer.valueOf(command[2]));
                        // The 30th command, a chunk with text in it, is refused once.
                        byte type = chunks.size() == 30 ? (byte) 0x15 : 0x41;
                        link.getOutputStream().write(new byte[] {0x16, type, command[2], 0, 0, 0, 0, 0x03});
                    }
                } catch (IOException e) {
                    chunks.clear();
                }
            }
        };
        printer.start();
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
}
