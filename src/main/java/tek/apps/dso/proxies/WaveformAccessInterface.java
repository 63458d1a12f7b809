/*
 * Declares how waveform data moves between named sources and the tek.api WaveformExporter and
 * WaveformImporter objects. It covers queries on the kind and on/off state of a source, turning
 * sources on and off, and export, reset and import calls. Overloads narrow those calls by a
 * dataStart/dataStop pair, a width, or a frame and frame count.
 */
package tek.apps.dso.proxies;

import tek.api.tds.waveform.WaveformExportException;
import tek.api.tds.waveform.WaveformExporter;
import tek.api.tds.waveform.WaveformImportException;
import tek.api.tds.waveform.WaveformImporter;

public interface WaveformAccessInterface {
	public boolean isSourceReference(String source);

	public boolean isSourceAcquired(String source);

	public boolean isSourceMath(String source);

	public boolean isSourceOn(String source);

	/**
	 * Turning a source on is the only source call that declares a checked SourceInvalidException;
	 * turnOffSource and selectSource declare none.
	 */
	public void turnOnSource(String source) throws SourceInvalidException;

	public void turnOffSource(String source);

	public boolean isReferenceAllocated(String reference);

	public void exportWaveformFor(WaveformExporter exporter) throws WaveformExportException;

	public void resetWaveformFor(WaveformExporter exporter) throws WaveformExportException;

	public void exportWaveformFor(WaveformExporter exporter, int dataStart, int dataStop)
			throws WaveformExportException;

	public void resetWaveformFor(WaveformExporter exporter, int dataStart, int dataStop)
			throws WaveformExportException;

	public void debugExportWaveformFor(WaveformExporter exporter) throws WaveformExportException;

	public void importWaveformFor(WaveformImporter importer) throws WaveformImportException;

	public void importWaveformFor(WaveformImporter importer, int width) throws WaveformImportException;

	public void importWaveformFrameFor(WaveformImporter importer, int width, int frame) throws WaveformImportException;

	public void importWaveformFrameFor(WaveformImporter importer, int width, int frame, int frameCount)
			throws WaveformImportException;

	public void selectSource(String source);
}
