package tek.apps.dso.tdsvnm.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;

/**
 * Holds the trigger hardware upgrade settings.
 */
public class UtilitiesModel implements VNMPropertyChangeSupport {

    /**
     * Transient, so listeners are not carried along if this model is serialized.
     */
    protected transient PropertyChangeSupport propertyChange =
        new PropertyChangeSupport(this);

    // Trigger upgrade file path ...
    public static final String DEFAULT_TRIG_HW_UPGRADE_FILE_PATH = "C:\\temp\\trig.txt";
    /** full path and filename of trigger hardware upgrade file*/
    public static final String PROP_TRIG_HW_UPGRADE_FILE_PATH = "Prop Trig HW Upgrade Filepath";
    private String triggerHWUpgradeFilePath = DEFAULT_TRIG_HW_UPGRADE_FILE_PATH;
    
    // Trigger Current Version ...
    public static final String DEFAULT_TRIG_HW_CURRENT_VERSION = "0.0.1";
    /** trigger hardware version */
    public static final String PROP_TRIG_HW_CURRENT_VERSION = "Prop Trig HW Current Version";
    /**
     * Placeholder version reported until setTriggerHWCurrentVersion is called.
     */
    private String triggerHWCurrentVersion = DEFAULT_TRIG_HW_CURRENT_VERSION;

    /**
     * This method allows another object to register a Property Change Listener
     * for this object.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        // Listeners register per property name and hear only that property's events.
        propertyChange.addPropertyChangeListener(propertyName, listener);
    }

    /**
     * Removes the property change listener.
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        propertyChange.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Fires a Property Change event.
     */
    public void firePropertyChange(String propertyName,
        Object oldValue,
        Object newValue) {
        propertyChange.firePropertyChange(propertyName, oldValue, newValue);
    }
    
    /**
     * Upgrades the Trigger Hardware using the current file specified by the user.
     */
    public void upgradeTriggerHardware() {
        // report not implemented yet
        ErrorNotifier.getNotifier().reportError(2);
    }

    /**
     * Sets the Trigger Hardware upgrade file path and filename
     *
     * @param newTriggerHWUpgradeFilePath - full directory path including folder and filename of 
     * the file that is used to upgrade the trigger hardware.
     */
    public void setTriggerHWUpgradeFilePath(String newTriggerHWUpgradeFilePath) {
        String oldFilePath = triggerHWUpgradeFilePath;
        triggerHWUpgradeFilePath = newTriggerHWUpgradeFilePath;
        // PropertyChangeSupport fires nothing when the old and new values are equal and not null,
        // so setting the same path twice notifies once.
        firePropertyChange(PROP_TRIG_HW_UPGRADE_FILE_PATH, oldFilePath, newTriggerHWUpgradeFilePath);
    }

    /**
     * Returns the Trigger Hardware upgrade file path and filename
     *
     * @return full directory path including folder and filename of the file 
     * that is used to upgrade the trigger hardware.
     */
    public String getTriggerHWUpgradeFilePath() {
        return triggerHWUpgradeFilePath;
    }

    /**
     * Sets the Trigger Hardware current version
     */
    public void setTriggerHWCurrentVersion(String newTriggerHWCurrentVersion) {
        String oldTriggerHWCurrentVersion = triggerHWCurrentVersion;
        triggerHWCurrentVersion = newTriggerHWCurrentVersion;
        // Listeners registered under PROP_TRIG_HW_CURRENT_VERSION receive the old and new version
        // strings.
        firePropertyChange(PROP_TRIG_HW_CURRENT_VERSION,
            oldTriggerHWCurrentVersion, 
            triggerHWCurrentVersion);
    }
    
    /**
     * Returns the Trigger Hardware current version
     */
    public String getTriggerHWCurrentVersion() {
        return triggerHWCurrentVersion;
    }
    
}
