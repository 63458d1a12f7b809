package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;

/**
 * Proxy for the video trigger. This application sends no commands through it.
 */
public class VideoTriggerProxy extends AbstractGpibProxy {

    public VideoTriggerProxy(GpibDevice aDevice) {
        super();
        // Stores the device for the base class; this proxy sends nothing through it.
        setDevice(aDevice);
    }
}
