package stubs;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.ContactList;
import javax.microedition.pim.EventList;
import javax.microedition.pim.ToDoList;

import net.rim.blackberry.api.pdap.BlackBerryMemoList;

/**
 * One PIM list of the device data, of any kind. Its fields are numbered from 100 in the order of
 * their labels, so a memo's note is field 100 and its title 101.
 */
public class DeviceList implements ContactList, EventList, ToDoList, BlackBerryMemoList {
    static final int FIRST_FIELD = 100;

    private final String[] labels;
    private final int[] types;
    final Vector<DeviceItem> items = new Vector<DeviceItem>();

    DeviceList(String[] labels, int[] types) {
        this.labels = labels;
        this.types = types;
    }

    public Enumeration items() {
        return items.elements();
    }

    public int getFieldDataType(int field) {
        return types[field - FIRST_FIELD];
    }

    public String getFieldLabel(int field) {
        return labels[field - FIRST_FIELD];
    }

    /** The field whose label, without a trailing ": ", is name. */
    int field(String name) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].trim().replaceAll(":$", "").equals(name)) {
                return FIRST_FIELD + i;
            }
        }
        throw new IllegalArgumentException("No field " + name);
    }

    int fieldCount() {
        return labels.length;
    }
}
