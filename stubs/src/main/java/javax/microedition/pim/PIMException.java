package javax.microedition.pim;

/** Stand-in for the JSR-75 exception of a PIM operation that fails. */
public class PIMException extends Exception {
    public PIMException(String message) {
        super(message);
    }
}
