/*
 * Declares vertical-system operations addressed by string names. It covers, for each math source,
 * its definition, processing and averaging count; for each waveform, its selection and display
 * queries; and for each channel, bandwidth, coupling, impedance, deskew, offset, label, position,
 * scale and probe values. Values travel as strings, ints or doubles, and the interface itself
 * holds no state.
 */
package tek.apps.dso.proxies;

import java.util.ArrayList;

public interface VerticalSystemInterface {
	public String getSelectControl();

	public void setSelectControl(String control);

	public String getDefinitionForMath(String mathSource);

	public void setDefinitionForMath(String mathSource, String definition);

	public String getProcessingForMath(String mathSource);

	public void setProcessingForMath(String mathSource, String definition);

	public int getNumavgForMath(String mathSource);

	public void setNumavgForMath(String mathSource, int newAverage);

	public String getSelectedStateForWaveform(String waveformSource);

	public void setSelectedStateForWaveform(String waveform, String state);

	/**
	 * The raw ArrayList fixes no element type, so callers must cast each entry they read.
	 */
	public ArrayList getSourceList();

	public boolean isSelectedWaveform(String waveform);

	public boolean isWaveformDisplayed(String waveform);

	public boolean isSourceAvailable(String waveform);

	public String getBandwidthForChannel(String channel);

	public void setBandwidthForChannel(String channel, String bwParam);

	public String getCouplingForChannel(String channel);

	public void setCouplingForChannel(String channel, String coupling);

	public String getImpedanceForChannel(String channel);

	public void setImpedanceForChannel(String channel, String impedance);

	public double getDeskewForChannel(String channel);

	public void setDeskewForChannel(String channel, double value);

	public double getOffsetForChannel(String channel);

	public void setOffsetForChannel(String channel, double value);

	public String getLabelForChannel(String channel);

	public void setLabelForChannel(String channel, String value);

	public double getPositionForChannel(String channel);

	public void setPositionForChannel(String channel, double value);

	public double getScaleForChannel(String channel);

	public void setScaleForChannel(String channel, double value);

	/**
	 * Of the probe members only getProbefuncExtattenForChannel and
	 * getProbefuncExtdbattenForChannel have matching setters; the probe value, ID and cal string
	 * can only be read.
	 */
	public double getProbeForChannel(String chan);

	public String getProbeIDForChannel(String chan);

	public double getProbefuncExtattenForChannel(String chan);

	public void setProbefuncExtattenForChannel(String chan, double val);

	public double getProbefuncExtdbattenForChannel(String chan);

	public void setProbefuncExtdbattenForChannel(String chan, double value);

	public String getProbeCalForChannel(String chan);

	public void verifyProxyCommands();
}
