package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;

/**
 * Proxy for limit testing. This application sends no commands through it.
 */
public class LimitTestSystemProxy extends AbstractGpibProxy {

    public LimitTestSystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }
}
