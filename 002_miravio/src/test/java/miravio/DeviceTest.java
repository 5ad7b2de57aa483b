package miravio;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.rim.blackberry.api.menuitem.ApplicationMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubs.DeviceRunner;
import stubs.Printer;

/**
 * A phone whose device folder lies under a temporary user.home, with one paired printer: the
 * printer stand-in, on a free loopback port.
 */
public abstract class DeviceTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    protected File folder;
    private File printouts;
    private Printer printer;
    private Map<ApplicationMenuItem, Long> items;
    private int jobs;

    @Before
    public void startPrinter() throws IOException {
        System.setProperty("user.home", home.getRoot().getPath());
        folder = new File(home.getRoot(), ".microemulator/filesystem/store/home/user/PrintSetting");
        assertTrue(folder.mkdirs());
        printouts = home.newFolder("printouts");
        printer = new Printer(0, printouts);
        Thread thread = new Thread(printer);
        thread.setDaemon(true);
        thread.start();
        System.setProperty("printer.port", String.valueOf(printer.getPort()));
        System.setProperty("bluetooth.printers", "Test printer");
    }

    @After
    public void stopPrinter() throws IOException {
        printer.close();
    }

    /** Writes readme.dat: top, bottom, right, left, mode, font, save paper, and more if given. */
    protected void settings(int... values) throws IOException {
        byte[] bytes = new byte[18];
        for (int i = 0; i < values.length; i++) {
            bytes[i * 2] = (byte) (values[i] / 256);
            bytes[i * 2 + 1] = (byte) values[i];
        }
        Files.write(new File(folder, "readme.dat").toPath(), bytes);
    }

    protected byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(folder, name).toPath());
    }

    /** Starts the driver as the phone does, and returns the menu items it registered. */
    protected Map<ApplicationMenuItem, Long> start() throws Exception {
        items = DeviceRunner.run();
        return items;
    }

    /** The menu item of that name, registered by the last start of the driver or by a new one. */
    protected ApplicationMenuItem item(String name) throws Exception {
        if (items == null) {
            start();
        }
        for (ApplicationMenuItem item : items.keySet()) {
            if (item.toString().equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name + " was not registered");
    }

    /**
     * Runs the named menu item on the context, as the phone's menu does, to the end of its threads;
     * it fails when they have not ended within a minute.
     */
    protected void run(String name, final Object context) throws Exception {
        final ApplicationMenuItem item = item(name);
        Thread menu = new Thread() {
            public void run() {
                try {
                    DeviceRunner.runToEnd(item, context);
                } catch (InterruptedException e) {
                    // left running
                }
            }
        };
        menu.start();
        menu.join(60000);
        assertFalse(name + " has not ended", menu.isAlive());
    }

    /** Runs the item and returns the page that the printer stand-in printed. */
    protected BufferedImage print(String name, Object context) throws Exception {
        run(name, context);
        File page = new File(printouts, "job" + ++jobs + ".png");
        for (int wait = 0; wait < 100 && !page.exists(); wait++) {
            Thread.sleep(50);
        }
        assertTrue("No page was printed", page.exists());
        return ImageIO.read(page);
    }

    protected static int[] tops(int first, int height, int count) {
        int[] tops = new int[count];
        for (int i = 0; i < count; i++) {
            tops[i] = first + i * height;
        }
        return tops;
    }

    /**
     * Asserts that the page's dots are the glyphs of the lines and nothing else: each line as
     * CustomFont renders it, left dots from the edge and at its top row.
     */
    protected void assertPage(BufferedImage page, int height, int left, int[] tops, String... lines) throws IOException {
        boolean[][] expected = new boolean[page.getHeight()][Printer.DOTS];
        CustomFont font = CustomFont.getFont("/mono" + height + ".png", 8, 0);
        for (int i = 0; i < lines.length; i++) {
            int width = lines[i].length() * 16;
            if (width == 0) {
                continue;
            }
            Image image = Image.createImage(width, height);
            Graphics g = image.getGraphics();
            g.setColor(0);
            g.fillRect(0, 0, width, height);
            font.drawString(g, lines[i], 0, 0, Graphics.TOP | Graphics.LEFT);
            int[] rgb = new int[width * height];
            image.getRGB(rgb, 0, width, 0, 0, width, height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    expected[tops[i] + y][left + x] = (rgb[y * width + x] & 0xFFFFFF) == 0xFFFFFF;
                }
            }
        }
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < Printer.DOTS; x++) {
                if (expected[y][x] != ((page.getRGB(x, y) & 0xFFFFFF) == 0)) {
                    fail("Dot " + x + " of row " + y + " should be " + (expected[y][x] ? "set" : "clear"));
                }
            }
        }
    }
}
