/*
 * Stand-in for the GPIB driver's device (tek.api.gpib.GpibDevice), outside code that can't be had
 * here: the oscilloscope at the end of the link, reached through the driver. Its far end is
 * SimulatedScope (settings, waveforms and events from the folder that the system property
 * tek.gpib.scope names). The driver's lock is re-entrant for the thread that holds it, and an
 * unlock that has nothing to release is let pass.
 */
package tek.api.gpib;

public class GpibDevice {

    private final SimulatedScope scope;
    private final InstGpibBus bus;
    private int timeout = 13;
    private int eotMode = 1;

    private final Object lockMonitor = new Object();
    private Thread lockOwner;
    private int lockCount;

    public GpibDevice() {
        scope = new SimulatedScope();
        bus = new InstGpibBus(scope);
    }

    public void send(String command) {
        lock();
        try {
            sendNoLock(command);
        } finally {
            unlock();
        }
    }

    /**
     * Sends the command; in EOT mode 0 without END on its last byte, so the data that follows
     * belongs to the same message.
     */
    public void sendNoLock(String command) {
        byte[] bytes = new byte[command.length()];
        for (int c = 0; c < bytes.length; c++) {
            bytes[c] = (byte) command.charAt(c);
        }
        scope.write(bytes, bytes.length, eotMode != 0);
    }

    /** The reply to the query, without its terminator. */
    public String getReplyForQuery(String query) {
        lock();
        try {
            sendNoLock(query);
            return receive();
        } finally {
            unlock();
        }
    }

    /** The reply the scope has, up to END, without its terminator. */
    public String receive() {
        lock();
        try {
            StringBuffer reply = new StringBuffer();
            byte[] buf = new byte[1024];
            do {
                int n = bus.readDataBytes(buf, buf.length);
                for (int b = 0; b < n; b++) {
                    reply.append((char) (buf[b] & 0xff));
                }
            } while ((bus.ibsta() & InstGpibBus.END) == 0);
            if (reply.length() > 0 && reply.charAt(reply.length() - 1) == '\n') {
                reply.setLength(reply.length() - 1);
            }
            return reply.toString();
        } finally {
            unlock();
        }
    }

    /** Addresses the scope to talk; there is one device on this bus, so nothing is left to do. */
    public void receiveSetup() {
    }

    public void receiveSetupNoLock() {
    }

    public void lock() {
        synchronized (lockMonitor) {
            boolean interrupted = false;
            while (lockOwner != null && lockOwner != Thread.currentThread()) {
                try {
                    lockMonitor.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            lockOwner = Thread.currentThread();
            lockCount++;
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void unlock() {
        synchronized (lockMonitor) {
            if (lockOwner != Thread.currentThread()) {
                return;
            }
            lockCount--;
            if (lockCount == 0) {
                lockOwner = null;
                lockMonitor.notifyAll();
            }
        }
    }

    /** NI-488 timeout code (12 = 3 s, 15 = 100 s, 16 = 300 s). */
    public int getTimeout() {
        return timeout;
    }

    /**
     * This value is only stored. Reads here never wait, so unlike the driver's timeout it bounds
     * nothing.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** 0: no END on the last byte sent; 1: END on it. */
    public void setEotMode(int mode) {
        eotMode = mode;
    }

    public int readBytes(byte[] buf, int count) {
        return bus.readDataBytes(buf, count);
    }

    public void writeBytes(byte[] buf, int count) {
        scope.write(buf, count, eotMode != 0);
    }

    public void devClear() {
        scope.clear();
    }

    public InstGpibBus getGpibBus() {
        return bus;
    }

    public int getDefaultDeseValue() {
        return 255;
    }

    public int getDefaultEseValue() {
        return 0;
    }

    public int getDefaultSreValue() {
        return 0;
    }
}
