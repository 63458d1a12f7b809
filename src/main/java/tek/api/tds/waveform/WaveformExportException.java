package tek.api.tds.waveform;

/**
 * Thrown by exporters when a waveform cannot be written to its destination.
 */
public class
WaveformExportException extends WaveformIOException {

	/**
	 * Extends WaveformIOException, so handlers of that type also catch export failures.
	 */
	public WaveformExportException() {
		super();
	}

	public WaveformExportException(String msg) {
		super(msg);
	}

}
