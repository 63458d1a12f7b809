package tek.apps.dso.proxies;

import tek.api.gpib.GpibDevice;

/**
 * Base of the proxies that reach the scope through a GpibDevice. Also prints the results of the
 * checks made by the proxies' verifyProxyCommands methods.
 */
public abstract class AbstractGpibProxy {

    private GpibDevice device;

    public AbstractGpibProxy() {
        super();
    }

    public GpibDevice getDevice() {
        return device;
    }

    /**
     * Until a device is set, getDevice returns null and isTDS6000 throws NullPointerException.
     */
    public void setDevice(GpibDevice aDevice) {
        device = aDevice;
    }

    /**
     * True when the scope's identification names a TDS6000 series model.
     */
    public boolean isTDS6000() {
        // Queries the scope on every call; the reply is not cached.
        String resp = getDevice().getReplyForQuery("*IDN?");
        // Any reply containing "TDS6" anywhere counts.
        return resp.indexOf("TDS6") >= 0;
    }

    public void printStringComparisonResultFor(String aName, String expected, String actual) {
        // expected must not be null; actual may be.
        if (expected.equals(actual)) {
            System.out.println("  " + aName + " passed: " + actual);
        } else {
            System.out.println("  " + aName + " FAILED: expected " + expected + ", got " + actual);
        }
    }

    public void printIntComparisonResultFor(String aName, int expected, int actual) {
        if (expected == actual) {
            System.out.println("  " + aName + " passed: " + actual);
        } else {
            System.out.println("  " + aName + " FAILED: expected " + expected + ", got " + actual);
        }
    }

    /**
     * Passes when actual lies within a factor of tolerance of expected, e.g. tolerance 1.01
     * accepts 1 % either way.
     */
    public void printDoubleComparisonResultFor(String aName, double expected, double actual, double tolerance) {
        // Gives a band around expected. For example, expected 100 with tolerance 1.01 gives about
        // 99.01 to 101.
        double low = expected / tolerance;
        double high = expected * tolerance;
        // A negative expected, or a tolerance below 1, puts the quotient above the product.
        // Swapping keeps low at or below high; for example, -100 gives -101 to -99.01.
        if (low > high) {
            double swap = low;
            low = high;
            high = swap;
        }
        if (actual >= low && actual <= high) {
            System.out.println("  " + aName + " passed: " + actual);
        } else {
            System.out.println("  " + aName + " FAILED: expected " + expected + ", got " + actual);
        }
    }
}
