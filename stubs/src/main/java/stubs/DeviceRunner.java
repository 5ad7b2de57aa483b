package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.rim.blackberry.api.menuitem.ApplicationMenuItem;
import net.rim.blackberry.api.menuitem.ApplicationMenuItemRepository;

/**
 * Does the phone's part and no more. It starts the driver as the phone does (its main), prints
 * the menu items that it registered with their locations, and runs the item named on the command
 * line on the context chosen there: an email, sms, event, contact, task or memo of the device data
 * by index, or none. It returns when the threads that the item started end.
 *
 * Usage: DeviceRunner [item name [email|sms|event|contact|task|memo index]]
 */
public final class DeviceRunner {
    static final String APPLICATION = "miravio.DemoAppMenuItem";

    private DeviceRunner() {
    }

    public static void main(String[] args) throws Exception {
        // MicroEmulator's timers would keep the process alive, after a failure too.
        try {
            run(args);
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    /** Returns the menu items that this start registered, in order, with their locations. */
    public static Map<ApplicationMenuItem, Long> run(String... args) throws Exception {
        Map<ApplicationMenuItem, Long> items = ApplicationMenuItemRepository.getInstance().getMenuItems();
        // Each run is a fresh start of the phone, whose repository begins empty.
        items.clear();
        Class.forName(APPLICATION).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        Map<ApplicationMenuItem, Long> registered = new LinkedHashMap<ApplicationMenuItem, Long>(items);
        System.out.println(registered.size() + " menu items registered");
        for (Map.Entry<ApplicationMenuItem, Long> item : registered.entrySet()) {
            System.out.println("  " + item.getValue() + ": " + item.getKey());
        }
        if (args.length > 0) {
            ApplicationMenuItem item = null;
            for (ApplicationMenuItem registeredItem : registered.keySet()) {
                if (registeredItem.toString().equals(args[0])) {
                    item = registeredItem;
                }
            }
            if (item == null) {
                throw new IllegalArgumentException("No menu item \"" + args[0] + "\" was registered; the driver"
                        + " registers none that loadBitMap.dat marks as loaded (Reload Hooks resets it)");
            }
            Object context = args.length > 2 ? context(args[1], Integer.parseInt(args[2])) : null;
            runToEnd(item, context);
        }
        return registered;
    }

    /** The context of that kind at that index of the device data. */
    public static Object context(String kind, int index) throws Exception {
        DeviceData data = DeviceData.get();
        if (kind.equals("email")) {
            return data.emails().get(index);
        } else if (kind.equals("sms")) {
            return data.textMessages().get(index);
        }
        return data.list(kind).items.get(index);
    }

    /**
     * Runs the item on the context as the menu does, then waits for the threads it started, the
     * first of them to its end. A thread still running two seconds after that is left running
     * and named.
     */
    public static void runToEnd(ApplicationMenuItem item, Object context) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        System.out.println("Running \"" + item + "\"");
        item.run(context);
        List<Thread> started = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.isDaemon()) {
                started.add(thread);
            }
        }
        Collections.sort(started, new Comparator<Thread>() {
            public int compare(Thread a, Thread b) {
                return Long.compare(a.getId(), b.getId());
            }
        });
        for (int i = 0; i < started.size(); i++) {
            started.get(i).join(i == 0 ? 0 : 2000);
            if (started.get(i).isAlive()) {
                System.out.println("Thread " + started.get(i).getName() + " of \"" + item + "\" is still running");
            }
        }
    }
}
