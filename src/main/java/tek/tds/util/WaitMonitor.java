/*
 * Lets a thread block in WaitTillRequest while waitRequest is true; clearing the flag, or calling
 * WaitTillRequest while it is false, wakes one waiting thread.
 */
package tek.tds.util;

public class WaitMonitor {

    protected boolean waitRequest = false;

    public synchronized void setWaitRequest(boolean newWaitRequest) {
        waitRequest = newWaitRequest;
        if (!waitRequest) {
            notify();
        }
    }

    public synchronized void WaitTillRequest() {
        if (waitRequest) {
            try {
                wait();
            } catch (Exception e) {
            }
        } else {
            notify();
        }
    }
}
