/*
 * Base type for a sampled waveform: it keeps the header (vertical and horizontal scale, offset and
 * units, point format, timestamp), while subclasses own the sample array and implement length and
 * per-index access. Subclasses convert raw samples with getVerticalScale and getVerticalOffset, so
 * both sides depend on those two values. updateProperties drives an optional import agent and then
 * an optional export agent, firing an "all" property change after each success. Listener
 * registration and timestamp changes go through a TDSPropertyChangeSupport created in the
 * constructor.
 */
package tek.api.tds.waveform;

import java.beans.PropertyChangeListener;
import java.util.Date;

import tek.util.TDSPropertyChangeSupport;

public abstract class
Waveform {

	private double verticalScale = 1.0;
	private double verticalOffset = 0.0;
	private String verticalUnits = "";
	private double horizontalScale = 1.0;
	private double horizontalOffset = 0.0;
	private String horizontalUnits = "";
	private String pointFormat = "Y";
	private java.util.Date timestamp;
	/**
	 * Null until setImportAgent is called; the source name and start and stop percent setters
	 * silently do nothing while it is unset.
	 */
	private
		WaveformImporter importAgent = null;
	private
		WaveformExporter exportAgent = null;

	protected transient TDSPropertyChangeSupport propertyChange;

	public
	Waveform() {
		propertyChange = new TDSPropertyChangeSupport(this);
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChange.addPropertyChangeListener(listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChange.firePropertyChange(propertyName, oldValue, newValue);
	}

	public abstract int getDataType();

	public WaveformExporter getExportAgent() {
		return exportAgent;
	}

	public void getHeaderFrom(Waveform wfm) {
		// Length is copied first, which reallocates and clears this waveform's samples; point
		// format, agents and sample values are not copied.
		setLength(wfm.getLength());
		setTimestamp(wfm.getTimestamp());
		setHorizontalOffset(wfm.getHorizontalOffset());
		setHorizontalScale(wfm.getHorizontalScale());
		setHorizontalUnits(wfm.getHorizontalUnits());
		setVerticalOffset(wfm.getVerticalOffset());
		setVerticalScale(wfm.getVerticalScale());
		setVerticalUnits(wfm.getVerticalUnits());
	}

	public double getHorizontalOffset() {
		return horizontalOffset;
	}

	public double getHorizontalScale() {
		// A zero or negative scale is reported as 1.0, which also keeps the division in the
		// subclasses' setValueAt away from zero.
		if (0 >= horizontalScale) {
			return 1.0;
		} else {
			return horizontalScale;
		}
	}

	public String getHorizontalUnits() {
		return horizontalUnits;
	}

	public WaveformImporter getImportAgent() {
		return importAgent;
	}

	public abstract int getLength();

	public String getPointFormat() {
		return pointFormat;
	}

	public java.util.Date getTimestamp() {
		return timestamp;
	}

	public abstract double getValueAt(int i);

	public double getVerticalOffset() {
		return verticalOffset;
	}

	public double getVerticalScale() {
		if (0 >= verticalScale) {
			return 1.0;
		} else {
			return verticalScale;
		}
	}

	public String getVerticalUnits() {
		return verticalUnits;
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChange.removePropertyChangeListener(listener);
	}

	public void setExportAgent(WaveformExporter anAgent) {
		exportAgent = anAgent;
	}

	public void setHorizontalOffset(double horzOff) {
		horizontalOffset = horzOff;
	}

	public void setHorizontalScale(double horzScale) {
		horizontalScale = horzScale;
	}

	public void setHorizontalUnits(String horzUnits) {
		horizontalUnits = horzUnits;
	}

	public void setImportAgent(WaveformImporter anAgent) {
		importAgent = anAgent;
	}

	public abstract void setLength(int i);

	public void setPointFormat(String newFormat) {
		// Only "Y" and "ENV" are accepted; any other string leaves the format unchanged, and a
		// null argument throws NullPointerException.
		if ( (newFormat.compareTo("Y") == 0) ||
				 (newFormat.compareTo("ENV") == 0)) {
			pointFormat = newFormat;
		}
	}

	public void setSourceName(String aSource) {
		if (null != getImportAgent()) {
			getImportAgent().setSourceName(aSource);
		}
	}

	public void setStartPercent(double aPct) {
		if (null != getImportAgent()) {
			getImportAgent().setStartPercent(aPct);
		}
	}

	public void setStopPercent(double aPct) {
		if (null != getImportAgent()) {
			getImportAgent().setStopPercent(aPct);
		}
	}

	public void setTimestamp(java.util.Date times) {
		Date old = timestamp;
		timestamp = times;
		firePropertyChange("timeStamp", old, times);
	}

	public abstract void setValueAt(double value, int index);

	public void setVerticalOffset(double vertOff) {
		verticalOffset = vertOff;
	}

	public void setVerticalScale(double vertScale) {
		verticalScale = vertScale;
	}

	public void setVerticalUnits(String vertUnits) {
		verticalUnits = vertUnits;
	}

	public synchronized void
	updateProperties() throws WaveformIOException {
		if (getImportAgent() != null) {
			try {
				// importWaveform declares WaveformImportException, a subclass of
				// WaveformIOException, so this catch sees import failures; the message is printed
				// and the exception rethrown, which skips the export step.
				getImportAgent().importWaveform();
			} catch (WaveformIOException e) {
				System.out.println(
					"WaveformException in Waveform>>updateProperties \n");
				throw e;
			}
			// Listeners get the name "all" with null old and new values rather than one event per
			// changed property.
			firePropertyChange("all", null, null);
		}

		if (getExportAgent() != null) {
			try {
				getExportAgent().exportWaveform();
			} catch (WaveformIOException e) {
				System.out.println(
					"WaveformException in Waveform>>updateProperties \n");
				throw e;
			}
			firePropertyChange("all", null, null);
		}
	}

}
