package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;

/**
 * Proxy for hard copy. This application sends no commands through it.
 */
public class HardcopySystemProxy extends AbstractGpibProxy {

    public HardcopySystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }
}
