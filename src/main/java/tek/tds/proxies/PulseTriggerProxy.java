package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;

/**
 * Proxy for the pulse trigger. This application sends no commands through it.
 */
public class PulseTriggerProxy extends AbstractGpibProxy {

    public PulseTriggerProxy(GpibDevice aDevice) {
        super();
        setDevice(aDevice);
    }
}
