/*
 * Drives the settings MIDlet through its menu and screens, then checks what it writes to
 * readme.dat and loadBitMap.dat in the device folder. The helpers fire commands on the current
 * screen through MIDletBridge. They then poll for the next screen by its title, because the
 * emulator shows screens on its own threads. readme.dat holds nine big-endian two-byte values:
 * writeSettings seeds them before start and stored reads them back. Most tests end with Exit and
 * Yes, then read the file.
 */
package rentezo;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import stubs.Emulator;

/**
 * Runs the settings MIDlet on MicroEmulator's headless device, with the device folder under a
 * temporary user.home, and fires its commands as the phone's keys would.
 */
public class SettingManagerTest {
    /**
     * These titles, or title starts, are what screen waits for. PROMPT is the question that Back
     * raises, and its answers return to the menu.
     */
    private static final String MENU = "Print Settings Menu";
    private static final String PROMPT = "Do you want to save your setting changes?";
    private static final String MARGINS = "Print Margin Settings";
    private static final String RESOLUTION = "Image Resolution Settings";
    private static final String HOOKS = "To re-establish print item in menu.";

    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private File folder;
    /**
     * Taken from the device after start has booted it; press needs it.
     */
    private J2SEInputMethod keypad;

    @Before
    public void makeDeviceFolder() {
        // user.home is set before boot so the emulator's file store lies in the temporary folder.
        // mkdirs returns false for a folder that already exists, so that fails the test.
        System.setProperty("user.home", home.getRoot().getPath());
        folder = new File(home.getRoot(), ".microemulator/filesystem/store/home/user/PrintSetting");
        assertTrue(folder.mkdirs());
    }

    private void start() throws InterruptedException {
        // The system class loader loads the MIDlet, so its class is the same SettingManager whose
        // instance the tests read.
        Emulator.boot(Arrays.asList("--appclassloader", "system", "rentezo.SettingManager")).initMIDlet(true);
        keypad = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        // start returns only once the menu is shown.
        screen(MENU);
    }

    private Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /**
     * Waits for the screen whose title starts with the given text: the MIDlet starts, and
     * Display.setCurrent shows a screen, on the emulator's threads.
     */
    private Displayable screen(String title) throws InterruptedException {
        // Polls every 50 ms up to 100 times, about five seconds. A null screen or a different
        // title keeps it waiting, and the assertion fails if the title never comes.
        for (int wait = 0; wait < 100 && (current() == null || !current().getTitle().startsWith(title)); wait++) {
            Thread.sleep(50);
        }
        assertTrue(title, current() != null && current().getTitle().startsWith(title));
        return current();
    }

    /** Save must leave the screen shown; give a wrong setCurrent time to show. */
    private void stays(String title) throws InterruptedException {
        Thread.sleep(200);
        // Compares the whole title, not just its start.
        assertEquals(title, current().getTitle());
    }

    private void fire(Command command) {
        // Calls commandAction on the current screen, as the display would for a pressed command.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, current());
    }

    private void pick(int index) {
        ((List) current()).setSelectedIndex(index, true);
        // SELECT_COMMAND is the command an implicit List sends when an entry is chosen.
        fire(List.SELECT_COMMAND);
    }

    private void save() {
        fire(new Command("Save", Command.OK, 0));
    }

    private void back() {
        fire(new Command("Back", Command.BACK, 1));
    }

    /** Back, then SAVE (0) or CANCEL (1) on the prompt, which returns to the menu. */
    private void backThen(int answer) throws InterruptedException {
        back();
        // Each step waits for its screen, so the answer is picked on the prompt itself, and the
        // method returns only once the menu is back.
        screen(PROMPT);
        pick(answer);
        screen(MENU);
    }

    /** Picks a menu entry and waits for its screen. */
    private Displayable open(int entry, String title) throws InterruptedException {
        pick(entry);
        return screen(title);
    }

    /** Types a digit on the focused field through the device's keypad, as the window does. */
    private void press(char digit, TextField field, String expected) throws InterruptedException {
        // VK_0 plus the digit's offset from '0' gives the AWT key code for that digit, and the
        // keypad maps the event to the phone's button.
        KeyEvent key = new KeyEvent(new java.awt.Canvas(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_0 + digit - '0', digit);
        J2SEButton button = keypad.getButton(key);
        // Press and release, as one stroke of a real key.
        keypad.buttonPressed(button, digit);
        keypad.buttonReleased(button, digit);
        // The field changes on the emulator's thread, so this polls until it shows the expected
        // text, for example 50 becoming 500 after a 0.
        for (int wait = 0; wait < 100 && !expected.equals(field.getString()); wait++) {
            Thread.sleep(50);
        }
        assertEquals(expected, field.getString());
    }

    private TextField field(int index) {
        // The form's items are in file order: top, bottom, right, left.
        return (TextField) ((Form) current()).get(index);
    }

    private void exitYes() throws InterruptedException {
        // Exit asks first; entry 0 answers yes.
        fire(new Command("Exit", Command.EXIT, 1));
        screen("Do you want to exit application?");
        pick(0);
    }

    private byte[] file(String name) throws Exception {
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    private void writeSettings(int... values) throws Exception {
        byte[] bytes = new byte[18];
        // Each value is stored high byte first, and the cast keeps the low eight bits: 500 gives 1
        // and 244. Values left unset stay zero, so 18 bytes always hold nine values.
        for (int i = 0; i < values.length; i++) {
            bytes[i * 2] = (byte) (values[i] / 256);
            bytes[i * 2 + 1] = (byte) values[i];
        }
        Files.write(new File(folder, "readme.dat").toPath(), bytes);
    }

    private int stored(byte[] settings, int pos) {
        // Masking each byte to 0 to 255 makes a low byte of 244 read back as 244, not -12: 1 * 256
        // + 244 = 500.
        return (settings[pos] & 0xff) * 256 + (settings[pos + 1] & 0xff);
    }

    @Test
    public void startShowsMenuAndCreatesEmptySettings() throws Exception {
        start();
        List menu = (List) current();
        assertEquals(6, menu.size());
        assertEquals("Print Margin Setting", menu.getString(0));
        assertEquals("Image Resolution Setting", menu.getString(5));
        // With no settings file in the folder, start creates readme.dat empty rather than filling
        // in defaults.
        assertEquals(0, file("readme.dat").length);
    }

    @Test
    public void marginsShowSaveAndGoBack() throws Exception {
        // Top 50, bottom 20, right 30, left 40: fields 0 to 3 in that order.
        writeSettings(50, 20, 30, 40);
        start();
        open(0, MARGINS);
        assertEquals("20", field(1).getString());
        assertEquals("40", field(3).getString());
        press('0', field(0), "500");
        save();
        // Save stores the values at once and must keep the margins screen shown.
        stays(MARGINS);
        field(1).setString("99");
        // Back then CANCEL drops the bottom edit, but the top saved earlier stays, as the reopened
        // screen shows.
        backThen(1);
        open(0, MARGINS);
        assertEquals("500", field(0).getString());
        assertEquals("20", field(1).getString());
        field(3).setString("44");
        // Back then SAVE stores the left edit, so left reads 44 and right keeps its 30.
        backThen(0);
        exitYes();
        byte[] settings = file("readme.dat");
        assertEquals(500, stored(settings, 0));
        assertEquals(20, stored(settings, 2));
        assertEquals(30, stored(settings, 4));
        assertEquals(44, stored(settings, 6));
    }

    @Test
    public void emptyMarginOnBackLeavesPromptClosed() throws Exception {
        start();
        open(0, MARGINS);
        // An empty field cannot be parsed as a number.
        field(2).setString("");
        try {
            // Back parses the fields before the prompt, so the NumberFormatException leaves
            // commandAction and no prompt appears.
            back();
            fail("parseInt accepted an empty field");
        } catch (NumberFormatException expected) {
        }
        stays(MARGINS);
    }

    /** Save stores the pick and stays; Back then CANCEL keeps it; Back then SAVE stores the next. */
    private void checkChoiceScreen(int entry, String title, int pos, int saved, int backSaved) throws Exception {
        // pos is the byte offset of the screen's value in readme.dat, saved is the entry picked
        // before Save, and backSaved is the entry picked before Back then SAVE.
        start();
        List choices = (List) open(entry, title);
        // The settings file starts empty, so every choice screen opens on entry 0.
        assertEquals(0, choices.getSelectedIndex());
        choices.setSelectedIndex(saved, true);
        save();
        stays(title);
        choices.setSelectedIndex(0, true);
        // Moving back to entry 0 and then choosing CANCEL must leave the saved entry in place.
        backThen(1);
        choices = (List) open(entry, title);
        assertEquals(saved, choices.getSelectedIndex());
        choices.setSelectedIndex(backSaved, true);
        backThen(0);
        exitYes();
        assertEquals(backSaved, stored(file("readme.dat"), pos));
    }

    @Test
    public void printModeSavesAndGoesBack() throws Exception {
        // Print mode is the fifth value, at byte 8.
        checkChoiceScreen(1, "Print Mode Settings", 8, 2, 1);
    }

    @Test
    public void fontStyleSavesAndGoesBack() throws Exception {
        // Font style is the sixth value, at byte 10; entry 0 is picked both times.
        checkChoiceScreen(2, "Print Font Settings", 10, 0, 0);
    }

    @Test
    public void savePaperSavesAndGoesBack() throws Exception {
        // Save paper is the seventh value, at byte 12.
        checkChoiceScreen(3, "Print Save Paper Settings", 12, 1, 2);
    }

    @Test
    public void imageResolutionSavesAndGoesBack() throws Exception {
        // Width and height are the eighth and ninth values, at bytes 14 and 16, and the screen
        // shows them as fields 0 and 1.
        writeSettings(0, 0, 0, 0, 0, 0, 0, 800, 600);
        start();
        open(5, RESOLUTION);
        assertEquals("800", field(0).getString());
        assertEquals("600", field(1).getString());
        field(0).setString("640");
        save();
        stays(RESOLUTION);
        field(1).setString("1");
        backThen(1);
        open(5, RESOLUTION);
        assertEquals("600", field(1).getString());
        field(1).setString("480");
        backThen(0);
        exitYes();
        byte[] settings = file("readme.dat");
        assertEquals(640, stored(settings, 14));
        assertEquals(480, stored(settings, 16));
    }

    @Test
    public void reloadHooksResetsMapOnlyOnYes() throws Exception {
        byte[] ones = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        Files.write(new File(folder, "loadBitMap.dat").toPath(), ones);
        start();
        // With every map byte at 1, the screen opens with entry 1 selected.
        assertEquals(1, ((List) open(4, HOOKS)).getSelectedIndex());
        save();
        screen(MENU);
        // Save on entry 1 returns to the menu and leaves the map as it was.
        assertArrayEquals(ones, file("loadBitMap.dat"));
        open(4, HOOKS);
        backThen(0);
        // Back then SAVE also leaves the map unchanged.
        assertArrayEquals(ones, file("loadBitMap.dat"));
        ((List) open(4, HOOKS)).setSelectedIndex(0, true);
        save();
        screen(MENU);
        // Only Save on entry 0 rewrites the map, as 13 zero bytes.
        assertArrayEquals(new byte[13], file("loadBitMap.dat"));
    }

    @Test
    public void exitYesWritesSettingsAndEnds() throws Exception {
        writeSettings(1, 2, 3, 4, 1, 0, 2, 5, 6);
        start();
        // The values read at start are written back in full, all 18 bytes, on Exit and Yes.
        exitYes();
        // instance is cleared once the MIDlet ends.
        assertNull(SettingManager.instance);
        byte[] settings = file("readme.dat");
        assertEquals(18, settings.length);
        assertEquals(2, stored(settings, 2));
        assertEquals(6, stored(settings, 16));
    }

    @Test
    public void exitNoReturnsToMenu() throws Exception {
        start();
        fire(new Command("Exit", Command.EXIT, 1));
        screen("Do you want to exit application?");
        // Entry 1 answers no: the menu comes back and the MIDlet keeps running.
        pick(1);
        screen(MENU);
        assertNotNull(SettingManager.instance);
    }
}
