package javax.microedition.pim;

/** Stand-in for JSR-75's list of contacts. */
public interface ContactList extends PIMList {
}
