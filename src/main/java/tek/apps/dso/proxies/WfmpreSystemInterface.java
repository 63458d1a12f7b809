/*
 * Declares queries for waveform format and scaling values, such as point and record counts, byte
 * and bit widths, encoding and the x, y and z factors and units. It also declares setters for
 * source, encoding, destination, width and data and frame bounds. Many value getters come in
 * pairs, one taking a source name and one taking none; for the no-argument form this interface
 * does not fix which source is reported.
 */
package tek.apps.dso.proxies;

public interface WfmpreSystemInterface {
	public String getSource();

	public int getRecordLength(String source);

	public int getAvailableRecLength(String source);

	public int getBit_nr(String source);

	public int getByte_nr(String source);

	public int getByte_nr();

	public String getBn_Fmt(String source);

	public String getDestination();

	public String getPt_fmt(String source);

	public String getEncdg();

	public int getNr_pt(String source);

	public int getNr_pt();

	public String getPt_fmt();

	public int getBit_nr();

	public String getBn_Fmt();

	public String getWfmId(String source);

	public String getWfmId();

	public double getXincr(String source);

	public double getXincr();

	public int getPt_off();

	public int getPt_off(String source);

	public double getXzero(String source);

	public double getXzero();

	public String getXunit(String source);

	public String getXunit();

	public double getYmult(String source);

	public double getYzero(String source);

	public double getYoff(String source);

	public String getYunit(String source);

	public String getYunit();

	public double getYmult();

	public double getYzero();

	public double getYoff();

	public double getZmult(String source);

	public String getZunit(String source);

	public double getZoff(String source);

	public double getZzero(String source);

	public String getZunit();

	public double getZmult();

	public double getZzero();

	public double getZoff();

	public void setSource(String source);

	public void setEncdg(String encdg);

	public void setDestination(String dest);

	/**
	 * Each setter takes a single value, so data and frame bounds are set one end at a time, and
	 * only the data bounds can be read back through getDataStart and getDataStop.
	 */
	public void setWidth(int width);

	public void setDataframeStart(int dfStart);

	public void setDataframeStop(int dfStop);

	public void setDataStart(int ds);

	public void setDataStop(int ds);

	public void verifyProxyCommands();

	public int getDataStart();

	public int getDataStop();
}
