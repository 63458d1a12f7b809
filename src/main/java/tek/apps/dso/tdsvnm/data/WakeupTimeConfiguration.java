package tek.apps.dso.tdsvnm.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

import tek.apps.dso.tdsvnm.SaveRecallObjectInterface;
import tek.apps.dso.tdsvnm.constants.WakeupTimeConstants;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;

/**
 * The WakeupTimeConfiguration class contains a set of acquisiton parameters. An
 * instance of this class is used to configure the TDS Hardware when a waketime
 * measurement is made.
 */

public class WakeupTimeConfiguration implements WakeupTimeConstants, VNMPropertyChangeSupport,
                                                SaveRecallObjectInterface {

	/**
	 * The source for every change event fired by the setters below; transient, so a deserialized
	 * instance would have it null and the first setter or listener call would throw.
	 */
	protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(
																						this);


	private double settlingLatencyTime;

	private String triggerSlope;

	private double triggerLevel;

	/**
	 * Add a property change listener. If sub class doesn't provide property
	 * change support implementation, this will enable property change listener
	 * to be added to this class
	 */
	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		propertyChange.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Remove a property change listener. If sub class doesn't provide property
	 * change support implementation, this will enable property change listener
	 * to be removed from this class
	 */
	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		propertyChange.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Fire a property change. If sub class doesn't provide property change
	 * support implementation, this will enable property change listener to
	 * notified of any properties changes from this class
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		propertyChange.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 *  Create a WakeupTimeConfiguration object with reasonable default
	 * values
	 */
	public WakeupTimeConfiguration() {
	 
		// These defaults must stay equal to the fallbacks in loadProperties and the values in
		// setDefaultProperties, or a recall with missing keys gives a different setup than a new
		// object.
		settlingLatencyTime = 0.19;
		triggerSlope = "Rise";
		triggerLevel = 12.0;
	} 

	/**
	 * Sets the Settling Latency time.
	 * 
	 * @see    WakeupTimeConfiguration Default Value
	 */
	public void setSettlingLatencyTime(double settlingLatencyTime) {
		// The old value is captured before assignment so listeners receive both;
		// PropertyChangeSupport sends no event when old and new are equal.
		double oldValue = this.settlingLatencyTime;
		this.settlingLatencyTime = settlingLatencyTime;
		// Event names carry a "WakeupTime" prefix while the persisted keys below do not; listeners
		// must use these names, not the property keys.
		firePropertyChange("WakeupTimeSettlingLatencyTime", (new Double(
				oldValue)), (new Double(settlingLatencyTime)));
	}

	/**
	 * Get the Settling Latency Time.
	 * 
	 * @see    WakeupTimeConfiguration Default Value
	 */
	public double getSettlingLatencyTime() {
		return settlingLatencyTime;
	}


	/**
	 * Sets the Trigger Slope.
	 * 
	 * @see    WakeupTimeConfiguration Default Value
	 */
	public void setTriggerSlope(String triggerSlope) {
		String oldValue = this.triggerSlope;
		this.triggerSlope = triggerSlope;
		// A null slope is passed straight through and stored.
		firePropertyChange("WakeupTimeTriggerSlope", oldValue, triggerSlope);
	}

	/**
	 * Get the Trigger Slope.
	 * 
	 * @see    WakeupTimeConfiguration Default Value
	 */
	public String getTriggerSlope() {
		return triggerSlope;
	}
	
	/**
	 * Sets the Trigger Level.
	 * 
	 * @see    WakeupTimeConfiguration Default Value
	 */
	public void setTriggerLevel(double triggerLevel) {
		double oldValue = this.triggerLevel;
		this.triggerLevel = triggerLevel;
		firePropertyChange("WakeupTimeTriggerLevel", (new Double(oldValue)),
				(new Double(triggerLevel)));
	}

	/**
	 * Get the Trigger Level.
	 * 
	 * @see    WakeupTimeConfiguration Default Value
	 */
	public double getTriggerLevel() {
		return triggerLevel;
	}

	/**
	 * Set Persistent Properties.
	 */
	public synchronized void setProperties(Properties setupProperties) {
		try {
			// Keys are unprefixed, so another object writing "TriggerLevel" into the same
			// Properties would overwrite this one.
			setupProperties.setProperty("SettlingLatencyTime",
			Double.toString(getSettlingLatencyTime()));
			// Properties rejects a null value, so a null slope throws here; the catch leaves
			// SettlingLatencyTime written and TriggerLevel unwritten.
			setupProperties.setProperty("TriggerSlope", getTriggerSlope());
			setupProperties.setProperty("TriggerLevel", Double
					.toString(getTriggerLevel()));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Load Persistent Properties.
	 */
	public synchronized void loadProperties(Properties setupProperties) {
		try {
			// Each setter fires its own change event, so listeners see three separate updates in
			// this order. A malformed number aborts the rest: a bad SettlingLatencyTime leaves
			// slope and level unchanged.
			setSettlingLatencyTime(Double.parseDouble(setupProperties.getProperty(
					"SettlingLatencyTime", Double.toString(0.19))));
			// The slope is taken as stored with no check against the values the hardware accepts.
			setTriggerSlope(setupProperties.getProperty("TriggerSlope", "Rise"));
			setTriggerLevel(Double.parseDouble(setupProperties.getProperty(
					"TriggerLevel", Double.toString(12.0))));
		} catch (Exception ex) {
			ex.printStackTrace();
		}


	}

	/**
	 * Default Persistent Properties.
	 */
	public synchronized void setDefaultProperties(Properties defaultProperties) {
		try {
			// Stores 0.19 as "0.19" and 12.0 as "12.0", the same text setProperties writes for the
			// default values.
			defaultProperties.setProperty("SettlingLatencyTime", Double.toString(0.19));
			defaultProperties.setProperty("TriggerSlope", "Rise");
			defaultProperties.setProperty("TriggerLevel", Double.toString(12.0));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
