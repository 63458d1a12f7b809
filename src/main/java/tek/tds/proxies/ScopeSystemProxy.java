package tek.tds.proxies;

import java.util.Vector;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.ScopeSystemInterface;

/**
 * A realization of the scope's system-wide commands.
 *
 * @see ScopeSystemInterface
 */
public class ScopeSystemProxy extends AbstractGpibProxy implements ScopeSystemInterface {

    public ScopeSystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    public void setBell() {
        getDevice().send("BELL");
    }

    /**
     * Reads and clears the standard event status register.
     */
    public int getEsr() {
        String resp = getDevice().getReplyForQuery("*ESR?");
        // Standard event status is an 8-bit register, 0 to 255. A reply that is not an integer
        // throws NumberFormatException.
        Integer anEsr = new Integer(resp);
        return anEsr.intValue();
    }

    /**
     * Runs the scope's autoset. The caller passes an empty list, and nothing is taken from it.
     */
    public void autoset(Vector options) {
        getDevice().send("AUTOSET EXECUTE");
    }

    public void setVerbose(boolean aState) {
        // With verbose off, state queries answer 1 or 0 rather than ON or OFF.
        if (aState) {
            getDevice().send("VERBOSE ON");
        } else {
            getDevice().send("VERBOSE OFF");
        }
    }
}
