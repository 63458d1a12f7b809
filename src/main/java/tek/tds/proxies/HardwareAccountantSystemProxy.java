package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;

/**
 * Asks the scope which applications it holds a permanent option key for.
 */
public class HardwareAccountantSystemProxy extends AbstractGpibProxy {

    public HardwareAccountantSystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    /**
     * True only when the scope answers 1: a permanent option key for the application with this id
     * is installed. Any other answer refuses.
     */
    public boolean isPermanent(int anApplicationId) {
        String resp = getDevice().getReplyForQuery("OPTIONKEY:INSTALLED? " + anApplicationId);
        // The comparison is exact, so a reply with blanks around it, or null, counts as not
        // installed.
        return "1".equals(resp);
    }
}
