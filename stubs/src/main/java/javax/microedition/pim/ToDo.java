package javax.microedition.pim;

/** Stand-in for a JSR-75 task. */
public interface ToDo extends PIMItem {
}
