package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;

/**
 * Proxy for the communication trigger. This application sends no commands through it.
 */
public class CommunicationTriggerProxy extends AbstractGpibProxy {

    public CommunicationTriggerProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }
}
