/*
 * Keeps the Preferences dialog's settings, plus a confirmed copy that the dialog's OK and Cancel
 * work against. Every setter stores a value and fires a change named with the "preferences"
 * prefix, so listeners follow each edit at once. The autoset flag fires as
 * "preferenceAutosetEveryTime". confirmedProperties is filled from the current values by the
 * constructor, by OK through setOption(0), and at the end of each loadProperties from another set.
 * Cancel, or closing the window, loads it back through the setters, which announces every value
 * that reverts. setProperties, loadProperties and setDefaultProperties share one key list, used
 * for save, recall and reset.
 */
package tek.apps.dso.tdsvnm.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

import tek.apps.dso.tdsvnm.SaveRecallObjectInterface;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;

/**
 * The preferences of the Preferences dialog: for Bus1, Bus2 and the CAN node sensor the math
 * waveform a single-ended channel pair is computed into and the reference levels the edges are
 * found at; the slope of the CAN node sensor; whether to autoset on every run. Each change is
 * announced as "preferences" followed by the property name, e.g. "preferencesBus1MathDestination".
 */
public class PreferencesConfiguration implements VNMPropertyChangeSupport,
		SaveRecallObjectInterface {

	/**
	 * transient, so Java serialization leaves the listeners out; the values travel through the
	 * Properties methods.
	 */
	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

	/**
	 * The defaults set here are repeated as fallbacks in loadProperties and again in
	 * setDefaultProperties. A changed default must be changed in all three places, or a new
	 * object, a recall with missing keys and a reset disagree.
	 */
	private String bus1MathDestination = "Math1";

	private String bus2MathDestination = "Math2";

	private String canNodeSensorMathDestination = "Math3";

	/** "Perc(%)", or an absolute unit (starting with "A"). */
	private String bus1RefLevelUnits = "Perc(%)";

	private String bus2RefLevelUnits = "Perc(%)";

	private String canNodeSensorRefLevelUnits = "Perc(%)";

	/**
	 * Each level is kept both in percent and in volts, and setProperties saves both. Switching the
	 * units back and forth therefore keeps the other value, e.g. 50.0 % and 6.0 V side by side.
	 */
	private double bus1MidRefLevelPerc = 50.0;

	private double bus1MidRefLevelAbs = 6.0;

	private double bus1HysRefLevelPerc = 20.0;

	private double bus1HysRefLevelAbs = 1.0;

	private double bus2MidRefLevelPerc = 50.0;

	private double bus2MidRefLevelAbs = 6.0;

	private double bus2HysRefLevelPerc = 20.0;

	private double bus2HysRefLevelAbs = 1.0;

	private double canNodeSensorMidRefLevelPerc = 50.0;

	private double canNodeSensorMidRefLevelAbs = 6.0;

	private double canNodeSensorHysRefLevelPerc = 20.0;

	private double canNodeSensorHysRefLevelAbs = 1.0;

	/** Edge of the CAN node sensor: "Rise" or "Fall". */
	private String slope = "Rise";

	/**
	 * Saved as "true" or "false"; loadProperties reads anything else as false.
	 */
	private boolean isAutosetRequiredEveryTime = false;

	/** The values as last confirmed with OK, put back on Cancel. */
	private Properties confirmedProperties = new Properties();

	public PreferencesConfiguration() {
		super();
		// The constructor body runs after every field initializer, so this first snapshot holds
		// the defaults above. A Cancel before any OK or recall therefore puts the defaults back.
		setProperties(confirmedProperties);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		// A listener added under a name hears only that property. The names carry the
		// "preferences" prefix, not the bare property name, e.g. "preferencesBus1MidRefLevelPerc".
		propertyChange.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChange.removePropertyChangeListener(propertyName, listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChange.firePropertyChange(propertyName, oldValue, newValue);
	}

	public String getBus1MathDestination() {
		return bus1MathDestination;
	}

	public void setBus1MathDestination(String bus1MathDestination) {
		String oldValue = this.bus1MathDestination;
		this.bus1MathDestination = bus1MathDestination;
		firePropertyChange("preferencesBus1MathDestination", oldValue, bus1MathDestination);
	}

	public String getBus2MathDestination() {
		return bus2MathDestination;
	}

	public void setBus2MathDestination(String bus2MathDestination) {
		String oldValue = this.bus2MathDestination;
		this.bus2MathDestination = bus2MathDestination;
		firePropertyChange("preferencesBus2MathDestination", oldValue, bus2MathDestination);
	}

	public String getCanNodeSensorMathDestination() {
		return canNodeSensorMathDestination;
	}

	public void setCanNodeSensorMathDestination(String canNodeSensorMathDestination) {
		String oldValue = this.canNodeSensorMathDestination;
		this.canNodeSensorMathDestination = canNodeSensorMathDestination;
		firePropertyChange("preferencesCanNodeSensorMathDestination", oldValue,
				canNodeSensorMathDestination);
	}

	public String getBus1RefLevelUnits() {
		return bus1RefLevelUnits;
	}

	public void setBus1RefLevelUnits(String bus1RefLevelUnits) {
		String oldValue = this.bus1RefLevelUnits;
		this.bus1RefLevelUnits = bus1RefLevelUnits;
		firePropertyChange("preferencesBus1RefLevelUnits", oldValue, bus1RefLevelUnits);
	}

	public String getBus2RefLevelUnits() {
		return bus2RefLevelUnits;
	}

	public void setBus2RefLevelUnits(String bus2RefLevelUnits) {
		String oldValue = this.bus2RefLevelUnits;
		this.bus2RefLevelUnits = bus2RefLevelUnits;
		firePropertyChange("preferencesBus2RefLevelUnits", oldValue, bus2RefLevelUnits);
	}

	public String getCanNodeSensorRefLevelUnits() {
		return canNodeSensorRefLevelUnits;
	}

	public void setCanNodeSensorRefLevelUnits(String canNodeSensorRefLevelUnits) {
		String oldValue = this.canNodeSensorRefLevelUnits;
		this.canNodeSensorRefLevelUnits = canNodeSensorRefLevelUnits;
		firePropertyChange("preferencesCanNodeSensorRefLevelUnits", oldValue,
				canNodeSensorRefLevelUnits);
	}

	public double getBus1MidRefLevelPerc() {
		return bus1MidRefLevelPerc;
	}

	public void setBus1MidRefLevelPerc(double bus1MidRefLevelPerc) {
		double oldValue = this.bus1MidRefLevelPerc;
		this.bus1MidRefLevelPerc = bus1MidRefLevelPerc;
		// Wrapped values compare with equals, so setting a level to its current value, e.g. 50.0
		// again, fires nothing.
		firePropertyChange("preferencesBus1MidRefLevelPerc", new Double(oldValue),
				new Double(bus1MidRefLevelPerc));
	}

	public double getBus1MidRefLevelAbs() {
		return bus1MidRefLevelAbs;
	}

	public void setBus1MidRefLevelAbs(double bus1MidRefLevelAbs) {
		double oldValue = this.bus1MidRefLevelAbs;
		this.bus1MidRefLevelAbs = bus1MidRefLevelAbs;
		firePropertyChange("preferencesBus1MidRefLevelAbs", new Double(oldValue),
				new Double(bus1MidRefLevelAbs));
	}

	public double getBus1HysRefLevelPerc() {
		return bus1HysRefLevelPerc;
	}

	public void setBus1HysRefLevelPerc(double bus1HysRefLevelPerc) {
		double oldValue = this.bus1HysRefLevelPerc;
		this.bus1HysRefLevelPerc = bus1HysRefLevelPerc;
		firePropertyChange("preferencesBus1HysRefLevelPerc", new Double(oldValue),
				new Double(bus1HysRefLevelPerc));
	}

	public double getBus1HysRefLevelAbs() {
		return bus1HysRefLevelAbs;
	}

	public void setBus1HysRefLevelAbs(double bus1HysRefLevelAbs) {
		double oldValue = this.bus1HysRefLevelAbs;
		this.bus1HysRefLevelAbs = bus1HysRefLevelAbs;
		firePropertyChange("preferencesBus1HysRefLevelAbs", new Double(oldValue),
				new Double(bus1HysRefLevelAbs));
	}

	public double getBus2MidRefLevelPerc() {
		return bus2MidRefLevelPerc;
	}

	public void setBus2MidRefLevelPerc(double bus2MidRefLevelPerc) {
		double oldValue = this.bus2MidRefLevelPerc;
		this.bus2MidRefLevelPerc = bus2MidRefLevelPerc;
		firePropertyChange("preferencesBus2MidRefLevelPerc", new Double(oldValue),
				new Double(bus2MidRefLevelPerc));
	}

	public double getBus2MidRefLevelAbs() {
		return bus2MidRefLevelAbs;
	}

	public void setBus2MidRefLevelAbs(double bus2MidRefLevelAbs) {
		double oldValue = this.bus2MidRefLevelAbs;
		this.bus2MidRefLevelAbs = bus2MidRefLevelAbs;
		firePropertyChange("preferencesBus2MidRefLevelAbs", new Double(oldValue),
				new Double(bus2MidRefLevelAbs));
	}

	public double getBus2HysRefLevelPerc() {
		return bus2HysRefLevelPerc;
	}

	public void setBus2HysRefLevelPerc(double bus2HysRefLevelPerc) {
		double oldValue = this.bus2HysRefLevelPerc;
		this.bus2HysRefLevelPerc = bus2HysRefLevelPerc;
		firePropertyChange("preferencesBus2HysRefLevelPerc", new Double(oldValue),
				new Double(bus2HysRefLevelPerc));
	}

	public double getBus2HysRefLevelAbs() {
		return bus2HysRefLevelAbs;
	}

	public void setBus2HysRefLevelAbs(double bus2HysRefLevelAbs) {
		double oldValue = this.bus2HysRefLevelAbs;
		this.bus2HysRefLevelAbs = bus2HysRefLevelAbs;
		firePropertyChange("preferencesBus2HysRefLevelAbs", new Double(oldValue),
				new Double(bus2HysRefLevelAbs));
	}

	public double getCanNodeSensorMidRefLevelPerc() {
		return canNodeSensorMidRefLevelPerc;
	}

	public void setCanNodeSensorMidRefLevelPerc(double canNodeSensorMidRefLevelPerc) {
		double oldValue = this.canNodeSensorMidRefLevelPerc;
		this.canNodeSensorMidRefLevelPerc = canNodeSensorMidRefLevelPerc;
		firePropertyChange("preferencesCanNodeSensorMidRefLevelPerc", new Double(oldValue),
				new Double(canNodeSensorMidRefLevelPerc));
	}

	public double getCanNodeSensorMidRefLevelAbs() {
		return canNodeSensorMidRefLevelAbs;
	}

	public void setCanNodeSensorMidRefLevelAbs(double canNodeSensorMidRefLevelAbs) {
		double oldValue = this.canNodeSensorMidRefLevelAbs;
		this.canNodeSensorMidRefLevelAbs = canNodeSensorMidRefLevelAbs;
		firePropertyChange("preferencesCanNodeSensorMidRefLevelAbs", new Double(oldValue),
				new Double(canNodeSensorMidRefLevelAbs));
	}

	public double getCanNodeSensorHysRefLevelPerc() {
		return canNodeSensorHysRefLevelPerc;
	}

	public void setCanNodeSensorHysRefLevelPerc(double canNodeSensorHysRefLevelPerc) {
		double oldValue = this.canNodeSensorHysRefLevelPerc;
		this.canNodeSensorHysRefLevelPerc = canNodeSensorHysRefLevelPerc;
		firePropertyChange("preferencesCanNodeSensorHysRefLevelPerc", new Double(oldValue),
				new Double(canNodeSensorHysRefLevelPerc));
	}

	public double getCanNodeSensorHysRefLevelAbs() {
		return canNodeSensorHysRefLevelAbs;
	}

	public void setCanNodeSensorHysRefLevelAbs(double canNodeSensorHysRefLevelAbs) {
		double oldValue = this.canNodeSensorHysRefLevelAbs;
		this.canNodeSensorHysRefLevelAbs = canNodeSensorHysRefLevelAbs;
		firePropertyChange("preferencesCanNodeSensorHysRefLevelAbs", new Double(oldValue),
				new Double(canNodeSensorHysRefLevelAbs));
	}

	public String getSlope() {
		return slope;
	}

	public void setSlope(String slope) {
		String oldValue = this.slope;
		this.slope = slope;
		// The event is "preferencesSlope", while the saved key is "CanNodeSensorSlope"; listeners
		// use the first, and setup files use the second.
		firePropertyChange("preferencesSlope", oldValue, slope);
	}

	public boolean isIsAutosetRequiredEveryTime() {
		return isAutosetRequiredEveryTime;
	}

	public void setIsAutosetRequiredEveryTime(boolean isAutosetRequiredEveryTime) {
		boolean oldValue = this.isAutosetRequiredEveryTime;
		this.isAutosetRequiredEveryTime = isAutosetRequiredEveryTime;
		// This one event lacks the trailing "s" of the other names, so a listener must register
		// under "preferenceAutosetEveryTime" exactly.
		firePropertyChange("preferenceAutosetEveryTime", new Boolean(oldValue), new Boolean(
				isAutosetRequiredEveryTime));
	}

	/**
	 * Ends an edit in the Preferences dialog: 0 (OK) keeps the values, 2 (Cancel) or -1 (window
	 * closed) puts back the values of the last OK. The event always fires, since it closes the
	 * dialog.
	 */
	public void setOption(int option) {
		// Example: the Bus1 mid level is changed from 50 to 40 and OK writes "40.0" here. It is
		// later set to 30, and Cancel loads "40.0" back, firing 30 to 40 so the dialog shows 40.
		if (option == 0) {
			setProperties(confirmedProperties);
		} else if (option == 2 || option == -1) {
			// Loading the confirmed set itself skips the snapshot at the end of loadProperties.
			// The set is unchanged afterwards and stays the one a later Cancel restores.
			loadProperties(confirmedProperties);
		}
		// With a null old value, PropertyChangeSupport always passes the event on, even for the
		// same option twice. Any option other than 0, 2 or -1 changes no value but still fires.
		firePropertyChange("preferencesOption", null, new Integer(option));
	}

	/**
	 * Set Persistent Properties.
	 */
	public synchronized void setProperties(Properties setupProperties) {
		// The current field values are written, not the confirmed copy. A save made while the
		// dialog has unconfirmed edits stores those edits.
		try {
			setupProperties.setProperty("Bus1MathDestination", getBus1MathDestination());
			setupProperties.setProperty("Bus2MathDestination", getBus2MathDestination());
			setupProperties.setProperty("CanNodeSensorMathDestination",
					getCanNodeSensorMathDestination());
			setupProperties.setProperty("Bus1RefLevelUnits", getBus1RefLevelUnits());
			setupProperties.setProperty("Bus2RefLevelUnits", getBus2RefLevelUnits());
			setupProperties.setProperty("CanNodeSensorRefLevelUnits",
					getCanNodeSensorRefLevelUnits());
			setupProperties.setProperty("Bus1MidRefLevelPerc",
					Double.toString(getBus1MidRefLevelPerc()));
			setupProperties.setProperty("Bus1MidRefLevelAbs",
					Double.toString(getBus1MidRefLevelAbs()));
			setupProperties.setProperty("Bus1HysRefLevelPerc",
					Double.toString(getBus1HysRefLevelPerc()));
			setupProperties.setProperty("Bus1HysRefLevelAbs",
					Double.toString(getBus1HysRefLevelAbs()));
			setupProperties.setProperty("Bus2MidRefLevelPerc",
					Double.toString(getBus2MidRefLevelPerc()));
			setupProperties.setProperty("Bus2MidRefLevelAbs",
					Double.toString(getBus2MidRefLevelAbs()));
			setupProperties.setProperty("Bus2HysRefLevelPerc",
					Double.toString(getBus2HysRefLevelPerc()));
			setupProperties.setProperty("Bus2HysRefLevelAbs",
					Double.toString(getBus2HysRefLevelAbs()));
			setupProperties.setProperty("CanNodeSensorMidRefLevelPerc",
					Double.toString(getCanNodeSensorMidRefLevelPerc()));
			setupProperties.setProperty("CanNodeSensorMidRefLevelAbs",
					Double.toString(getCanNodeSensorMidRefLevelAbs()));
			setupProperties.setProperty("CanNodeSensorHysRefLevelPerc",
					Double.toString(getCanNodeSensorHysRefLevelPerc()));
			setupProperties.setProperty("CanNodeSensorHysRefLevelAbs",
					Double.toString(getCanNodeSensorHysRefLevelAbs()));
			// The key must match the one read in loadProperties and the one written in
			// setDefaultProperties.
			setupProperties.setProperty("CanNodeSensorSlope", getSlope());
			// String.valueOf gives "true" or "false", the only text that loadProperties turns back
			// into a value unambiguously.
			setupProperties.setProperty("AutosetEveryTime", String
					.valueOf(isIsAutosetRequiredEveryTime()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Load Persistent Properties. The loaded values become the ones Cancel puts back.
	 */
	public synchronized void loadProperties(Properties setupProperties) {
		// All keys share one try. A bad number, e.g. Bus1MidRefLevelPerc "fifty", throws
		// NumberFormatException before the snapshot below. The later keys keep their prior values,
		// and Cancel still returns to the values before this load.
		try {
			setBus1MathDestination(setupProperties.getProperty("Bus1MathDestination", "Math1"));
			setBus2MathDestination(setupProperties.getProperty("Bus2MathDestination", "Math2"));
			setCanNodeSensorMathDestination(setupProperties.getProperty(
					"CanNodeSensorMathDestination", "Math3"));
			setBus1RefLevelUnits(setupProperties.getProperty("Bus1RefLevelUnits", "Perc(%)"));
			setBus2RefLevelUnits(setupProperties.getProperty("Bus2RefLevelUnits", "Perc(%)"));
			setCanNodeSensorRefLevelUnits(setupProperties.getProperty(
					"CanNodeSensorRefLevelUnits", "Perc(%)"));
			// A missing key falls back to "50.0", the field's default as text, so parseDouble
			// always sees a number for it.
			setBus1MidRefLevelPerc(Double.parseDouble(setupProperties.getProperty(
					"Bus1MidRefLevelPerc", Double.toString(50.0))));
			setBus1MidRefLevelAbs(Double.parseDouble(setupProperties.getProperty(
					"Bus1MidRefLevelAbs", Double.toString(6.0))));
			setBus1HysRefLevelPerc(Double.parseDouble(setupProperties.getProperty(
					"Bus1HysRefLevelPerc", Double.toString(20.0))));
			setBus1HysRefLevelAbs(Double.parseDouble(setupProperties.getProperty(
					"Bus1HysRefLevelAbs", Double.toString(1.0))));
			setBus2MidRefLevelPerc(Double.parseDouble(setupProperties.getProperty(
					"Bus2MidRefLevelPerc", Double.toString(50.0))));
			setBus2MidRefLevelAbs(Double.parseDouble(setupProperties.getProperty(
					"Bus2MidRefLevelAbs", Double.toString(6.0))));
			setBus2HysRefLevelPerc(Double.parseDouble(setupProperties.getProperty(
					"Bus2HysRefLevelPerc", Double.toString(20.0))));
			setBus2HysRefLevelAbs(Double.parseDouble(setupProperties.getProperty(
					"Bus2HysRefLevelAbs", Double.toString(1.0))));
			setCanNodeSensorMidRefLevelPerc(Double.parseDouble(setupProperties.getProperty(
					"CanNodeSensorMidRefLevelPerc", Double.toString(50.0))));
			setCanNodeSensorMidRefLevelAbs(Double.parseDouble(setupProperties.getProperty(
					"CanNodeSensorMidRefLevelAbs", Double.toString(6.0))));
			setCanNodeSensorHysRefLevelPerc(Double.parseDouble(setupProperties.getProperty(
					"CanNodeSensorHysRefLevelPerc", Double.toString(20.0))));
			setCanNodeSensorHysRefLevelAbs(Double.parseDouble(setupProperties.getProperty(
					"CanNodeSensorHysRefLevelAbs", Double.toString(1.0))));
			setSlope(setupProperties.getProperty("CanNodeSensorSlope", "Rise"));
			// Boolean.valueOf ignores case: "TRUE" reads as true, while "yes" or "1" reads as
			// false.
			setIsAutosetRequiredEveryTime(Boolean.valueOf(
					setupProperties.getProperty("AutosetEveryTime", "false")).booleanValue());
			// After a recall or a reset, the loaded values become the confirmed set that Cancel
			// returns to. The snapshot is skipped when the set loaded is the confirmed set itself,
			// which already holds these values.
			if (setupProperties != confirmedProperties) {
				setProperties(confirmedProperties);
			}
		} catch (Exception ex) {
			// The failure is only printed; the caller cannot tell how many keys were applied.
			ex.printStackTrace();
		}
	}

	/**
	 * Default Persistent Properties.
	 */
	public synchronized void setDefaultProperties(Properties defaultProperties) {
		// Mirrors the field initializers and the fallbacks in loadProperties. Unlike the trigger
		// default of CommonConfiguration, none of these values depends on the scope.
		try {
			defaultProperties.setProperty("Bus1MathDestination", "Math1");
			defaultProperties.setProperty("Bus2MathDestination", "Math2");
			defaultProperties.setProperty("CanNodeSensorMathDestination", "Math3");
			defaultProperties.setProperty("Bus1RefLevelUnits", "Perc(%)");
			defaultProperties.setProperty("Bus2RefLevelUnits", "Perc(%)");
			defaultProperties.setProperty("CanNodeSensorRefLevelUnits", "Perc(%)");
			defaultProperties.setProperty("Bus1MidRefLevelPerc", Double.toString(50.0));
			defaultProperties.setProperty("Bus1MidRefLevelAbs", Double.toString(6.0));
			defaultProperties.setProperty("Bus1HysRefLevelPerc", Double.toString(20.0));
			defaultProperties.setProperty("Bus1HysRefLevelAbs", Double.toString(1.0));
			defaultProperties.setProperty("Bus2MidRefLevelPerc", Double.toString(50.0));
			defaultProperties.setProperty("Bus2MidRefLevelAbs", Double.toString(6.0));
			defaultProperties.setProperty("Bus2HysRefLevelPerc", Double.toString(20.0));
			defaultProperties.setProperty("Bus2HysRefLevelAbs", Double.toString(1.0));
			defaultProperties.setProperty("CanNodeSensorMidRefLevelPerc", Double.toString(50.0));
			defaultProperties.setProperty("CanNodeSensorMidRefLevelAbs", Double.toString(6.0));
			defaultProperties.setProperty("CanNodeSensorHysRefLevelPerc", Double.toString(20.0));
			defaultProperties.setProperty("CanNodeSensorHysRefLevelAbs", Double.toString(1.0));
			defaultProperties.setProperty("CanNodeSensorSlope", "Rise");
			defaultProperties.setProperty("AutosetEveryTime", "false");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
