package javax.microedition.pim;

/** Stand-in for JSR-75's list of calendar events. */
public interface EventList extends PIMList {
}
