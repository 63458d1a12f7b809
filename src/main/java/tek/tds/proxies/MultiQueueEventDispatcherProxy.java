package tek.tds.proxies;

import tek.api.gpib.GpibDevice;

/**
 * The event dispatcher that EventDispatcherProxy.createEventDispatcher chooses on a VxWorks scope
 * whose runtime routes events to several queues.
 */
public class MultiQueueEventDispatcherProxy extends EventDispatcherProxy {

    protected MultiQueueEventDispatcherProxy(GpibDevice aDevice) {
        // Because the constructor is protected, only this package and subclasses can make one.
        super(aDevice);
    }
}
