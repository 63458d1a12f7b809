/*
 * Narrows WaveformIOException to import failures, so callers can catch either level.
 */
package tek.api.tds.waveform;

public class
WaveformImportException extends WaveformIOException {

	public WaveformImportException() {
		super();
	}

	public WaveformImportException(String msg) {
		super(msg);
	}

}
