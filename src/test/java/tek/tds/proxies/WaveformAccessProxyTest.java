package tek.tds.proxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tek.api.gpib.GpibDevice;
import tek.api.tds.waveform.ScopeWaveformExporter;
import tek.api.tds.waveform.ScopeWaveformImporter;
import tek.api.tds.waveform.StaticAllocatedShortWaveform;
import tek.apps.dso.proxies.ScopeProxyRegistry;

/**
 * Waveform transfers of WaveformAccessProxy against the simulated scope: a part of a record
 * read from DATA:START on, and a waveform written into a reference and read back.
 */
public class WaveformAccessProxyTest {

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
		PrintWriter out = new PrintWriter(new FileWriter(new File(scopeFolder.getRoot(), name + ".txt")));
		out.println(interval);
		for (int i = 0; i < volts.length; i++) {
			out.println(volts[i]);
		}
		out.close();
	}

	@Test
	public void importOfTheSecondHalfStartsHalfwayIntoTheRecord() throws Exception {
		double[] volts = new double[400];
		for (int i = 0; i < volts.length; i++) {
			volts[i] = (i / 20) % 2 == 0 ? 0.2 : 3.1;
		}
		volts[200] = 1.7;
		writeSource("CH2", 1.0E-6, volts);

		StaticAllocatedShortWaveform wfm = new StaticAllocatedShortWaveform(1000);
		ScopeWaveformImporter importer = new ScopeWaveformImporter(wfm, "CH2");
		importer.setStartPercent(50.0);
		importer.importWaveform();

		assertEquals(200, wfm.getLength());
		assertEquals(200 * 1.0E-6, wfm.getHorizontalOffset(), 1.0E-12);
		for (int i = 0; i < 200; i++) {
			assertEquals("point " + i, volts[200 + i], wfm.getValueAt(i), wfm.getVerticalScale());
		}
	}

	/**
	 * As StuffBitTrend exports with 8 divisions: the reference is allocated longer than the
	 * waveform, which lands from the given start on.
	 */
	@Test
	public void exportedWaveformIsReadBackFromTheReference() throws Exception {
		StaticAllocatedShortWaveform out = new StaticAllocatedShortWaveform(100);
		out.setLength(100);
		out.setVerticalScale(0.01);
		out.setHorizontalScale(2.0E-6);
		for (int i = 0; i < 100; i++) {
			out.setValueAt(2.0 * Math.sin(i / 9.0), i);
		}
		ScopeProxyRegistry.getRegistry().getWaveformAccessProxy()
				.exportWaveformFor(new ScopeWaveformExporter(out, "REF2"), 51, 200);

		assertTrue(ScopeProxyRegistry.getRegistry().getVerticalSystemProxy().isWaveformDisplayed("REF2"));
		StaticAllocatedShortWaveform in = new StaticAllocatedShortWaveform(1000);
		new ScopeWaveformImporter(in, "REF2").importWaveform();
		assertEquals(200, in.getLength());
		assertEquals(2.0E-6, in.getHorizontalScale(), 1.0E-15);
		for (int i = 0; i < 100; i++) {
			assertEquals("point " + i, out.getValueAt(i), in.getValueAt(50 + i), 0.01);
		}
	}
}
