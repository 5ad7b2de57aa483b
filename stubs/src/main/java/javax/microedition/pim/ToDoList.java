package javax.microedition.pim;

/** Stand-in for JSR-75's list of tasks. */
public interface ToDoList extends PIMList {
}
