package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;

/**
 * Proxy for the logic trigger. This application sends no commands through it.
 */
public class LogicTriggerProxy extends AbstractGpibProxy {

    public LogicTriggerProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }
}
