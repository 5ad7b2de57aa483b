package net.rim.blackberry.api.menuitem;

/**
 * Stand-in for an item that an application adds to another application's menu. The menu shows it
 * as its toString, and choosing it calls run with what the menu was opened on.
 */
public abstract class ApplicationMenuItem {
    /** The device sorts a menu by order; the device runner lists items as they were added. */
    public ApplicationMenuItem(int order) {
    }

    public abstract Object run(Object context);
}
