package tek.tds.proxies;

import tek.apps.dso.proxies.AbstractGpibProxy;

/**
 * Proxy for the scope's histograms. It is made without a device, and this application sends no
 * commands through it.
 */
public class HistogramSystemProxy extends AbstractGpibProxy {

    public HistogramSystemProxy() {
        // Unlike the other proxies, no device is set here.
        super();
    }
}
