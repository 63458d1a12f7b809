package tek.apps.dso.proxies;

import java.util.Hashtable;
import java.util.Properties;

import tek.api.gpib.GpibDevice;
import tek.tds.proxies.HardwareAccountantSystemProxy;

/**
 * The one place where the application gets the scope's GpibDevice and its proxies. Each proxy is
 * made once, on first request, by the factory the application installed, and the same instance
 * is handed out from then on.
 *
 * @see ScopeProxyFactory
 */
public class ScopeProxyRegistry {

	/**
	 * Created on the first getRegistry call. getRegistry is synchronized, so concurrent first
	 * calls share one instance.
	 */
	private static ScopeProxyRegistry fieldRegistry = null;

	private GpibDevice gpibDevice = null;

	private ScopeProxyFactory proxyFactory = null;

	/**
	 * Proxies by name. Emptied whenever the device or the factory changes, so the next request
	 * makes a fresh proxy.
	 */
	private Hashtable proxies = new Hashtable();

	private EventDispatcherInterface eventDispatcherProxy = null;

	public static synchronized ScopeProxyRegistry getRegistry() {
		if (fieldRegistry == null) {
			fieldRegistry = new ScopeProxyRegistry();
		}
		return fieldRegistry;
	}

	public GpibDevice getGpibDevice() {
		return gpibDevice;
	}

	/**
	 * The proxies made so far are bound to the previous device, so they are dropped.
	 */
	public synchronized void setGpibDevice(GpibDevice aDevice) {
		gpibDevice = aDevice;
		proxies.clear();
	}

	public synchronized void setProxyFactory(ScopeProxyFactory aFactory) {
		proxyFactory = aFactory;
		// Proxies from the old factory are dropped too, so later requests use the new factory.
		proxies.clear();
	}

	/**
	 * The properties of the runtime the application runs in, such as rte.fwversion on the scope.
	 */
	public Properties getProperties() {
		// Returns the live system properties, so changes made through it are seen process-wide.
		return System.getProperties();
	}

	/**
	 * Returns the proxy of this name, asking the factory for it the first time.
	 */
	protected synchronized Object getProxyNamed(String aName) {
		// setProxyFactory must come first. Hashtable rejects null values, so if the factory
		// returns null for an unknown name, put throws NullPointerException.
		Object aProxy = proxies.get(aName);
		if (aProxy == null) {
			aProxy = proxyFactory.createProxyNamed(aName);
			proxies.put(aName, aProxy);
		}
		return aProxy;
	}

	public AcquisitionSystemInterface getAcquisitionSystemProxy() {
		// The name must match one the factory knows. A proxy of the wrong type fails this cast
		// with ClassCastException.
		return (AcquisitionSystemInterface) getProxyNamed("AcquisitionSystemProxy");
	}

	public ApplicationBridgeInterface getApplicationBridgeProxy() {
		return (ApplicationBridgeInterface) getProxyNamed("ApplicationBridgeProxy");
	}

	public CursorSystemInterface getCursorSystemProxy() {
		return (CursorSystemInterface) getProxyNamed("CursorSystemProxy");
	}

	public DisplaySystemInterface getDisplaySystemProxy() {
		return (DisplaySystemInterface) getProxyNamed("DisplaySystemProxy");
	}

	public EdgeTriggerInterface getEdgeTriggerProxy() {
		return (EdgeTriggerInterface) getProxyNamed("EdgeTriggerProxy");
	}

	public EventDispatcherInterface getEventDispatcherProxy() {
		// Not made by the factory. It stays null until setEventDispatcherProxy is called, and it
		// is kept when the device or factory changes.
		return eventDispatcherProxy;
	}

	public void setEventDispatcherProxy(EventDispatcherInterface aDispatcher) {
		eventDispatcherProxy = aDispatcher;
	}

	public FileSystemInterface getFileSystemProxy() {
		return (FileSystemInterface) getProxyNamed("FileSystemProxy");
	}

	public HardwareAccountantSystemProxy getHardwareAccountantSystemProxy() {
		return (HardwareAccountantSystemProxy) getProxyNamed("HardwareAccountantSystemProxy");
	}

	public HorizontalSystemInterface getHorizontalSystemProxy() {
		return (HorizontalSystemInterface) getProxyNamed("HorizontalSystemProxy");
	}

	public MaskSystemInterface getMaskSystemProxy() {
		return (MaskSystemInterface) getProxyNamed("MaskSystemProxy");
	}

	public MeasurementSystemInterface getMeasurementSystemProxy() {
		return (MeasurementSystemInterface) getProxyNamed("MeasurementSystemProxy");
	}

	public SaveRecallSystemInterface getSaveRecallSystemProxy() {
		return (SaveRecallSystemInterface) getProxyNamed("SaveRecallSystemProxy");
	}

	public ScopeSystemInterface getScopeSystemProxy() {
		return (ScopeSystemInterface) getProxyNamed("ScopeSystemProxy");
	}

	public TriggerSystemInterface getTriggerSystemProxy() {
		return (TriggerSystemInterface) getProxyNamed("TriggerSystemProxy");
	}

	public VerticalSystemInterface getVerticalSystemProxy() {
		return (VerticalSystemInterface) getProxyNamed("VerticalSystemProxy");
	}

	public WaveformAccessInterface getWaveformAccessProxy() {
		return (WaveformAccessInterface) getProxyNamed("WaveformAccessProxy");
	}

	public WfmpreSystemInterface getWfmpreSystemProxy() {
		return (WfmpreSystemInterface) getProxyNamed("WfmpreSystemProxy");
	}

	public ZoomSystemInterface getZoomSystemProxy() {
		return (ZoomSystemInterface) getProxyNamed("ZoomSystemProxy");
	}
}
