package tek.apps.dso;

import java.awt.Frame;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.ApplicationBridgeInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.tds.proxies.TDSScopeProxyFactory;

/**
 * Base of an application that runs beside a TDS oscilloscope. It opens the scope's GPIB device,
 * installs the TDS proxies in the ScopeProxyRegistry and checks that the application may run
 * here: a start that isAppAllowed or isAppPermanent refuses ends the program.
 */
public abstract class TDSApplication {

	public TDSApplication() {
		super();
	}

	/**
	 * True when the application may run on this instrument.
	 */
	protected abstract boolean isAppAllowed();

	/**
	 * True when the application holds a permanent licence on this instrument.
	 */
	protected abstract boolean isAppPermanent();

	protected abstract void initializeModelObjects();

	/**
	 * Opens the scope's device and gives the registry the TDS proxy factory, then checks the
	 * licence; when it is refused, the log says why and the program ends.
	 */
	public void initializeProxies() {
		ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();
		// The device is set before the factory. Both calls empty the registry's proxy table, so no
		// proxy made earlier survives.
		registry.setGpibDevice(new GpibDevice());
		registry.setProxyFactory(new TDSScopeProxyFactory());

		// terminateApplication exits the JVM, so the second check runs only when this one passes.
		// The application needs both checks to be true.
		if (!isAppAllowed()) {
			System.out.println(getClass().getName() + ": this application is not allowed on this instrument.");
			terminateApplication();
		}
		if (!isAppPermanent()) {
			System.out.println(getClass().getName() + ": no permanent option key for this application is installed on this instrument.");
			terminateApplication();
		}
	}

	/**
	 * Proxies come first, so model objects can fetch them from the registry. A refused licence
	 * also ends the program before any model is built.
	 */
	public void initializeProxiesAndModel() {
		initializeProxies();
		initializeModelObjects();
	}

	protected void finalizeGUI() {
	}

	/**
	 * Hides every frame of the application, with the windows it owns.
	 */
	public void hideApplication() {
		// Frame.getFrames lists every frame the application created, including ones already
		// hidden.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			frames[i].setVisible(false);
		}
	}

	/**
	 * Clears the application's variables on the scope, tells the scope the application has ended
	 * and exits. The exit happens even when the scope cannot be reached.
	 */
	public void terminateApplication() {
		try {
			ApplicationBridgeInterface bridge = ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy();
			bridge.resetAllVariables();
			bridge.setExtAppState(false);
		} finally {
			// Other classes register for remote control only while this property is set.
			System.getProperties().remove("tekProgrammable");
			Runtime.getRuntime().exit(0);
		}
	}
}
