package net.rim.blackberry.api.menuitem;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the device's repository of menu items, each kept with the menu location it was added at. */
public final class ApplicationMenuItemRepository {
    private static final ApplicationMenuItemRepository INSTANCE = new ApplicationMenuItemRepository();

    private final Map<ApplicationMenuItem, Long> items = new LinkedHashMap<ApplicationMenuItem, Long>();

    private ApplicationMenuItemRepository() {
    }

    public static ApplicationMenuItemRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void addMenuItem(long location, ApplicationMenuItem item) {
        items.put(item, Long.valueOf(location));
    }

    /** For the device runner, which does the host's part: the items in the order added, with their locations. */
    public synchronized Map<ApplicationMenuItem, Long> getMenuItems() {
        return items;
    }
}
