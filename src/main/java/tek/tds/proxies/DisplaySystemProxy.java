package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.DisplaySystemInterface;

/**
 * A realization of the display subsystem.
 *
 * @see DisplaySystemInterface
 */
public class DisplaySystemProxy extends AbstractGpibProxy implements DisplaySystemInterface {

    public DisplaySystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }

    /**
     * Sets the display persistence; NORMAL means no persistence.
     */
    public void setMode(String aMode) {
        // NORMAL in any case becomes PERSISTENCE OFF. Every other mode goes to PERSISTENCE as it
        // is given.
        if (aMode.equalsIgnoreCase("NORMAL")) {
            getDevice().send("DISPLAY:PERSISTENCE OFF");
        } else {
            getDevice().send("DISPLAY:PERSISTENCE " + aMode);
        }
    }

    public void setFormat(String aFormat) {
        // The format string is sent as it is given.
        getDevice().send("DISPLAY:FORMAT " + aFormat);
    }
}
