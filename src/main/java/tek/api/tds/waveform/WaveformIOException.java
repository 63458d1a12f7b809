/*
 * Checked IOException subtype for waveform transfer failures, with an optional message.
 */
package tek.api.tds.waveform;

import java.io.IOException;

public class
WaveformIOException extends IOException {

	public WaveformIOException() {
		super();
	}

	public WaveformIOException(String msg) {
		super(msg);
	}

}
