/*
 * Holds each field's values and attributes in per-field lists sized from the list's field count,
 * indexed by field minus FIRST_FIELD; add appends to both lists together, so each index pairs a
 * value with its attribute.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.pim.Contact;
import javax.microedition.pim.Event;
import javax.microedition.pim.PIMList;
import javax.microedition.pim.ToDo;

import net.rim.blackberry.api.pdap.BlackBerryMemo;

/** One item of a DeviceList: the values of each field, in the order added, each with its attributes. */
public class DeviceItem implements Contact, Event, ToDo, BlackBerryMemo {
    private final DeviceList list;
    private final List<List<Object>> values = new ArrayList<List<Object>>();
    private final List<List<Integer>> attributes = new ArrayList<List<Integer>>();

    DeviceItem(DeviceList list) {
        this.list = list;
        for (int i = 0; i < list.fieldCount(); i++) {
            values.add(new ArrayList<Object>());
            attributes.add(new ArrayList<Integer>());
        }
    }

    void add(int field, int attribute, Object value) {
        values.get(field - DeviceList.FIRST_FIELD).add(value);
        attributes.get(field - DeviceList.FIRST_FIELD).add(Integer.valueOf(attribute));
    }

    public PIMList getPIMList() {
        return list;
    }

    public int[] getFields() {
        int count = 0;
        int[] fields = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            if (!values.get(i).isEmpty()) {
                fields[count++] = DeviceList.FIRST_FIELD + i;
            }
        }
        int[] held = new int[count];
        System.arraycopy(fields, 0, held, 0, count);
        return held;
    }

    public int countValues(int field) {
        return values.get(field - DeviceList.FIRST_FIELD).size();
    }

    public int getAttributes(int field, int index) {
        return attributes.get(field - DeviceList.FIRST_FIELD).get(index).intValue();
    }

    private Object value(int field, int index) {
        return values.get(field - DeviceList.FIRST_FIELD).get(index);
    }

    /**
     * A field outside the list gives IndexOutOfBoundsException here, and a value of another type
     * gives ClassCastException, where JSR 75 throws UnsupportedFieldException or
     * IllegalArgumentException.
     */
    public boolean getBoolean(int field, int index) {
        return ((Boolean) value(field, index)).booleanValue();
    }

    public long getDate(int field, int index) {
        return ((Long) value(field, index)).longValue();
    }

    public int getInt(int field, int index) {
        return ((Integer) value(field, index)).intValue();
    }

    public String getString(int field, int index) {
        return (String) value(field, index);
    }

    public String[] getStringArray(int field, int index) {
        return (String[]) value(field, index);
    }
}
