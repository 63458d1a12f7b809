/*
 * Listens to the configuration, measurement, trigger, wakeup-time and flow-control models and
 * turns their property changes into one "UpdateStatus" event whose new value names the status text
 * to rebuild. Each incoming event is moved onto the Swing event dispatch thread.
 * processPropertyEvent then maps it to one or both status types, and notifyUI re-fires it to the
 * registered listeners. Those listeners pull the text through getSelectStatus and
 * getConfigureStatus, which read the current models from the application on every call rather than
 * from the event. Model registrations happen in the constructor; flow-control ones wait for
 * setFlowControlSelection, and until then the utilities branches are skipped.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.CommonConfiguration;
import tek.apps.dso.tdsvnm.data.TriggerSetupConfiguration;
import tek.apps.dso.tdsvnm.data.WakeupTimeConfiguration;
import tek.apps.dso.tdsvnm.meas.MeasurementsController;
import tek.util.NumberToScientificFormatter;

/**
 * Class to monitor interesting Model objects and/or user interface selections
 * for status bar updates.
 */
public class StatusNotifier implements PropertyChangeListener {
	/**
	 * Fires UPDATE_STATUS to the listeners added through addPropertyChangeListener; it is
	 * transient, so it is not serialized with this object.
	 */
	private transient PropertyChangeSupport propertyChangeListeners = 
                                new PropertyChangeSupport(this);
    /**
     * These status-type values travel as the new value of an UPDATE_STATUS event and tell
     * listeners which part of the text to rebuild.
     */
    public final static String SELECT_STATUS_TYPE = "SelectStatusType";
    public final static String CONFIGURE_STATUS_TYPE = "ConfigureStatusType";
    public final static String SEQUENCING_STATUS_TYPE = "SequencingStatusType";
    /**
     * This is the only property name this notifier ever fires.
     */
    public final static String UPDATE_STATUS = "UpdateStatus";
    private String seqStatus;
    /**
     * One shared formatter for the data rates and the settling latency time appended to the
     * configure and trigger text.
     */
    private NumberToScientificFormatter aFormatter = new NumberToScientificFormatter(2);
    /**
     * Supplies the step events and utilities mode. While it is null, both status getters take the
     * measurement path.
     */
    private FlowControlSelection flowControlSelection;

public StatusNotifier() {
	super();
	initialize();
}

private void initialize() {
	initializeConnections();
	}
/**
 * Registers this notifier with the configuration, measurement and trigger models.
 */
private void initializeConnections() {
    // The names registered here must match the strings tested in processPropertyEvent exactly; a
    // registered name with no matching branch is received but fires nothing.
    CommonConfiguration commonConfiguration = VNMApp.getApplication().getCommonConfiguration();
    commonConfiguration.addPropertyChangeListener("probeType", this);
    commonConfiguration.addPropertyChangeListener("bus1Source", this);
    commonConfiguration.addPropertyChangeListener("bus1ToSource", this);
    commonConfiguration.addPropertyChangeListener("bus1Type", this);
    commonConfiguration.addPropertyChangeListener("bus2Source", this);
    commonConfiguration.addPropertyChangeListener("bus2Type", this);
    commonConfiguration.addPropertyChangeListener("canNodeSensorSource", this);
    commonConfiguration.addPropertyChangeListener("bus1DataRate", this);
    commonConfiguration.addPropertyChangeListener("bus2DataRate", this);
    MeasurementsController measController = VNMApp.getApplication().getMeasurementsController();
    measController.addPropertyChangeListener(MeasurementsController.MEAS_CHANGED, this);
    WakeupTimeConfiguration wakeupTimeConfiguration = VNMApp.getApplication().getWakeupTimeConfiguration();
    wakeupTimeConfiguration.addPropertyChangeListener(
        "WakeupTimeSettlingLatencyTime", this);
    TriggerSetupConfiguration triggerConfig = VNMApp.getApplication().getTriggerSetupConfiguration();
    triggerConfig.addPropertyChangeListener("PropertyTriggerEvent", this);
    triggerConfig.addPropertyChangeListener("PropertyNormalOption", this);
    // This name contains spaces and is matched with the same spelling in processPropertyEvent.
    triggerConfig.addPropertyChangeListener("Prop Trigger Setup Id", this);
	}
	/**
	 * Registers a listener to receive status update notifications.
	 */
	public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
		// Listeners may register under any name, but only UPDATE_STATUS is ever fired.
		propertyChangeListeners.addPropertyChangeListener(propertyName, l);
	}
	/**
	 * Removes a listener so it no longer receives status update notifications.
	 */
	public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener l) {
		propertyChangeListeners.removePropertyChangeListener(propertyName, l);
	}
	/**
	 * Tells PropertyChangeListeners which status type needs refreshing.
	 */
	private void notifyUI(String statusType) {
		// The old value is null, so PropertyChangeSupport never suppresses the event as unchanged,
		// even when the same status type is fired twice in a row.
		propertyChangeListeners.firePropertyChange(UPDATE_STATUS, null, statusType);	
	}
	/**
	 * Handles the event on the event dispatch thread, deferring it there if needed.
	 * @param pce java.beans.PropertyChangeEvent
	 */
	public synchronized void propertyChange(PropertyChangeEvent pce) {
		try
		{
			if (pce != null)
			{
				// A final copy lets the anonymous Runnable capture the event.
				final PropertyChangeEvent thisEvt = pce;

				// On the dispatch thread the event is handled at once. From any other thread it is
				// queued with invokeLater, so notifyUI and the listeners' Swing updates run on the
				// dispatch thread.
				if (SwingUtilities.isEventDispatchThread())
					processPropertyEvent(thisEvt);
				else {
					Runnable invokeThread = new Runnable() {
						public void run() {
							processPropertyEvent(thisEvt);
						}
					};
				
					SwingUtilities.invokeLater(invokeThread);
					// Yields after queueing, giving other threads, including the dispatch thread,
					// a chance to run.
					Thread.yield();
				}
			}
		}
		catch (Exception t)
		{
			// Only the class and method name are printed; the event is dropped.
			System.out.println(getClass().getName() + ".propertyChange:");
		}
		
	}
	/**
	 * Maps a model property change to the status types that must be refreshed.
	 */
	final void processPropertyEvent(PropertyChangeEvent e) {
        // Names with no matching branch fall through and fire nothing. For example, MEAS_CHANGED
        // fires SELECT only, while "Configure" fires SELECT and then CONFIGURE, so a listener gets
        // two UPDATE_STATUS events.
        String propName = e.getPropertyName();
        if (propName.equals(MeasurementsController.MEAS_CHANGED)) {
            notifyUI(SELECT_STATUS_TYPE);
        } else if ((propName.equals("Select")) || 
                  (propName.equals("Configure")) ||
                  (propName.equals("Connect")) ||
                  (propName.equals("TriggerSetup")) ||
                  (propName.equals("Result")) ||
                  (propName.equals("Utilities Type"))) {
            // A flow-control step or utilities-type change can alter both texts, so both types are
            // fired, in this order.
            notifyUI(SELECT_STATUS_TYPE);
            notifyUI(CONFIGURE_STATUS_TYPE);
        } else if ((propName.equals("probeType")) ||
                    (propName.equals("bus1Source")) ||
                    (propName.equals("bus1ToSource")) ||
                    (propName.equals("bus2Source")) ||
                    (propName.equals("bus1Type")) ||
                    (propName.equals("bus2Type")) ||
                    (propName.equals("bus1DataRate")) ||
                    (propName.equals("bus2DataRate"))) {
            // Bus, trigger and wakeup settings appear only in the configure text.
            notifyUI(CONFIGURE_STATUS_TYPE);
        } else if ((propName.equals("PropertyTriggerEvent")) ||
                    (propName.equals("PropertyNormalOption"))) {
            notifyUI(CONFIGURE_STATUS_TYPE);
        } else if (propName.equals(
                "WakeupTimeSettlingLatencyTime")) {
            notifyUI(CONFIGURE_STATUS_TYPE);
        } else if (propName.equals("Prop Trigger Setup Id")) {
            notifyUI(CONFIGURE_STATUS_TYPE);
        }
	}

    public String getSelectStatus() {
        StringBuffer status;
        status = status = new StringBuffer("");
        // In utilities mode only "Trigger HW Upgrade" maps to a label ("Utilities: Firmware
        // Upgrade"); any other type returns just the prefix.
        if ((flowControlSelection != null) && (flowControlSelection.isUtilitiesEnabled())) {
             status.append("Utilities: ");
             String type = flowControlSelection.getUtilitiesType();
             if (type.equals("Trigger HW Upgrade")) {
                 status.append("Firmware Upgrade");
             }
            return status.toString();
        } else {
            // Decoding measurements show the decoded buses instead of their name. getBusesToDecode
            // "CANLINDecoding" gives "CAN & LIN", and an unknown value leaves the text empty. Any
            // other name is shown as it is.
            String meas = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
            if (meas != null) {
                if (meas.endsWith("Decoding")) {
                    String bus = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
                    if (bus.equals("CANDecoding")) 
                        status.append("CAN");
                    else if (bus.equals("LINDecoding")) 
                        status.append("LIN");
                    else if (bus.equals("CANLINDecoding")) 
                        status.append("CAN & LIN");
                }
                else
                    status.append(meas);
            }
        }
        return status.toString(); 
    }
    
    public String getConfigureStatus() {
        StringBuffer status = new StringBuffer("");
        // Utilities mode replaces all bus and trigger text with a fixed hint.
        if ((flowControlSelection != null) && (flowControlSelection.isUtilitiesEnabled())) {
             status.append("Hint: Select a file and upgrade the external trigger firmware");
             return status.toString();
        }
        CommonConfiguration config = VNMApp.getApplication().getCommonConfiguration();
        String meas = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
        // Non-decoding measurements describe one bus as "Bus: <source>; <type>; <rate>bps".
        // Propagation Delay names both ends, "From <source> To <to-source>".
        if (!meas.endsWith("Decoding")) {
            status.append("Bus: ");
            if (meas.equals("Propagation Delay")) {
                status.append(
                    "From " + config.getBus1Source());
                status.append(
                    " To " + config.getBus1ToSource());
            } else {
                status.append(config.getBus1Source());
            }
            status.append("; " + config.getBus1Type());
            status.append("; " + 
                aFormatter.stringForValue(config.getBus1DataRate()) + "bps"); 
        } else {
            // Decoding measurements describe both buses: "Bus1: <source>; <type>; <rate>bps; Bus2:
            // <source>; <type>; <rate>bps".
            status.append("Bus1: " + config.getBus1Source());
            status.append("; " + config.getBus1Type());
            status.append("; " + 
                aFormatter.stringForValue(config.getBus1DataRate()) + "bps"); 
            status.append("; Bus2: " + config.getBus2Source());
            status.append("; " + config.getBus2Type());
            status.append("; " + 
                aFormatter.stringForValue(config.getBus2DataRate()) + "bps");     
        }
        // The trigger part starts with its own "  |  " separator, or is empty.
        status.append(getTriggerStatus());
        return status.toString(); 
    }

    /**
     * Builds the trigger suffix for the selected measurement. Measurements not handled below get
     * an empty string.
     */
    private String getTriggerStatus() {
        StringBuffer status = new StringBuffer("");
        String meas = VNMApp.getApplication().getMeasurementsController().getSelectedMeasurement().getName();
        TriggerSetupConfiguration triggerConfig = VNMApp.getApplication().getTriggerSetupConfiguration();
        WakeupTimeConfiguration wakeupConfig = VNMApp.getApplication().getWakeupTimeConfiguration();

        if (!meas.endsWith("Decoding")) {
            if ((meas.equals("Oscillator Tolerance")) || 
                (meas.equals("Data Rate")) || (meas.equals("Eye Diagram"))) {
                // The ID getter depends on the trigger selection: "ATM-1" uses getId, and anything
                // else uses getIdForFFIT.
                if (VNMApp.getApplication().getCommonConfiguration().getTriggerSelection().equals("ATM-1"))
                    status.append("  |  ID: " + triggerConfig.getId());
                else
                    status.append("  |  ID: " + triggerConfig.getIdForFFIT());
            } else if (meas.equals("Wakeup Time")) {
                status.append("  |  " + "Settling Latency Time: " +
                   aFormatter.stringForValue(wakeupConfig.getSettlingLatencyTime()) + "s");
            }
        } else {
            String bus = VNMApp.getApplication().getMeasurementsController().getBusesToDecode();
            // LIN-only decoding adds no trigger text.
            if ((bus.equals("CANDecoding")) || bus.equals("CANLINDecoding")) {
                String triggerType = triggerConfig.getTriggerEventType();
                // For "Elementary" triggers the first normal event is shown, which requires the
                // vector to hold at least one entry. Any other trigger type is shown by its name.
                if (triggerType.equals("Elementary")) {
                    status.append("  |  Trig On: ");
                    status.append(triggerConfig.getNormalEventsVector().get(0));
                }
                else {
                    status.append("  |  Trig Event: ");
                    status.append(triggerType);
                }
            }
        }
        
        return status.toString(); 
    }
    
    public String getSeqStatus() {
        return seqStatus;
    }

    /**
     * The argument must be non-null, since it is dereferenced at once. Each call adds this
     * notifier as a listener again, and earlier registrations are not removed.
     */
    public void setFlowControlSelection(FlowControlSelection flowControlSelection) {
        this.flowControlSelection = flowControlSelection;
        flowControlSelection.addPropertyChangeListener("Select", this);
        flowControlSelection.addPropertyChangeListener("Configure", this);
        flowControlSelection.addPropertyChangeListener("Connect", this);
        flowControlSelection.addPropertyChangeListener("TriggerSetup", this);
        flowControlSelection.addPropertyChangeListener("Result", this);
        flowControlSelection.addPropertyChangeListener("Utilities Type", this);
    }
}
