package javax.microedition.pim;

/** Stand-in for a JSR-75 calendar event. */
public interface Event extends PIMItem {
}
