package tek.apps.dso.tdsvnm;

import tek.api.gpib.GpibDevice;
import tek.tds.proxies.EventDispatcherProxy;

/**
 * The application's event dispatcher: passes the scope's events, remote variables among them, to
 * the application.
 */
public class VNMEventDispatcherProxy extends EventDispatcherProxy {

	/**
	 * The device goes to the base class, which reads the scope's events from it.
	 */
	public VNMEventDispatcherProxy(GpibDevice aDevice) {
		super(aDevice);
	}
}
