package tek.apps.dso.proxies;

/**
 * Called by the event dispatcher's thread while it waits for scope events. This program
 * registers no watchdogs, so there is nothing to run.
 */
public class WatchdogDispatcher {

    private static WatchdogDispatcher fieldDispatcher = null;

    /**
     * Synchronized, so every thread gets the same instance.
     */
    public static synchronized WatchdogDispatcher getDispatcher() {
        if (fieldDispatcher == null) {
            fieldDispatcher = new WatchdogDispatcher();
        }
        return fieldDispatcher;
    }

    public void dispatchWatchdogs() {
    }
}
