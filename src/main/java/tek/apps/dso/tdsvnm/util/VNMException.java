package tek.apps.dso.tdsvnm.util;

/**
 * Checked exception for application errors; it carries only a message and adds no fields of its
 * own.
 */
public class VNMException extends Exception {
    /**
     * Constructs a VNMException with null as its error detail message.
     */
    public VNMException() {
        super();
    }

    /**
     * Constructs a VNMException with the specified detail message. The error
     * message string <code>s</code> can later be retrieved by the
     * <code>{@link java.lang.Throwable#getMessage}</code> method of class
     * <code>java.lang.Throwable</code>.
     *
     * @param s the detail message.
     */
    public VNMException(String s) {
        super(s);
    }
}
