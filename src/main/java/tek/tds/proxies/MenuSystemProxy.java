package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;

/**
 * Proxy for the scope's menus. This application sends no commands through it.
 */
public class MenuSystemProxy extends AbstractGpibProxy {

    public MenuSystemProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }
}
