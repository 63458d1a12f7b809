package tek.tds.proxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.MeasurementSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.util.Programmable;

/**
 * Events of the simulated scope as EventDispatcherProxy hands them on: a remote variable written
 * to the scope's variables file reaches the Programmable that listens to it, and a measurement
 * without a signal leaves the error that CommonControl.isChannelAvailable looks for.
 */
public class EventDispatcherProxyTest {

	@Rule
	public TemporaryFolder scopeFolder = new TemporaryFolder();

	private GpibDevice device;

	@Before
	public void connectScope() {
		System.setProperty("tek.gpib.scope", scopeFolder.getRoot().getPath());
		device = new GpibDevice();
		ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();
		registry.setGpibDevice(device);
		registry.setProxyFactory(new TDSScopeProxyFactory());
	}

	private void appendVariable(String line) throws IOException {
		PrintWriter out = new PrintWriter(new FileWriter(new File(scopeFolder.getRoot(), "variables"), true));
		out.println(line);
		out.close();
	}

	static class Listener implements Programmable {
		LinkedBlockingQueue changes = new LinkedBlockingQueue();

		public void propertyChange(PropertyChangeEvent evt) {
			changes.add(evt);
		}

		public Vector submitPropertyNames() {
			Vector names = new Vector();
			names.addElement("busBitRate");
			return names;
		}

		public void addPropertyChangeListener(PropertyChangeListener listener) {
		}

		public void removePropertyChangeListener(PropertyChangeListener listener) {
		}
	}

	@Test
	public void remoteVariableReachesItsProgrammableWithTheValueTheProgramSet() throws Exception {
		EventDispatcherProxy dispatcher = new EventDispatcherProxy(device);
		Listener listener = new Listener();
		dispatcher.addProgrammable(listener);
		dispatcher.setInitialState(false);
		dispatcher.startDispatching();
		ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().setVariableToValue("busBitRate", "250000");

		appendVariable("busBitRate,500000");

		PropertyChangeEvent change = (PropertyChangeEvent) listener.changes.poll(5, TimeUnit.SECONDS);
		assertNotNull("no property change within 5 s", change);
		assertEquals("busBitRate", change.getPropertyName());
		assertEquals("250000", change.getOldValue());
		assertEquals("500000", change.getNewValue());
	}

	@Test
	public void measurementWithoutSignalLeavesError2225() {
		EventDispatcherProxy dispatcher = new EventDispatcherProxy(device);
		MeasurementSystemInterface measurement = ScopeProxyRegistry.getRegistry().getMeasurementSystemProxy();
		measurement.setImmediateSource1("CH3");
		measurement.setImmediateType("MAXIMUM");
		measurement.getImmediateValue();

		assertTrue(dispatcher.isError());
		assertEquals(2225, dispatcher.readError());
		assertFalse(dispatcher.isError());
	}
}
