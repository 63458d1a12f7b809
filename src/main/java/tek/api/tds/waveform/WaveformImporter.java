/*
 * Contract for an object that fills a bound Waveform from a named source within start and stop
 * percentages, either as one record capped by an element count or as a single fast frame or a
 * range of frames.
 */
package tek.api.tds.waveform;

public interface
WaveformImporter
{
	public String getSourceName();
	public double getStartPercent();
	public double getStopPercent();
	public Waveform getWaveform();
	public void importWaveform() throws WaveformImportException;
	public void importWaveform(int maxElements) throws WaveformImportException;
	public void importFastFrameWaveform(int frameNumber) throws WaveformImportException;
	public void importFastFrameWaveform(int startFrame, int stopFrame) throws WaveformImportException;
	public void setSourceName(String name);
	public void setStartPercent(double dataStart);
	public void setStopPercent(double dataStop);
	public void setWaveform(Waveform wfm);
};
