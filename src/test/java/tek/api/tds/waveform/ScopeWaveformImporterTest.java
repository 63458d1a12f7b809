/*
 * Each test points the simulated scope at a fresh temporary folder, writes source files there with
 * writeSource and imports one through ScopeWaveformImporter into a 1000-sample waveform. One test
 * checks a 300-sample round trip to within one vertical step; the other checks that a source with
 * no file throws WaveformImportException.
 */
package tek.api.tds.waveform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.tds.proxies.TDSScopeProxyFactory;

/**
 * Imports waveforms from the simulated scope through ScopeWaveformImporter and WaveformAccessProxy.
 */
public class ScopeWaveformImporterTest {

	@Rule
	public TemporaryFolder scopeFolder = new TemporaryFolder();

	@Before
	public void connectScope() {
		System.setProperty("tek.gpib.scope", scopeFolder.getRoot().getPath());
		ScopeProxyRegistry registry = ScopeProxyRegistry.getRegistry();
		registry.setGpibDevice(new GpibDevice());
		registry.setProxyFactory(new TDSScopeProxyFactory());
	}

	private void writeSource(String name, double interval, double[] volts) throws IOException {
		// The file holds the sample interval on its first line, then one voltage per line, and is
		// named after the source, e.g. CH1.txt.
		PrintWriter out = new PrintWriter(new FileWriter(new File(scopeFolder.getRoot(), name + ".txt")));
		out.println(interval);
		for (int i = 0; i < volts.length; i++) {
			out.println(volts[i]);
		}
		out.close();
	}

	@Test
	public void importScalesEachSampleBackToVolts() throws Exception {
		double[] volts = new double[300];
		for (int i = 0; i < volts.length; i++) {
			// Values stay within -0.5 to 3.75 V, a span under the 4.5 V the step check assumes;
			// every third sample gets an extra 0.25 V jump.
			volts[i] = 1.5 + 2.0 * Math.sin(i / 7.0) + ((i % 3) == 0 ? 0.25 : 0.0);
		}
		writeSource("CH1", 2.0E-6, volts);

		StaticAllocatedShortWaveform wfm = new StaticAllocatedShortWaveform(1000);
		new ScopeWaveformImporter(wfm, "CH1").importWaveform();

		assertEquals(volts.length, wfm.getLength());
		assertEquals(2.0E-6, wfm.getHorizontalScale(), 1.0E-15);
		double step = wfm.getVerticalScale();
		// 4.5 / 200 = 0.0225 V, so the import must use at least 200 codes across a 4.5 V span.
		assertTrue("one code step is " + step + " V", step < 4.5 / 200);
		for (int i = 0; i < volts.length; i++) {
			assertEquals("sample " + i, volts[i], wfm.getValueAt(i), step);
		}
	}

	@Test
	public void importOfASourceThatIsOffFails() throws Exception {
		StaticAllocatedShortWaveform wfm = new StaticAllocatedShortWaveform(1000);
		try {
			// No CH2.txt was written, so CH2 has no waveform.
			new ScopeWaveformImporter(wfm, "CH2").importWaveform();
			fail("CH2 has no waveform, yet it was imported");
		} catch (WaveformImportException expected) {
		}
	}
}
