package tek.api.tds.waveform;

import tek.apps.dso.proxies.ScopeProxyRegistry;

/**
 * Binds a waveform to a named destination on the scope, such as REF1, and writes it there through
 * the registry's waveform access proxy.
 */
public class
ScopeWaveformExporter implements WaveformExporter {

	private Waveform client;
	private String destinationName;

	/**
	 * Neither argument is checked; null is stored as given.
	 */
	public
	ScopeWaveformExporter(Waveform wfm, String destination) {
		client = wfm;
		destinationName = destination;
	}

	public String
	getDestinationName() {
		return destinationName;
	}

	public Waveform
	getWaveform() {
		return client;
	}

	public void
	exportWaveform() throws WaveformExportException {
		// The exporter passes itself, so the proxy reads the destination and the waveform through
		// the getters above. The proxy is fetched from the registry on every call.
		ScopeProxyRegistry.getRegistry().getWaveformAccessProxy().exportWaveformFor(this);
	}

}
