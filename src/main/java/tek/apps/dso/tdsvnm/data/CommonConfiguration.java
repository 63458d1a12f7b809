/*
 * Holds the bus setup shared by the measurements, and saves, recalls and resets it as key/value
 * pairs. Each setter stores its value and then announces it through propertyChange under the
 * property's own name. A listener registered for that name therefore hears every change, including
 * those made by loadProperties. setProperties writes the current values, and loadProperties reads
 * them back through the setters, with a default for each missing key. setDefaultProperties writes
 * the defaults that a reset then loads. oldTriggerSelection and isLastMeasWakeupTime are not among
 * the saved keys, so a recall leaves them as they are.
 */
package tek.apps.dso.tdsvnm.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

import tek.apps.dso.tdsvnm.SaveRecallObjectInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;

/**
 * The bus configuration shared by all measurements: probe type, trigger module, the source, type
 * and bit rate of each bus and the CAN node sensor. Each change is announced under the name of
 * the property, e.g. "bus1Source".
 */
public class CommonConfiguration implements VNMPropertyChangeSupport, SaveRecallObjectInterface {

	/*
	 * Defaults of a new object, of a recall with a key missing and of the default setup.
	 */
	private static final String DEFAULT_PROBE_TYPE = "Differential";

	/**
	 * Also the fallback of loadProperties when the key is missing, even on a scope with its own
	 * CAN trigger; only setDefaultProperties chooses DPO-CAN on such a scope.
	 */
	private static final String DEFAULT_TRIGGER_SELECTION = "ATM-1";

	private static final String DEFAULT_BUS1_SOURCE = "Ch1";

	private static final String DEFAULT_BUS1_TO_SOURCE = "Ch2";

	private static final String DEFAULT_BUS1_TYPE = "CAN-DW-HL";

	private static final String DEFAULT_BUS2_SOURCE = "None";

	private static final String DEFAULT_BUS2_TYPE = "None";

	/**
	 * One default serves both buses: 500000 bps, the CAN-DW entry BUS_TYPE_DEF_BIT_RATES[0] of
	 * ConfigConstants. Double.toString writes it as "500000.0", which parseDouble reads back
	 * unchanged.
	 */
	private static final double DEFAULT_DATA_RATE = 500000.0;

	private static final String DEFAULT_CAN_NODE_SENSOR_SOURCE = "None";

	private static final String DEFAULT_CAN_NODE_SENSOR_ID = "00 00 00 00";

	/**
	 * transient, so Java serialization leaves the listeners out; the setup itself is carried by
	 * the Properties methods.
	 */
	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

	private String probeType = DEFAULT_PROBE_TYPE;

	private String triggerSelection = DEFAULT_TRIGGER_SELECTION;

	private String oldTriggerSelection = DEFAULT_TRIGGER_SELECTION;

	private boolean isLastMeasWakeupTime = false;

	private String bus1Source = DEFAULT_BUS1_SOURCE;

	/** The "To" source of the Propagation Delay measurement. */
	private String bus1ToSource = DEFAULT_BUS1_TO_SOURCE;

	private String bus1Type = DEFAULT_BUS1_TYPE;

	private String bus2Source = DEFAULT_BUS2_SOURCE;

	private String bus2Type = DEFAULT_BUS2_TYPE;

	/** Bit rates in bps. */
	private double bus1DataRate = DEFAULT_DATA_RATE;

	private double bus2DataRate = DEFAULT_DATA_RATE;

	private String canNodeSensorSource = DEFAULT_CAN_NODE_SENSOR_SOURCE;

	/** Extended CAN ID in hex digits, spaces allowed. */
	private String canNodeSensorID = DEFAULT_CAN_NODE_SENSOR_ID;

	public CommonConfiguration() {
		super();
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		// A listener added under a name hears only that property. PropertyChangeSupport does not
		// fire when the old and new values are equal and non-null, so setting the same source
		// twice notifies once.
		propertyChange.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChange.removePropertyChangeListener(propertyName, listener);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		propertyChange.firePropertyChange(propertyName, oldValue, newValue);
	}

	public String getProbeType() {
		return probeType;
	}

	public void setProbeType(String probeType) {
		String oldValue = this.probeType;
		this.probeType = probeType;
		firePropertyChange("probeType", oldValue, probeType);
	}

	public String getTriggerSelection() {
		return triggerSelection;
	}

	public void setTriggerSelection(String triggerSelection) {
		String oldValue = this.triggerSelection;
		this.triggerSelection = triggerSelection;
		firePropertyChange("triggerSelection", oldValue, triggerSelection);
	}

	/**
	 * The trigger selection to go back to when a measurement that forces ATM-1 is left.
	 */
	public String getOldTriggerSelection() {
		return oldTriggerSelection;
	}

	public void setOldTriggerSelection(String oldTriggerSelection) {
		String oldValue = this.oldTriggerSelection;
		this.oldTriggerSelection = oldTriggerSelection;
		firePropertyChange("oldTriggerSelection", oldValue, oldTriggerSelection);
	}

	public boolean isIsLastMeasWakeupTime() {
		return isLastMeasWakeupTime;
	}

	public void setIsLastMeasWakeupTime(boolean isLastMeasWakeupTime) {
		boolean oldValue = this.isLastMeasWakeupTime;
		this.isLastMeasWakeupTime = isLastMeasWakeupTime;
		// The wrappers compare with equals, so setting the flag to its current value fires
		// nothing.
		firePropertyChange("isLastMeasWakeupTime", new Boolean(oldValue), new Boolean(
				isLastMeasWakeupTime));
	}

	public String getBus1Source() {
		return bus1Source;
	}

	public void setBus1Source(String bus1Source) {
		String oldValue = this.bus1Source;
		this.bus1Source = bus1Source;
		firePropertyChange("bus1Source", oldValue, bus1Source);
	}

	public String getBus1ToSource() {
		return bus1ToSource;
	}

	public void setBus1ToSource(String bus1ToSource) {
		String oldValue = this.bus1ToSource;
		this.bus1ToSource = bus1ToSource;
		firePropertyChange("bus1ToSource", oldValue, bus1ToSource);
	}

	public String getBus1Type() {
		return bus1Type;
	}

	public void setBus1Type(String bus1Type) {
		String oldValue = this.bus1Type;
		this.bus1Type = bus1Type;
		firePropertyChange("bus1Type", oldValue, bus1Type);
	}

	/**
	 * Propagation Delay has no bus 2 of its own: its "To" source is the second bus it measures.
	 */
	public String getBus2Source() {
		VNMApp app = VNMApp.getApplication();
		// If the application or its measurements controller is missing, bus2Source is returned.
		// The measurement name must equal "Propagation Delay" exactly, case included.
		if (app != null && app.getMeasurementsController() != null
				&& app.getMeasurementsController().getSelectedMeasurement().getName()
						.equals("Propagation Delay")) {
			// setProperties reads Bus2Source through this getter. A setup saved while Propagation
			// Delay is selected therefore stores the To source, e.g. "Ch2", under Bus2Source,
			// while the field bus2Source itself is left untouched.
			return bus1ToSource;
		}
		return bus2Source;
	}

	public void setBus2Source(String bus2Source) {
		String oldValue = this.bus2Source;
		this.bus2Source = bus2Source;
		firePropertyChange("bus2Source", oldValue, bus2Source);
	}

	public String getBus2Type() {
		return bus2Type;
	}

	public void setBus2Type(String bus2Type) {
		String oldValue = this.bus2Type;
		this.bus2Type = bus2Type;
		firePropertyChange("bus2Type", oldValue, bus2Type);
	}

	public double getBus1DataRate() {
		return bus1DataRate;
	}

	public void setBus1DataRate(double bus1DataRate) {
		double oldValue = this.bus1DataRate;
		this.bus1DataRate = bus1DataRate;
		// Wrapped as Double so listeners get objects, and an unchanged rate, e.g. 500000.0 set
		// again, compares equal and fires nothing.
		firePropertyChange("bus1DataRate", new Double(oldValue), new Double(bus1DataRate));
	}

	public double getBus2DataRate() {
		return bus2DataRate;
	}

	public void setBus2DataRate(double bus2DataRate) {
		double oldValue = this.bus2DataRate;
		this.bus2DataRate = bus2DataRate;
		firePropertyChange("bus2DataRate", new Double(oldValue), new Double(bus2DataRate));
	}

	/**
	 * @param busNum "Bus1", anything else means bus 2
	 */
	public double getBusDataRate(String busNum) {
		// The match is exact and case-sensitive: "bus1" or null returns bus 2's rate, and
		// getBusType below works the same way.
		return "Bus1".equals(busNum) ? bus1DataRate : bus2DataRate;
	}

	/**
	 * @param busNum "Bus1", anything else means bus 2
	 */
	public String getBusType(String busNum) {
		return "Bus1".equals(busNum) ? bus1Type : bus2Type;
	}

	public String getCanNodeSensorSource() {
		return canNodeSensorSource;
	}

	public void setCanNodeSensorSource(String canNodeSensorSource) {
		String oldValue = this.canNodeSensorSource;
		this.canNodeSensorSource = canNodeSensorSource;
		firePropertyChange("canNodeSensorSource", oldValue, canNodeSensorSource);
	}

	public String getCanNodeSensorID() {
		return canNodeSensorID;
	}

	public void setCanNodeSensorID(String canNodeSensorID) {
		String oldValue = this.canNodeSensorID;
		this.canNodeSensorID = canNodeSensorID;
		firePropertyChange("canNodeSensorID", oldValue, canNodeSensorID);
	}

	/**
	 * Set Persistent Properties.
	 */
	public synchronized void setProperties(Properties setupProperties) {
		// Properties keeps no order, so the order of these keys does not matter when saving; the
		// order that counts is the one in loadProperties.
		try {
			setupProperties.setProperty("ProbeType", getProbeType());
			setupProperties.setProperty("TriggerSelection", getTriggerSelection());
			setupProperties.setProperty("Bus1Type", getBus1Type());
			setupProperties.setProperty("Bus1Source", getBus1Source());
			setupProperties.setProperty("Bus1ToSource", getBus1ToSource());
			setupProperties.setProperty("Bus1DataRate", Double.toString(getBus1DataRate()));
			setupProperties.setProperty("Bus2Type", getBus2Type());
			setupProperties.setProperty("Bus2Source", getBus2Source());
			setupProperties.setProperty("Bus2DataRate", Double.toString(getBus2DataRate()));
			setupProperties.setProperty("CanNodeSensorSource", getCanNodeSensorSource());
			setupProperties.setProperty("CanNodeSensorID", getCanNodeSensorID());
		} catch (Exception ex) {
			// The failure is only printed, so the caller cannot tell that keys after the failing
			// one were not written.
			ex.printStackTrace();
		}
	}

	/**
	 * Load Persistent Properties. The probe type and the bus types come before the sources, and
	 * the types before the rates, because the configuration panel rebuilds its source lists and
	 * rate limits when a type changes.
	 */
	public synchronized void loadProperties(Properties setupProperties) {
		// All keys share one try. If a rate fails to parse, e.g. Bus1DataRate "500k", the probe,
		// trigger, bus 1 type and sources are already set, but the bus 2 and sensor keys keep
		// their earlier values.
		try {
			setProbeType(setupProperties.getProperty("ProbeType", DEFAULT_PROBE_TYPE));
			setTriggerSelection(setupProperties.getProperty("TriggerSelection",
					DEFAULT_TRIGGER_SELECTION));
			setBus1Type(setupProperties.getProperty("Bus1Type", DEFAULT_BUS1_TYPE));
			setBus1Source(setupProperties.getProperty("Bus1Source", DEFAULT_BUS1_SOURCE));
			setBus1ToSource(setupProperties.getProperty("Bus1ToSource", DEFAULT_BUS1_TO_SOURCE));
			setBus1DataRate(Double.parseDouble(setupProperties.getProperty("Bus1DataRate", Double
					.toString(DEFAULT_DATA_RATE))));
			setBus2Type(setupProperties.getProperty("Bus2Type", DEFAULT_BUS2_TYPE));
			setBus2Source(setupProperties.getProperty("Bus2Source", DEFAULT_BUS2_SOURCE));
			setBus2DataRate(Double.parseDouble(setupProperties.getProperty("Bus2DataRate", Double
					.toString(DEFAULT_DATA_RATE))));
			setCanNodeSensorSource(setupProperties.getProperty("CanNodeSensorSource",
					DEFAULT_CAN_NODE_SENSOR_SOURCE));
			setCanNodeSensorID(setupProperties.getProperty("CanNodeSensorID",
					DEFAULT_CAN_NODE_SENSOR_ID));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Default Persistent Properties.
	 */
	public synchronized void setDefaultProperties(Properties defaultProperties) {
		// If VNMApp.getApplication() returns null, the exception is caught after only ProbeType is
		// written. Until ApplicationInputs.queryScope has run, the trigger flag is false, so ATM-1
		// is written.
		try {
			defaultProperties.setProperty("ProbeType", DEFAULT_PROBE_TYPE);
			// As ConfigPanel selects at start: DPO-CAN where the scope has its own CAN trigger.
			defaultProperties.setProperty("TriggerSelection", VNMApp.getApplication()
					.getApplicationInputs().isInternalTriggerAvilable() ? "DPO-CAN"
					: DEFAULT_TRIGGER_SELECTION);
			defaultProperties.setProperty("Bus1Type", DEFAULT_BUS1_TYPE);
			defaultProperties.setProperty("Bus1Source", DEFAULT_BUS1_SOURCE);
			defaultProperties.setProperty("Bus1ToSource", DEFAULT_BUS1_TO_SOURCE);
			defaultProperties.setProperty("Bus1DataRate", Double.toString(DEFAULT_DATA_RATE));
			defaultProperties.setProperty("Bus2Type", DEFAULT_BUS2_TYPE);
			defaultProperties.setProperty("Bus2Source", DEFAULT_BUS2_SOURCE);
			defaultProperties.setProperty("Bus2DataRate", Double.toString(DEFAULT_DATA_RATE));
			defaultProperties.setProperty("CanNodeSensorSource", DEFAULT_CAN_NODE_SENSOR_SOURCE);
			defaultProperties.setProperty("CanNodeSensorID", DEFAULT_CAN_NODE_SENSOR_ID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
