package tek.api.tds.waveform;

/**
 * Writes a waveform to a named destination, such as a reference on the scope.
 */
public interface
WaveformExporter
{
	/**
	 * The name of the scope destination, such as REF1.
	 */
	public String getDestinationName();
	public Waveform getWaveform();
	public void exportWaveform() throws WaveformExportException;
};
