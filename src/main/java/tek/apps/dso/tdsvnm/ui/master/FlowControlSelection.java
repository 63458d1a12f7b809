/*
 * Tracks which step of a five-step workflow (select, configure, connect, trigger setup, result) is
 * active, plus a separate utilities mode, and reports changes as named property-change events.
 * Setting any step true turns the other four off through their own setters, points
 * context-sensitive help at that step and leaves utilities mode, and only then fires its own
 * event. Setting a step false just stores the value and fires. Choosing a utilities type turns
 * every step off and enables utilities mode, and areTestsSelected falls back to the Select step
 * when the measurements controller reports no tests chosen.
 */
package tek.apps.dso.tdsvnm.ui.master;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;

public class FlowControlSelection {
	/**
	 * Only per-property registration is offered. Listeners receive Boolean old and new values, or
	 * the type String for UTILITIES_TYPE.
	 */
	private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);
	/**
	 * The workflow starts on the Select step with every other step off.
	 */
	private boolean selected = true;
	private boolean configured = false;
	private boolean connected = false;
	private boolean triggerSetupEnabled = false;
	private boolean result = false;
	/**
	 * Property names fired by the matching setters; listeners register against these strings.
	 */
	public static final String SELECT = "Select";
	public static final String CONFIGURE = "Configure";
	public static final String CONNECT = "Connect";
	public static final String TRIGGER_SETUP = "TriggerSetup";
	public static final String RESULT = "Result";
	public static final String UTILITIES_TYPE = "Utilities Type";
	public static final String TRIGGER_HW_UPGRADE = "Trigger HW Upgrade";

    /**
     * Flow Control boolean to indicate if Utilities is enabled.
     */
    private boolean utilitiesEnabled = false;
    
    /**
     * Flow control property to specify what type of Utilities is requested.
     */
    private String utilitiesType = TRIGGER_HW_UPGRADE;    
public FlowControlSelection() {
	super();
	initialize();
}
private void initialize() {
        
}
/**
 * Method to support listener properties.
 */
public synchronized void addPropertyChangeListener(String propertyName, java.beans.PropertyChangeListener l) {
	propertyChangeListeners.addPropertyChangeListener(propertyName, l);
}
/**
 * Method to support listener properties.
 */
public synchronized void removePropertyChangeListener(String propertyName, java.beans.PropertyChangeListener l) {
	propertyChangeListeners.removePropertyChangeListener(propertyName, l);
}
/**
 * Selecting this step clears all other steps.
 */
public void setSelected(boolean selected) {
	// The nested false calls below cannot cascade, because a setter clears the others only when
	// its new value is true. Their events fire before this one, so listeners see the previous step
	// turn off before SELECT fires.
	boolean oldValue = this.selected;
	this.selected = selected;
	
	if (isSelected()) {
		setConnected(false);
		setConfigured(false);
		setTriggerSetupEnabled(false);	
		setResult(false);
        ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
        aContextSensitiveHelpLauncher.setCshType("Show Select CSH");        
        // Changes without an event of its own; only setUtilitiesType fires UTILITIES_TYPE.
        utilitiesEnabled = false;
	}
	
	// PropertyChangeSupport skips the event when old and new values are equal, so setting an
	// unchanged flag notifies no one.
	propertyChangeListeners.firePropertyChange(SELECT, oldValue, selected);
	
}
public boolean isSelected() {
	return selected;
}
public void setConfigured(boolean configured) {
	boolean oldValue = this.configured;
	this.configured = configured;
	
	if (isConfigured()) {
		setConnected(false);
		setSelected(false);
		setTriggerSetupEnabled(false);
        setResult(false);
        ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
        aContextSensitiveHelpLauncher.setCshType("Show Config CSH");                
        utilitiesEnabled = false;
	}
	
	propertyChangeListeners.firePropertyChange(CONFIGURE, oldValue, configured);
	
}
public boolean isConfigured() {
	return configured;
}
public void setConnected(boolean connected) {
	boolean oldValue = this.connected;
	this.connected = connected;
	
	if (isConnected()) {
		setConfigured(false);
		setSelected(false);
		setTriggerSetupEnabled(false);
        setResult(false);
        ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
        aContextSensitiveHelpLauncher.setCshType("Show Connect CSH");                
        utilitiesEnabled = false;
	}
	
	propertyChangeListeners.firePropertyChange(CONNECT, oldValue, connected);
	
}
public boolean isConnected() {
	return connected;
}
public void setTriggerSetupEnabled(boolean triggerSetupEnabled) {
	boolean oldValue = this.triggerSetupEnabled;
	this.triggerSetupEnabled = triggerSetupEnabled;
	
	if (isTriggerSetupEnabled()) {
		setConnected(false);
		setSelected(false);
		setConfigured(false);
        setResult(false);
        ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
        aContextSensitiveHelpLauncher.setCshType("Show Trigger CSH");                
        utilitiesEnabled = false;
	}
	
	propertyChangeListeners.firePropertyChange(TRIGGER_SETUP, oldValue, triggerSetupEnabled);
	
}
public boolean isTriggerSetupEnabled() {
	return triggerSetupEnabled;
}
public void setResult(boolean result) {
	boolean oldValue = this.result;
	this.result = result;
	
	if (isResult()) {
		setConnected(false);
		setSelected(false);
		setTriggerSetupEnabled(false);
		setConfigured(false);
        ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
        aContextSensitiveHelpLauncher.setCshType("Show Result CSH");                
        utilitiesEnabled = false;
	}
	
	propertyChangeListeners.firePropertyChange(RESULT, oldValue, result);
	
}
public boolean isResult() {
	return result;
}
/**
 * Each step that was on fires its own false event. utilitiesEnabled is left as it was.
 */
private void clearAll() {        
        setResult(false);
        setConnected(false);
        setSelected(false); 
        setTriggerSetupEnabled(false);
        setConfigured(false);
        
}

public boolean isUtilitiesEnabled() {
    return utilitiesEnabled;
}
public void setUtilitiesType( String utilitiesType ) {
    String oldValue = this.utilitiesType;
    this.utilitiesType = utilitiesType;
    // After clearing, no step is active, and the next line turns utilities mode on.
    clearAll();
    utilitiesEnabled = true;
    // Because the old value is null, this event fires on every call, even when the type has not
    // changed.
    propertyChangeListeners.firePropertyChange(UTILITIES_TYPE, null, utilitiesType);
}
public String getUtilitiesType() {
    return utilitiesType;
}

/**
 * Check if tests are enabled.  If not, set the Select Button
 * and return false.
 * 
 * @return boolean true if tests are enabled else false.
 */
public boolean areTestsSelected() {
    
    boolean isSelected = false;
    
    // When no tests are chosen, the workflow is forced back to Select. The result step is not
    // cleared here but is cleared by setSelected(true), and the three false events fire before
    // SELECT.
    if ( !VNMApp.getApplication().getMeasurementsController().areTestsSelected() ) {
        setConfigured( false );
        setConnected( false );
        setTriggerSetupEnabled( false );
        setSelected( true );
    }
    else  {
        isSelected = true;
    }
    
    return isSelected;
    
}
}
