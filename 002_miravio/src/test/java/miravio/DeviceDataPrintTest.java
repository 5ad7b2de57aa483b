/*
 * Runs each print item of the driver on phone data read from a text file, then compares the
 * printed page with the expected lines drawn in the 32-dot font. writeDeviceData writes that file
 * and the print settings before each test. assertPrints runs an item through DeviceTest.print and
 * checks the page height and every dot, so a missing or extra line fails. Items named for a list
 * run with no context and print every record of their kind. Single items get the record that
 * DeviceRunner.context picks by kind and index.
 */
package miravio;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;

import stubs.DeviceRunner;

/** Each print item on the phone's mail, text messages, calendar, contacts, tasks and memos. */
public class DeviceDataPrintTest extends DeviceTest {
    /**
     * Each record opens with its kind in brackets, and each following line holds one field and its
     * value. A backslash followed by n inside a value is two plain characters, and the expected
     * lines show each one printed as a line break. Name and address parts are split at the
     * semicolon: the name prints with its parts swapped, and the address parts are joined by a
     * space.
     */
    private static final String DATA = "[email]\nFrom: ann@example.com\nSent: 2026-12-01 09:30\nSubject: Lunch\n"
            + "Body: Hi Ben,\\n\\nSee you at noon.\n"
            + "[email]\nFrom: shop@example.com\nSent: 2026-12-02 16:05\nBody: Shipped.\n"
            + "[sms]\nFrom: +1 555 0142\nSent: 2026-12-03 08:15\nText: Running late\n"
            + "[event]\nSubject: Team meeting\nStart: 2026-12-04 10:00\nEnd: 2026-12-04 11:00\nLocation: Room 4\n"
            + "Notes: Bring samples\n"
            + "[event]\nSubject: Dentist\nStart: 2026-12-05 15:30\nEnd: 2026-12-05 16:00\n"
            + "[contact]\nName: Doe;John\nCompany: Acme\nTitle: Buyer\nTel/work: 555-0100\nTel/mobile: 555-0199\n"
            + "Email: john@example.com\nAddress/home: 1 Main St;Springfield\nAddress/work: 9 Mill Rd\n"
            + "Notes: Met at the fair\nUID: 17\n"
            + "[contact]\nName: Berg;Ann\nTel/home: 555-0142\n"
            + "[task]\nSummary: Order paper\nStatus: 1\nDue: 2026-12-07 17:00\nNote: Ten rolls\n"
            + "[task]\nSummary: Clean the head\nStatus: 4\n"
            + "[memo]\nTitle: Shopping\nNote: milk\\nbread\n"
            + "[memo]\nTitle: Codes\nNote: 0x51 mode\n";
    /**
     * The lines the first contact prints: a heading line for phones and one for addresses, each
     * number or address on its own line with its kind in parentheses, and a dashed line closing
     * the record.
     */
    private static final String[] JOHN = {"Name:John Doe", "Company:Acme", "Title:Buyer", "Telephone:",
        "(Work)555-0100", "(Mobile)555-0199", "Email:john@example.com", "Address  :", "(Home)1 Main St Springfield",
        "(Work)9 Mill Rd", "Notes:Met at the fair", "-------------------------------------------"};

    @Before
    public void writeDeviceData() throws Exception {
        File data = home.newFile("device-data.txt");
        Files.write(data.toPath(), DATA.getBytes("UTF-8"));
        // home is the TemporaryFolder of DeviceTest, so each test reads a fresh file.
        System.setProperty("device.data", data.getPath());
        // 67 columns a line, 32-dot lines from the top, blank lines kept
        settings(0, 0, 320, 320, 1, 0, 0);
    }

    private static String date(String value) throws Exception {
        // The printed dates are expected as Date.toString gives them. Parsing here in the default
        // time zone makes the expected line match whatever zone the test runs in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(value).toString();
    }

    /** Prints the item on the context, or on none, and asserts the page holds the lines and no more. */
    private void assertPrints(String item, String kind, int index, String... lines) throws Exception {
        // A null kind runs the item with no context, as the list items do.
        BufferedImage page = print(item, kind == null ? null : DeviceRunner.context(kind, index));
        // The height is 32 rows per line plus a fixed 100, so one line more or less changes it.
        assertEquals(lines.length * 32 + 100, page.getHeight());
        // Top is 0, so line i starts at row 32 * i. Every line starts at dot 8 + 320: the 320 left
        // margin after the 8-dot offset.
        assertPage(page, 32, 8 + 320, tops(0, 32, lines.length), lines);
    }

    /**
     * Concatenates the arrays in order. The first pass sizes the result, and the second copies
     * each part after the last one; parts of 12 and 4 lines give 16.
     */
    private static String[] join(String[]... parts) {
        int length = 0;
        for (String[] part : parts) {
            length += part.length;
        }
        String[] joined = new String[length];
        length = 0;
        for (String[] part : parts) {
            System.arraycopy(part, 0, joined, length, part.length);
            length += part.length;
        }
        return joined;
    }

    @Test
    public void printOnAnEmail() throws Exception {
        // The body holds two line breaks, so an empty line falls between its two lines. It is kept
        // because save paper is 0.
        assertPrints("Print...", "email", 0, "From     : ann@example.com", "Sent     : " + date("2026-12-01 09:30"),
                "Subject  : Lunch", "Hi Ben,", "", "See you at noon.");
        // A record with no subject still prints the subject header, with nothing after it.
        assertPrints("Print...", "email", 1, "From     : shop@example.com", "Sent     : " + date("2026-12-02 16:05"),
                "Subject  :", "Shipped.");
    }

    @Test
    public void emailListPrintsTheHeadersOfEachMessage() throws Exception {
        // The list prints only the three headers of each message, each message closed by a --
        // line; no body text appears.
        assertPrints("Email List Print", null, 0, "From     : ann@example.com", "Sent     : " + date("2026-12-01 09:30"),
                "Subject  : Lunch", "--", "From     : shop@example.com", "Sent     : " + date("2026-12-02 16:05"),
                "Subject  :", "--");
    }

    @Test
    public void textMessagePrint() throws Exception {
        // Text messages use their own layout: no padding before the colon, then a dashed line,
        // then the text.
        assertPrints("Text Message Print", "sms", 0, "From:+1 555 0142", "Send date:" + date("2026-12-03 08:15"),
                "--------------------------------------------------", "Running late");
    }

    @Test
    public void appointmentListPrintsEachEventAndABlankLine() throws Exception {
        // Each event ends with a blank line. Fields an event lacks, here the second event's
        // location and notes, print no line at all.
        assertPrints("Print Appointment List", null, 0, "Subject: Team meeting", "Start: " + date("2026-12-04 10:00"),
                "End: " + date("2026-12-04 11:00"), "Location: Room 4", "Notes: Bring samples", "",
                "Subject: Dentist", "Start: " + date("2026-12-05 15:30"), "End: " + date("2026-12-05 16:00"), "");
    }

    @Test
    public void printAppointment() throws Exception {
        // The single event prints the same lines as in the list, closing blank line included.
        assertPrints("Print Appointment", "event", 0, "Subject: Team meeting", "Start: " + date("2026-12-04 10:00"),
                "End: " + date("2026-12-04 11:00"), "Location: Room 4", "Notes: Bring samples", "");
    }

    @Test
    public void contactListKeepsEachContactsLinesToIt() throws Exception {
        // The second contact's lines follow the first contact's dashed line and end with one of
        // their own. Its phone kind comes from the suffix of its Tel field.
        assertPrints("Print Contact List", null, 0, join(JOHN, new String[] {"Name:Ann Berg", "Telephone:",
            "(Home)555-0142", "-------------------------------------------"}));
    }

    @Test
    public void printContact() throws Exception {
        assertPrints("Print Contact", "contact", 0, JOHN);
    }

    @Test
    public void taskListPrintsStatusesAsWords() throws Exception {
        // Status numbers print as words, 1 as IN PROGRESS and 4 as DEFERRED. A task with no due
        // date or note prints neither line.
        assertPrints("Print Task List", null, 0, "Summary: Order paper", "Status: IN PROGRESS",
                "Due: " + date("2026-12-07 17:00"), "Note: Ten rolls", "", "Summary: Clean the head", "Status: DEFERRED", "");
    }

    @Test
    public void printTask() throws Exception {
        // Unlike the list, the single task prints no blank line after it.
        assertPrints("Print Task", "task", 0, "Summary: Order paper", "Status: IN PROGRESS",
                "Due: " + date("2026-12-07 17:00"), "Note: Ten rolls");
    }

    @Test
    public void memoListPrintsTheTitles() throws Exception {
        // The list prints the titles only, each followed by a blank line; no note text appears.
        assertPrints("Print Memo List", null, 0, "Shopping", "", "Codes", "");
    }

    @Test
    public void printMemoLineByLine() throws Exception {
        // The single memo prints its title, then its note split at the line break.
        assertPrints("Print Memo", "memo", 0, "Shopping", "milk", "bread");
    }
}
