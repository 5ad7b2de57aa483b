package javax.microedition.pim;

import java.util.Enumeration;

/** Stand-in for a JSR-75 PIM list: its items, and each field's data type and label. */
public interface PIMList {
    Enumeration items() throws PIMException;

    int getFieldDataType(int field);

    String getFieldLabel(int field);
}
