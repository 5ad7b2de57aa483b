package javax.microedition.pim;

/** Stand-in for a JSR-75 contact, with the attributes that mark a number or an address. */
public interface Contact extends PIMItem {
    int ATTR_FAX = 4;
    int ATTR_HOME = 8;
    int ATTR_MOBILE = 16;
    int ATTR_OTHER = 32;
    int ATTR_WORK = 512;
}
