package tek.apps.dso.proxies;

import tek.api.tds.waveform.WaveformImportException;

/**
 * Contract for reading the scope's fast acquisition and waveform database data.
 */
public interface FastAcqAccessProxyInterface {
	/**
	 * The source names the scope waveform. Failures arrive as WaveformImportException.
	 */
	public long[][] doFastAcqDataImport(String source, long[][] dataBuffer) throws WaveformImportException;

	public long[][] dowfmDbDataImport(String source, long[][] dataBuffer) throws WaveformImportException;
}
