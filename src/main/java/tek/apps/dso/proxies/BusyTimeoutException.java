package tek.apps.dso.proxies;

/**
 * Thrown when the scope stays busy longer than the caller is willing to wait.
 */
public class BusyTimeoutException extends Exception {

    /**
     * Checked, so callers waiting on the scope must handle or declare it.
     */
    public BusyTimeoutException() {
        super();
    }

    public BusyTimeoutException(String msg) {
        super(msg);
    }
}
