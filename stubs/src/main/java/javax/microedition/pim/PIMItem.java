package javax.microedition.pim;

/** Stand-in for a JSR-75 PIM item: the values of its fields, each field read by index. */
public interface PIMItem {
    int BINARY = 0;
    int BOOLEAN = 1;
    int DATE = 2;
    int INT = 3;
    int STRING = 4;
    int STRING_ARRAY = 5;

    PIMList getPIMList();

    /** The fields that hold at least one value. */
    int[] getFields();

    int countValues(int field);

    int getAttributes(int field, int index);

    boolean getBoolean(int field, int index);

    long getDate(int field, int index);

    int getInt(int field, int index);

    String getString(int field, int index);

    String[] getStringArray(int field, int index);
}
