/*
 * Fills a client Waveform from the oscilloscope by handing itself to the waveform access proxy
 * from ScopeProxyRegistry, which can then read back the source name, start and stop percentages
 * and client. Any exception the proxy raises is replaced by a plain WaveformImportException, so
 * its cause is not passed on. Whole-record imports without an explicit limit, and both fast-frame
 * imports, use a cap of 32,000,000 elements.
 */
package tek.api.tds.waveform;

import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.WaveformAccessInterface;

public class
ScopeWaveformImporter implements WaveformImporter {
	final int BYTE = 0;
	final int SHORT = 1;
	final int INT = 2;
	final int FLOAT = 3;
	final int DOUBLE = 4;

	private Waveform client;
	private String sourceName;
	/**
	 * Cached from the client's getDataType and refreshed by setWaveform, so it stays in step
	 * whenever the client is swapped.
	 */
	private int clientDataType;
	private double start;
	private double stop;

	public
	ScopeWaveformImporter(Waveform wfm, String src) {
		client = wfm;
		clientDataType = wfm.getDataType();
		sourceName= src;
		// Defaults span 0 to 100 percent.
		start = 0.0;
		stop = 100.0;
	}

	public String
	getSourceName() {
		return sourceName;
	}

	public double
	getStartPercent() {
		return start;
	}

	public double
	getStopPercent() {
		return stop;
	}

	public Waveform
	getWaveform() {
		return client;
	}

	public void
	importWaveform() throws WaveformImportException {
		try {
			importWaveform(32000000);
		} catch (WaveformImportException e) {
			throw e;
		}
	}

	public void
	importWaveform(int maxElements) throws WaveformImportException {
		// The proxy is looked up from the registry on every call rather than kept in a field.
		WaveformAccessInterface aWfmProxy =
			ScopeProxyRegistry.getRegistry().getWaveformAccessProxy();
		try {
			aWfmProxy.importWaveformFor(this, maxElements);
		} catch (Exception e) {
			throw new WaveformImportException();
		}
	}

	public void
	importFastFrameWaveform(int frameNumber) throws WaveformImportException {
		WaveformAccessInterface aWfmProxy =
			ScopeProxyRegistry.getRegistry().getWaveformAccessProxy();
		try {
			aWfmProxy.importWaveformFrameFor(this, frameNumber, 32000000);
		} catch (Exception e) {
			throw new WaveformImportException();
		}
	}

	public void
	importFastFrameWaveform(int startFrame, int stopFrame)
		throws WaveformImportException {
		WaveformAccessInterface aWfmProxy =
			ScopeProxyRegistry.getRegistry().getWaveformAccessProxy();
		try {
			aWfmProxy.importWaveformFrameFor(
				this,
				startFrame,
				stopFrame,
				32000000);
		} catch (Exception e) {
			throw new WaveformImportException();
		}
	}

	public void
	setSourceName(String name) {
		sourceName = name;
	}

	public void
	setStartPercent(double dataStart) {
		start = dataStart;
	}

	public void
	setStopPercent(double dataStop) {
		stop = dataStop;
	}

	public void
	setWaveform(Waveform wfm) {
		client = wfm;
		clientDataType = wfm.getDataType();
	}

}
